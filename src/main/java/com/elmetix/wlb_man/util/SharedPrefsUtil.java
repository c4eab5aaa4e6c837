package com.elmetix.wlb_man.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.elmetix.wlb_man.model.AccountInfo;
import com.elmetix.wlb_man.model.LogCus;
import com.elmetix.wlb_man.moudle.newmoudle.response.UserResponse;

import java.util.Arrays;
import java.util.List;

/**
 * The newer version's preferences helper: the typed values of utils.SharedPrefsUtil, plus the
 * logged-in user as the newer screens read it.
 */
public class SharedPrefsUtil extends com.elmetix.wlb_man.utils.SharedPrefsUtil {

    /** Old account status codes at the index of the newer UserStatusEnum code. */
    private static final List<String> ACCOUNT_STATUS = Arrays.asList("0", "1", "3", "2");
    /** Old company "certificat" codes at the index of the newer UserStatusEnum code. */
    private static final List<String> COMPANY_STATUS = Arrays.asList("2", "3", "1", "4");

    /**
     * The logged-in shipper, from the account and company that the login saved under "login":
     * id is the account uuid; the old review codes become the newer ones (0 when unknown).
     */
    public static UserResponse getUser(Context context) {
        UserResponse user = new UserResponse();
        AccountInfo account = JSON.parseObject(getValue(context, "login", "account", ""), AccountInfo.class);
        LogCus cus = JSON.parseObject(getValue(context, "login", "logCus", ""), LogCus.class);
        if (account != null) {
            user.setId(account.getUuid());
            user.setStatus(Math.max(0, ACCOUNT_STATUS.indexOf(account.getStatus())));
        }
        user.setCompanyStatus(Math.max(0, COMPANY_STATUS.indexOf(cus == null ? null : cus.getCertificat())));
        return user;
    }

    /** What identifies the logged-in account to the newer endpoints: its uuid ("" when logged out). */
    public static String getToken(Context context) {
        return getValue(context, "login", "uuid", "");
    }

    /** Empties one preferences file. */
    public static void clearEditor(Context context, String name) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
