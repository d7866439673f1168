// Stand-in for the WeChat SDK (billing and sign-in through the WeChat app, which is not here): a request
// the app sends to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
