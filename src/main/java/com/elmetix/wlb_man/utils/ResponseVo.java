package com.elmetix.wlb_man.utils;

/**
 * Reply of an old server call: {"resultCode":"1","errorMessage":null,"responseObject":...}.
 * resultCode "1" is success; a refused call has resultCode "0" and an errorMessage. fastjson
 * fills responseObject with a JSONObject, JSONArray or plain value, whose toString() the screens
 * parse again.
 */
public class ResponseVo {

    private String resultCode;
    private String errorMessage;
    private Object responseObject;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public Object getResponseObject() {
        return responseObject;
    }

    public void setResponseObject(Object responseObject) {
        this.responseObject = responseObject;
    }
}
