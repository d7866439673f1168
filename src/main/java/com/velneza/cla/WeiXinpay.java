package com.velneza.cla;

/**
 * 微信支付的预支付信息
 */
public class WeiXinpay {

	public String noncestr = "";
	public String packages = "";
	public String prepayid = "";
	public String sign = "";
	public String timestamp = "";

	public String getNoncestr() {
		return noncestr;
	}
	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}
	public void setPackages(String packages) {
		this.packages = packages;
	}
	public String getPrepayid() {
		return prepayid;
	}
	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
}
