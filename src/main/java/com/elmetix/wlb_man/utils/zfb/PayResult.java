package com.elmetix.wlb_man.utils.zfb;

/**
 * The result string of an Alipay payment, "resultStatus={9000};memo={...};result={...}", split
 * into its parts. resultStatus "9000" means paid, "8000" waiting for confirmation, any other
 * value failed or cancelled. result runs to the last "}", since it holds the order string.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        int status = rawResult.indexOf("resultStatus={");
        if (status >= 0) {
            status += "resultStatus={".length();
            resultStatus = rawResult.substring(status, rawResult.indexOf("}", status));
        }
        int start = rawResult.indexOf("result={");
        if (start >= 0) {
            result = rawResult.substring(start + "result={".length(), rawResult.lastIndexOf("}"));
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
