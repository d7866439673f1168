package com.velneza.cla;

/**
 * 支付宝支付信息（由服务器签名）
 */
public class Pay {

	public String body = "";
	public String order_info = "";
	public String order_info_sign = "";
	public String out_trade_no = "";
	public String subject = "";
	public String total_fee = "";

	public void setBody(String body) {
		this.body = body;
	}
	public String getOrder_info() {
		return order_info;
	}
	public void setOrder_info(String order_info) {
		this.order_info = order_info;
	}
	public String getOrder_info_sign() {
		return order_info_sign;
	}
	public void setOrder_info_sign(String order_info_sign) {
		this.order_info_sign = order_info_sign;
	}
	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}
}
