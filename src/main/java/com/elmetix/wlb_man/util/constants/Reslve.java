/*
 * Turns an identity string into a role label: "1" and "11" give 专线, every other value gives 司机,
 * and a null ident throws NullPointerException.
 */
package com.elmetix.wlb_man.util.constants;

public class Reslve {
    public static String ReslveIdent(String ident){
        if (ident.equals("1") || ident.equals("11")) {
            return "专线";
        } else {
            return "司机";
        }
    }
}
