/*
 * Splits a result string of semicolon-separated key={value} parts and keeps the resultStatus and
 * result values; other keys such as memo are ignored.
 */
package com.velneza.pay;

/**
 * 支付宝返回的结果串：resultStatus={..};memo={..};result={..}
 */
public class PayResult {

	private String resultStatus = "";
	private String result = "";

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		// For "resultStatus={A};memo={};result={ok}" this gives resultStatus "A" and result "ok".
		// Parts not shaped like key={...} are skipped, a repeated key keeps its last value, and
		// null input leaves both fields as "".
		for (String part : rawResult.split(";")) {
			int start = part.indexOf("={");
			if (start < 0 || !part.endsWith("}")) {
				continue;
			}
			String key = part.substring(0, start);
			String value = part.substring(start + 2, part.length() - 1);
			if (key.equals("resultStatus")) {
				resultStatus = value;
			} else if (key.equals("result")) {
				result = value;
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
