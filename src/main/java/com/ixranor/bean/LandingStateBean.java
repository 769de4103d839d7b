/*
 * Login reply split into nested state, user data and result parts plus a login type, all as public
 * fields.
 */
package com.ixranor.bean;

/**
 * 第三方登录返回数据
 * 
 */
public class LandingStateBean {
	public State state;
	public Data data;
	public Result result;
	public String login_type;

	/**
	 * A nested result part, kept apart from State's own status and error fields.
	 */
	public class Result {
		public String code;
		public String msg;
		public String check_result;
	}

	public class State {
		public String success;
		public String error;
		public String token;
		public String status;
		// error 1001,2001,2002
	}

	public class Data {
		public String user_name;
		public String user_per_id;
		public String bindphone;
		public String nick_name;
		public String avatar_url;
		public String phone;
		public String user_rating;
	}
}
