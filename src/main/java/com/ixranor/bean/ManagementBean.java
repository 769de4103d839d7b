/*
 * Reply with status fields, card totals and a data part of member details such as name, area,
 * phone and franchisee_status.
 */
package com.ixranor.bean;

public class ManagementBean {
	public String state;
	public MessageData data;
	public String total;//有此卡人数
	public String loginstate;
	public String my_card_total;
	public String message;

	public class MessageData {
		public String name;
		public String id;
		public String area;
		/** 成为过加盟商的依然会显示加盟商0 是 1 审核中 2 审核未通过 3 已取消 */
		public String franchisee_status;
		public String member_phone;
		public String ty_card;
	}
}
