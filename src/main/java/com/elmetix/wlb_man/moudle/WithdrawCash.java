package com.elmetix.wlb_man.moudle;

/** One withdrawal; bankInfo is "account_bank_name" of where it went. */
public class WithdrawCash extends com.elmetix.wlb_man.model.WithdrawCash {
    private static final long serialVersionUID = 1L;

    private String bankInfo;

    public String getBankInfo() {
        return bankInfo;
    }

    public void setBankInfo(String bankInfo) {
        this.bankInfo = bankInfo;
    }
}
