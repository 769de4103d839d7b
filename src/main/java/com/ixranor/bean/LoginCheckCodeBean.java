/*
 * Wraps a single result part with msg, code, phone, channel and setcode_result strings.
 */
package com.ixranor.bean;

/**
 * 这是上传验证码之后请求回来的数据
 * 
 */
public class LoginCheckCodeBean {
	public Result result;

	public class Result {
		public String msg;
		public String code;
		public String phone;
		public String channel;
		public String setcode_result;
	}
}
