/*
 * Defines listing sort options 1 to 8, each with a Chinese label. byCode looks an option up by its
 * number and byValue looks it up by its label text. toString yields the number as text.
 */
package com.elmetix.wlb_man.util.constants;

/**
 * 1 : 星级优先、2 : 智能排序、3 : 点击量优先、4 : 距离优先、5 : 邀请量优先、
 * 6 : 成交量优先、7 : 会员优先、8 : 优惠券优先
 */

public enum SanfangOrderByTypeEnum implements BaseIntegerEnum{

    ORDERBY1(1,"星级优先"),
    ORDERBY2(2,"智能排序"),
    ORDERBY3(3,"点击量优先"),
    ORDERBY4(4,"距离优先"),
    ORDERBY5(5,"邀请量优先"),
    ORDERBY6(6,"成交量优先"),
    ORDERBY7(7,"会员优先"),
    ORDERBY8(8,"优惠券优先");

    private int code;//定义变量

    private String description;//定义变量

    //定义构造函数给变量赋值
    private SanfangOrderByTypeEnum(int code, String description){
        this.code = code;
        this.description = description;
    }

    /**
     * Numbers outside 1 to 8 match nothing and return null.
     */
    public static SanfangOrderByTypeEnum byCode(int code){
        for(SanfangOrderByTypeEnum type : SanfangOrderByTypeEnum.values()) {
            if( type.getCode() == code ){
                return type;
            }
        }
        return null;
    }

    /**
     * Reverse lookup by exact label, so byValue("距离优先") gives ORDERBY4. Labels are unique, so at
     * most one constant matches, and null or unmatched text returns null.
     */
    public static SanfangOrderByTypeEnum byValue(String value){
        for(SanfangOrderByTypeEnum type : SanfangOrderByTypeEnum.values()) {
            if( type.getDescription().equals(value) ){
                return type;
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
