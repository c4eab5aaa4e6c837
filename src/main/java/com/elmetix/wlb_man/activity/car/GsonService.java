package com.elmetix.wlb_man.activity.car;

import com.alibaba.fastjson.JSON;

/**
 * Reads a trace service reply into a bean.
 */
public class GsonService {

    /** The bean, or null when the text is not such JSON. */
    public static <T> T parseJson(String json, Class<T> type) {
        try {
            return JSON.parseObject(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
