/*
 * Adds no code; all behaviour comes from the inherited Umeng WeChat callback activity.
 */
package com.velneza.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{

	
}
