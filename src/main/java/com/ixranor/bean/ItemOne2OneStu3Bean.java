/*
 * Describes one entry of a one-to-one listing as plain strings and string lists, with no logic.
 */
package com.ixranor.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One2OneStu3Bean serializes a list of these, so every field here must stay serializable for that
 * to work.
 */
public class ItemOne2OneStu3Bean implements Serializable {

	// [contacts] => 老师
	// [questionId] =>
	// [id] => 10
	// [channel] => 863a4411-4ea1-11e6-b577-bc764e103513
	// [queue_num] => 2011
	public String id;
	public String subject;
	public ArrayList<String> label;
	public ArrayList<String> stage;
	public String star_name;
	public String connection;
	public String questionId;
	public String channel;
	public String queue_num;
	public String user_name;
	public String avatar;
}
