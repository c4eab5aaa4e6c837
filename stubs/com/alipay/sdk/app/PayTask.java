/*
 * Stand-in for the Alipay SDK (com.alipay.sdk.app, the old one-argument pay API): PayTask.
 * No payment is made. pay() answers, in Alipay's result form, that the user cancelled:
 *     resultStatus={6001};memo={用户中途取消};result={}
 * Only a test can make it answer otherwise, through PayTask.setResultStatusForTest(status):
 * "9000" (paid) answers resultStatus={9000};memo={};result={<order string>&success="true"},
 * any other status answers resultStatus={<status>};memo={};result={}; null restores the
 * cancel. The last order string asked for is kept for tests (lastPayInfo()).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile String resultStatusForTest;
    private static volatile String lastPayInfo;

    public PayTask(Activity activity) {
    }

    public String pay(String payInfo) {
        lastPayInfo = payInfo;
        String status = resultStatusForTest;
        if (status == null) {
            return "resultStatus={6001};memo={用户中途取消};result={}";
        }
        String result = status.equals("9000") ? payInfo + "&success=\"true\"" : "";
        return "resultStatus={" + status + "};memo={};result={" + result + "}";
    }

    /** For tests only: the status that pay() answers from now on; null for the default cancel. */
    public static void setResultStatusForTest(String resultStatus) {
        resultStatusForTest = resultStatus;
    }

    /** The order string of the last pay() in this process, or null. */
    public static String lastPayInfo() {
        return lastPayInfo;
    }
}
