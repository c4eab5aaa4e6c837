/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize.bean): SHARE_MEDIA, the platforms a
 * share can go to.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SMS, QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}
