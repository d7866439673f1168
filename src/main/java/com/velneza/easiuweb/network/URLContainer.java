/*
 * Holds a base endpoint string and builds URLs from it by plain string concatenation.
 */
package com.velneza.easiuweb.network;

public class URLContainer 
{

	public static final String YOUKU_WIRELESS_DOMAIN = "http://app.service.example/u/login/register";
	private static final String statString = "name=test_user&pass=PASSWORD_PLACEHOLDER&xingming=tester&sheng_id=410000&shi_id=411000&xian_id=411023&shengri=2000-01-01&shouji=10000000000&code=0000";

	/**
	 * Returns the argument unchanged.
	 */
	public static String getLoginUrl(String account) {
		return account;
	}
	
	/**
	 * 设置获取服务器观看历史的URL
	 */
	public static String getPlayHistoryInCloud()
	{
		// Appends "user/history", a "?" and the fixed statString query to the domain.
		return URLContainer.YOUKU_WIRELESS_DOMAIN+"user/history"+"?"+statString;
	}
	

}
