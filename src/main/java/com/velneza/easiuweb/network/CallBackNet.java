package com.velneza.easiuweb.network;

/**
 *请求网络之后的数据的回调接口
 */
public interface CallBackNet {
	//成功回调数据
	public void onSuccess(String back);
	//失败回调
	public void onFailed();
}
