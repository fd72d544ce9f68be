/*
 * Static pass-throughs to fastjson for converting objects to JSON text and back.
 */
package org.dorretro.ym.module.shopmarket.common.utils.systemutil;

import com.alibaba.fastjson.JSON;

/**
 * 对象与JSON互转(fastjson)。
 */
public class JsonUtil {

    public static String entityToJson(Object entity) {
        return JSON.toJSONString(entity);
    }

    /**
     * The class is passed explicitly because generic type information is erased at runtime.
     */
    public static <T> T jsonToEntity(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }
}
