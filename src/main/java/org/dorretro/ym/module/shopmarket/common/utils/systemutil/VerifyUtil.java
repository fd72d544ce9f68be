/*
 * Validators for user input: null-or-empty checks for strings and lists, plus a regex check that
 * shows a toast from a string resource id when input fails.
 */
package org.dorretro.ym.module.shopmarket.common.utils.systemutil;

import android.content.Context;

import java.util.List;

public class VerifyUtil {
	/**
	 * 验证空字符串
	 * 
	 * @return true or false
	 */
	public static boolean isEmpyStr(Context context, String content, int tipIdNull) {
		boolean isEmpty = false;
		// A whitespace-only string such as " " has length above zero and so counts as filled.
		if (content == null || content.isEmpty()) {
			ToastUtil.MyToast(context, tipIdNull);
			isEmpty = true;
		}
		return isEmpty;
	}
	/**
	 * 验证空字符串
	 * 
	 * @return true or false
	 */
	public static boolean isEmpyty(String content) {
		if (content == null || content.isEmpty()) {
			return true;
		}else{
			return false;
		}
	}
	

	/**
	 * 验证list是不是null或空
     * @param l
     * @return
     */
	    public static boolean isEmpty(List l) {
	        if (l == null || l.isEmpty()) {
	            return true;
	        }
	        return false;
	    }

	/**
	 * 验证字符串是否符合约束
	 * 
	 * @return true or false
	 */
	public static boolean isVerify(Context context, String fulName,
			String strRegExp, int tipIdNull, int tipIdRegExp) {
		// The empty check has already shown its toast, so only one message appears per call.
		if (isEmpyStr(context, fulName, tipIdNull)) {// 如果为空则返回false；
			return false;
		}
		
		// A null strRegExp skips the pattern test. matches must cover the whole string, so "12a"
		// fails "\\d+".
		if (strRegExp != null && !fulName.matches(strRegExp)) {
			ToastUtil.MyToast(context, tipIdRegExp);
			return false;
		}
		return true;
	}
	
}
