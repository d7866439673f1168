// Stand-in for the WeChat SDK (billing and sign-in through the WeChat app, which is not here): WeChat's
// answer to a request. errCode 0 = done, -2 = cancelled by the user.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public int errCode;
}
