package com.zenlaren.domain;

/**
 * 维修工，电话即手机号
 */
public class Worker extends com.velneza.cla.Worker {

	public String getPhone() {
		return getShouji();
	}
}
