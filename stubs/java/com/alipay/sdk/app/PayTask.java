// Stand-in for the Alipay SDK (billing through the Alipay app, which is not here). pay() answers at once
// "not paid", in the SDK's result format that the app's PayResult splits:
//   resultStatus={6001};memo={用户中途取消};result={}
// Only a test can make it answer paid (setPaid(true)):
//   resultStatus={9000};memo={};result={<the order string>&success="true"}
// checkAccountIfExist() is false (no Alipay account on this device). Thread-safe: pay runs on worker threads.
// Test-only: setPaid(boolean), orders() (every order string passed to pay, in order), reset().
package com.alipay.sdk.app;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;

public class PayTask {

	private static boolean paid;
	private static final List<String> orders = new ArrayList<String>();

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		synchronized (PayTask.class) {
			orders.add(orderInfo);
			if (paid) {
				return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
			}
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
	public static synchronized void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** Test-only. */
	public static synchronized List<String> orders() {
		return new ArrayList<String>(orders);
	}

	/** Test-only. */
	public static synchronized void reset() {
		paid = false;
		orders.clear();
	}
}
