/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize): ShareAction. No share panel is shown
 * and nothing is sent: open() records the share, which tests read through
 * ShareAction.lastOpened() (and getDisplayList(), getText(), getMedia()).
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private static ShareAction lastOpened;

    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private String text;
    private UMWeb media;

    public ShareAction(Activity activity) {
    }

    public ShareAction setDisplayList(SHARE_MEDIA... displayList) {
        this.displayList = displayList;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public void open() {
        lastOpened = this;
    }

    /** The last share opened in this process, or null. */
    public static ShareAction lastOpened() {
        return lastOpened;
    }

    public SHARE_MEDIA[] getDisplayList() {
        return displayList;
    }

    public String getText() {
        return text;
    }

    public UMWeb getMedia() {
        return media;
    }
}
