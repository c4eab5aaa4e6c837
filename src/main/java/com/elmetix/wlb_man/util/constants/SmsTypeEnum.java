/*
 * Maps SMS purpose codes 0 to 6 to constants and Chinese labels. byCode resolves a stored code,
 * and toString writes the code back as text.
 */
package com.elmetix.wlb_man.util.constants;

/**
 * 0 : 未知、1 : 注册、2 : 登录、3 : 找回密码、4 : 绑定银行卡、5 : 更换手机号码
 */
public enum SmsTypeEnum implements BaseIntegerEnum {
    Unknown(0, "未知"),
    Register(1, "注册"),
    Login(2, "登录"),
    Find_Password(3, "找回密码"),
    Bind_Bank_Card(4, "绑定银行卡"),
    Change_Mobile_Phone(5, "更换手机号码"),
    Invite(6, "邀请注册");

    int code;
    String description;

    SmsTypeEnum(int code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * byCode(6) gives Invite and byCode(7) gives null. Unknown is a real constant for code 0, so
     * it differs from the null returned on no match.
     */
    public static SmsTypeEnum byCode(int code) {
        for (SmsTypeEnum item : SmsTypeEnum.values()) {
            if (item.getCode() == code) {
                return item;
            }
        }
        return null;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return String.valueOf(code);
    }
}
