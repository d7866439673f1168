// Stand-in for the WeChat SDK (billing and sign-in through the WeChat app, which is not here): WeChat's
// answer to a PayReq, handed to the app's IWXAPIEventHandler.onResp by IWXAPI.handleIntent.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

	public PayResp(int errCode) {
		this.errCode = errCode;
	}
}
