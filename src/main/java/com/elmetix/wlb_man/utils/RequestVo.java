package com.elmetix.wlb_man.utils;

/**
 * Body of an old server call: {"requestObject": ...}, where the object is a Map, a List or a
 * bean. URl.request posts its fastjson form.
 */
public class RequestVo {

    private Object requestObject;

    public Object getRequestObject() {
        return requestObject;
    }

    public void setRequestObject(Object requestObject) {
        this.requestObject = requestObject;
    }
}
