package com.elmetix.wlb_man.utils;

/** Codes and labels of a demand's payment way and quote type, and of an offerer's identity. */
public class Reslve {

    /** Payment ways: the code is the label's index + 1. */
    private static final String[] PAYERS = {"现付", "到付", "回单付", "月结"};
    /** Quote types: the code is the label's index + 1, as a string. */
    private static final String[] BAOJIA = {"一口价", "电议"};

    /** The code of a payment-way label; 0 for a label not in the table. */
    public static Integer ReslpayerByString(String label) {
        for (int i = 0; i < PAYERS.length; i++) {
            if (PAYERS[i].equals(label)) {
                return i + 1;
            }
        }
        return 0;
    }

    /** The label of a payment-way code; "" for a code not in the table. */
    public static String payer(Integer code) {
        if (code == null || code < 1 || code > PAYERS.length) {
            return "";
        }
        return PAYERS[code - 1];
    }

    /** The code of a quote-type label; "" for a label not in the table. */
    public static String resveBaojiaLeixing(String label) {
        for (int i = 0; i < BAOJIA.length; i++) {
            if (BAOJIA[i].equals(label)) {
                return String.valueOf(i + 1);
            }
        }
        return "";
    }

    /** The label of a quote-type code; "" for a code not in the table. */
    public static String resveBaojiaLeixingString(String code) {
        for (int i = 0; i < BAOJIA.length; i++) {
            if (String.valueOf(i + 1).equals(code)) {
                return BAOJIA[i];
            }
        }
        return "";
    }

    /** ident must be non-null. "1" and "11" are 专线 (line companies), anything else 司机. */
    public static String ReslveIdent(String ident) {
        if (ident.equals("1") || ident.equals("11")) {
            return "专线";
        } else {
            return "司机";
        }
    }
}
