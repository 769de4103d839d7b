package com.ixranor.bean;

import java.util.ArrayList;

public class LearnCardPicturePriceBean1 {

	/**
	 * cardlist : [{"card_id":"meiri","name":"畅享练",
	 * "price":"¥35","nowprice":"¥263","price_img_url":""}]
	 * info : 单次购课享受学习优惠，套卡越大越划算哦. description :
	 * activity_url : activity_str : tel
	 */

	public String info;
	public String description;
	public String tel;
	public String activity_url;
	public String activity_str;
	/**
	 * Cardlist prices come with a currency sign, e.g. "¥35", so strip it before parsing a number.
	 */
	public ArrayList<CardBean> cardlist;
}
