/*
 * Splits Alipay's raw pay answer on semicolons and keeps the value between "key={" and the last
 * "}" of each known part. A null answer leaves all three fields null.
 */
package org.dorretro.ym.module.shopmarket.logic.pay.alipay;

/**
 * What Alipay's PayTask.pay answers, e.g. resultStatus={9000};memo={};result={...}, taken apart.
 */
public class Result {
	public String resultStatus;
	public String memo;
	public String result;

	public Result(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			// resultStatus is tested before result because it also starts with "result".
			if (part.startsWith("resultStatus")) {
				resultStatus = value(part, "resultStatus");
			} else if (part.startsWith("memo")) {
				memo = value(part, "memo");
			} else if (part.startsWith("result")) {
				result = value(part, "result");
			}
		}
	}

	private static String value(String part, String key) {
		String prefix = key + "={";
		return part.substring(part.indexOf(prefix) + prefix.length(), part.lastIndexOf("}"));
	}
}
