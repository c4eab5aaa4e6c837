package com.elmetix.wlb_man.utils;

/** Paging and the broadcast actions the old screens send each other. */
public class CommonConstant {

    /** First page of every paged list. */
    public static final int pageNo = 1;
    /** Rows per page. */
    public static final int pageSize = 10;

    /** Deposit (保证金) a shipper must hold, in yuan. */
    public static final double BaozhengjingMoney = 500;

    /** My published demands changed: their lists reload. */
    public static final String HUOYUANITEM = "com.elmetix.huoyuanitem";
    /** Offers (报价) changed. */
    public static final String BaojiaItemAction = "com.elmetix.baojiaitem";
    /** Calls (通话) changed. */
    public static final String PhoneItemAction = "com.elmetix.phoneitem";
    /** The cargo market list (找货) reloads; some screens send the literal, so keep it equal. */
    public static final String ZhaohuoAction = "com.elmetix.zhaohuo";
    /** A demand's deposit (定金) was paid. */
    public static final String DingjingAction = "com.elmetix.dingjing";
    /** A payment finished on the pay screens. */
    public static final String payAction = "com.elmetix.pay";
    /** WeChat pay answered. */
    public static final String WXPAYACTION = "com.elmetix.wxpay";
    /** The my-routes list reloads. */
    public static final String HuoyuanAction = "com.elmetix.huoyuan";
    /** The matching-cargo list (配货) reloads. */
    public static final String PeihuoAction = "com.elmetix.peihuo";
    /** The deposit screen reloads. */
    public static final String BaozhengjingAction = "com.elmetix.baozhengjing";
    /** The account info changed. */
    public static final String AccountInfoAction = "com.elmetix.accountinfo";
    /** The top-up (充值) list reloads. */
    public static final String chongzhiAction = "com.elmetix.chongzhi";
}
