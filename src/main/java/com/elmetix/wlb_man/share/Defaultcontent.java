package com.elmetix.wlb_man.share;

/**
 * What "share the app" sends: the download page, its title and a line of text.
 */
public class Defaultcontent {
    public static String url = "https://www.logistics.example/download.html";
    public static String title = "物流宝货主版";
    public static String content = "发货找车、找专线，就用物流宝货主版";
}
