package com.elmetix.wlb_man;

import android.app.Activity;
import android.app.Application;

import com.elmetix.wlb_man.activity.main.TabMainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application. Screens reach it through getApplication() or the static
 * getApplication(), register themselves in it, and the logout path finishes every screen kept in
 * activityList.
 */
public class LocationApplication extends Application {

    /** Screens to close on logout (exitClient). */
    public static List<Activity> activityList = new ArrayList<Activity>();

    private static LocationApplication application;

    /** Whether the logged-in account is valid; set by the login and start screens. */
    private boolean valid;

    /** The open sender / receiver list (address book), told by broadcast when a contact is saved. */
    private Activity guanliFahuomanActivity;
    private Activity guanliShouhuomanActivity;

    /** The open message list, kept while one of its messages is read. */
    private Activity xiaoxi;

    /** The open line-records screen (专线记录), or null. */
    private Activity fabuzhuanxian;

    /** The open my-cargo tab, my-deals list and my-routes screen (null when closed). */
    private Activity huoyuanitem;
    private Activity jiaoyiItemActivity;
    private Activity justhuoyuan_Fragment;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        activityList.clear();
    }

    public static LocationApplication getApplication() {
        return application;
    }

    /** Finishes every screen in activityList and empties it. */
    public static void exitClient() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    /** The main tabs while they are open; they hold the last location fix (BdLocation). */
    private TabMainActivity main;
    /** The open registration steps, finished together when the account is created. */
    private Activity registerone;
    private Activity registertwo;
    private Activity registerthree;
    /** The open first company step, finished when the company details are submitted. */
    private Activity wlsEndOneActivity;

    public TabMainActivity getMain() {
        return main;
    }

    public void setMain(TabMainActivity main) {
        this.main = main;
    }

    public Activity getRegisterone() {
        return registerone;
    }

    public void setRegisterone(Activity registerone) {
        this.registerone = registerone;
    }

    public Activity getRegistertwo() {
        return registertwo;
    }

    public void setRegistertwo(Activity registertwo) {
        this.registertwo = registertwo;
    }

    public Activity getRegisterthree() {
        return registerthree;
    }

    public void setRegisterthree(Activity registerthree) {
        this.registerthree = registerthree;
    }

    public Activity getWlsEndOneActivity() {
        return wlsEndOneActivity;
    }

    public void setWlsEndOneActivity(Activity wlsEndOneActivity) {
        this.wlsEndOneActivity = wlsEndOneActivity;
    }

    public Activity getGuanliFahuomanActivity() {
        return guanliFahuomanActivity;
    }

    public void setGuanliFahuomanActivity(Activity activity) {
        guanliFahuomanActivity = activity;
    }

    public Activity getGuanliShouhuomanActivity() {
        return guanliShouhuomanActivity;
    }

    public void setGuanliShouhuomanActivity(Activity activity) {
        guanliShouhuomanActivity = activity;
    }

    public void setXiaoxi(Activity activity) {
        xiaoxi = activity;
    }

    public void setFabuzhuanxian(Activity fabuzhuanxian) {
        this.fabuzhuanxian = fabuzhuanxian;
    }

    /** The open detail of my own demand (HuoyuanInfoActivity), or null. */
    private Activity huoyuanInfoActivity;

    public void setHuoyuanInfoActivity(Activity activity) {
        huoyuanInfoActivity = activity;
    }

    public void setHuoyuanitem(Activity huoyuanitem) {
        this.huoyuanitem = huoyuanitem;
    }

    public void setJiaoyiItemActivity(Activity jiaoyiItemActivity) {
        this.jiaoyiItemActivity = jiaoyiItemActivity;
    }

    public void setJusthuoyuan_Fragment(Activity justhuoyuan_Fragment) {
        this.justhuoyuan_Fragment = justhuoyuan_Fragment;
    }
}
