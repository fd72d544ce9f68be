package org.dorretro.ym.common.util;

import com.alibaba.fastjson.JSON;

/**
 * 杂项工具
 */
public class Utils {

    /** 同名字段从 a 复制到一个新的 B 对象 (经 JSON) */
    public static <B> B modelA2B(Object a, Class<B> cls) {
        return JSON.parseObject(JSON.toJSONString(a), cls);
    }

    /** 数量显示: 一万起以"万"计, 如 12345 为 "1.2万" */
    public static String numToString(int num) {
        if (num < 10000) {
            return String.valueOf(num);
        }
        return String.format(java.util.Locale.getDefault(), "%.1f万", num / 10000f);
    }
}
