/*
 * Stateless static helpers; the three logging methods write to the debug log under one shared tag.
 */
package org.dorretro.ym.module.union.util;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 工会模块的常用方法：判空、JSON校验、截取列表、隐藏卡号，以及打印请求日志。
 */
public class MyCommonUtil {

    private static final String TAG = "HYY";

    /** null、空串或空集合 */
    public static boolean isEmpty(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof CharSequence) {
            return ((CharSequence) value).length() == 0;
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        // Any other type, including an empty array or an empty Map (which is not a Collection),
        // counts as not empty.
        return false;
    }

    /** 是否是合法的JSON对象或数组 */
    public static boolean isJSONValid(String json) {
        if (json == null) {
            return false;
        }
        try {
            JSON.parse(json);
            String text = json.trim();
            // Parsing alone is not taken as enough: the trimmed text must also start with a brace
            // or bracket. For example, "  [1]" passes after the trim, while text that fails to
            // parse throws and returns false.
            return text.startsWith("{") || text.startsWith("[");
        } catch (Exception e) {
            return false;
        }
    }

    /** 最多取数组的前max项 */
    public static List<String> getListString(String[] array, int max) {
        List<String> list = new ArrayList<>();
        // Stops at whichever limit comes first: for a 5-item array and max 3 the list holds items
        // 0 to 2, and a max of 0 or less gives an empty list.
        for (int i = 0; i < array.length && i < max; i++) {
            list.add(array[i]);
        }
        return list;
    }

    /** 银行卡号只显示后四位，如 6222020000001234 → **** **** **** 1234 */
    public static String hideCardNo(String cardNo) {
        // Null and strings of four or fewer characters come back unchanged, so "1234" is shown in
        // full.
        if (cardNo == null || cardNo.length() <= 4) {
            return cardNo;
        }
        // The prefix is fixed, so three masked groups appear whatever the card's length.
        return "**** **** **** " + cardNo.substring(cardNo.length() - 4);
    }

    /** 打印请求地址和参数 */
    public static void printLog(String url, Map<String, ?> params) {
        Log.d(TAG, url + (params == null ? "" : params.toString()));
    }

    /** OkGo请求开始时打印地址和参数 */
    public static void printLogInterfaceOkGoOnStart(com.lzy.okgo.request.base.Request<?, ?> request) {
        Log.d(TAG, request.getUrl() + " " + request.getParams());
    }

    /** okhttputils请求发出前打印地址 */
    public static void printInterfaceOkHttpUtilsonBefore(okhttp3.Request request) {
        Log.d(TAG, request.url() + "");
    }
}
