// Stand-in for the Alipay SDK (billing through the Alipay app, which is not here). pay() answers at once
// "not paid", in the SDK's result format that the app's PayResult splits:
//   resultStatus={6001};memo={用户中途取消};result={}
// Only a test can make it answer paid (setPaid(true)):
//   resultStatus={9000};memo={};result={<the order string>&success="true"}
// checkAccountIfExist() is false (no Alipay account on this device). pay runs on worker threads.
// Test-only: setPaid(boolean) (a test that sets it paid sets it back).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static volatile boolean paid;

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}

	public boolean checkAccountIfExist() {
		return false;
	}

	public String getVersion() {
		return "stand-in";
	}

	/** Test-only. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}
}
