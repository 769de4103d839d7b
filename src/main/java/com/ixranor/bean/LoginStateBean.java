package com.ixranor.bean;

/**
 * 登录状态 bean
 * 
 */
public class LoginStateBean extends BaseBean 
{
	/**
	 * Test data for emptiness rather than null to detect a failed login.
	 */
	public String data;// 如果成功的话返回的值(失败是"")
}
