/*
 * Card lists grouped as high, junior and primary, plus order fields. CardList implements
 * Serializable so that the outer Serializable bean can include it.
 */
package com.ixranor.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 年级助手时长购亲求伴数据的bean
 * 
 */
public class LearnTimeBuyBean implements Serializable {
	public CardList cardlist;
	public String message;
	public String orderid;
	public String status;

	public class CardList implements Serializable {
		public ArrayList<CardBean> high;
		public ArrayList<CardBean> junior;
		public ArrayList<CardBean> primary;
	}

}
