/*
 * Maps integer codes for menu entries such as company info, commission centre, coupons and search
 * to constants and labels. Codes are scattered over 1 to 8, 10, 111 to 116 and 211 to 213, so they
 * cannot serve as array indexes and byCode scans instead.
 */
package com.elmetix.wlb_man.util.constants;

public enum WodeTypeEnum implements BaseIntegerEnum {

    Company(1, "公司信息"),
    Yongjin(2, "佣金中心"),
    Youhui(3, "发优惠券"),
    Address(4, "地址维护"),
    Server(5, "综合服务"),
    Licheng(6, "里程计算"),
    Message(7, "消息中心"),
    QcCode(10, "二维码"),
    TuiGuang(111, "公司推广"),
    Collect(112, "我的收藏"),
    Pingjia(113, "我的评价"),
    Duizhangdan(116, "对账单"),
    Baoxian(114, "保险"),
    BuyCar(115, "购买定位"),
    Xiaoheiban(211, "发货"),
    Zhaohuo(212, "找货"),
    ZhaoCar(213, "找车"),
    Dev(8, "开发中");

    int code;
    String description;

    WodeTypeEnum(int code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * byCode(114) gives Baoxian even though Baoxian is declared after Duizhangdan(116). Codes such
     * as 9 or 117 return null.
     */
    public static WodeTypeEnum byCode(int code) {
        for (WodeTypeEnum item : WodeTypeEnum.values()) {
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
