// Stand-in for the WeChat SDK (billing and sign-in through the WeChat app, which is not here): a payment
// request, filled in from the server's prepay order.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;

	public PayReq() {
	}
}
