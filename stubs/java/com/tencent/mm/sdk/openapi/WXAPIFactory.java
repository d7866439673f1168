// Stand-in for the WeChat SDK (billing and sign-in through the WeChat app, which is not here).
// By default WeChat is not installed: isWXAppInstalled() and isWXAppSupportAPI() are false and sendReq
// returns false, so nothing is ever paid. Only a test can install it (setWXAppInstalled(true)); then
// sendReq of a PayReq plays the WeChat app: it starts the app's "<package>.wxapi.WXPayEntryActivity"
// with the answer in an intent extra of its own (EXTRA_ERR_CODE): -2 (cancelled) unless the test called
// setPayAnswer(0) (paid). handleIntent hands such an intent's answer to the handler's onResp as a
// PayResp and returns true; any other intent returns false and calls nothing.
// Test-only: setWXAppInstalled(boolean), setPayAnswer(int errCode) (a test that sets them sets them back).
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

	/** The extra of the WXPayEntryActivity intent that holds WeChat's errCode. */
	private static final String EXTRA_ERR_CODE = "stand_in_wxapi_err_code";

	private static final int CANCELLED = -2;

	private static boolean installed;
	private static int payAnswer = CANCELLED;

	/** The context may be an activity that is not attached yet (a field initialiser): it is only kept. */
	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {

			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				int answer;
				synchronized (WXAPIFactory.class) {
					if (!installed) {
						return false;
					}
					answer = payAnswer;
				}
				if (req instanceof PayReq) {
					// 微信付款后回到应用的 wxapi.WXPayEntryActivity
					Intent intent = new Intent();
					intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
					intent.putExtra(EXTRA_ERR_CODE, answer);
					if (!(context instanceof Activity)) {
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
					context.startActivity(intent);
				}
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				synchronized (WXAPIFactory.class) {
					return installed;
				}
			}

			@Override
			public boolean isWXAppSupportAPI() {
				synchronized (WXAPIFactory.class) {
					return installed;
				}
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
					return false;
				}
				handler.onResp(new PayResp(intent.getIntExtra(EXTRA_ERR_CODE, CANCELLED)));
				return true;
			}
		};
	}

	/** Test-only. */
	public static synchronized void setWXAppInstalled(boolean isInstalled) {
		installed = isInstalled;
	}

	/** Test-only: 0 = paid, -2 = cancelled (the default). */
	public static synchronized void setPayAnswer(int errCode) {
		payAnswer = errCode;
	}
}
