package com.elmetix.wlb_man.utils;

import com.alibaba.fastjson.JSON;

/** JSON text to a bean, with fastjson. */
public class JsonParser {

    public static <T> T getJsonToBean(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }
}
