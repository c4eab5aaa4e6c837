// Stand-in for AndPermission 2.0.x (com.yanzhenjie.permission): Permission groups and their display names.
package com.yanzhenjie.permission;

import android.Manifest;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class Permission {

    public static final class Group {
        public static final String[] STORAGE = {
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        public static final String[] CAMERA = {Manifest.permission.CAMERA};
    }

    /**
     * The user-facing (Chinese) name of each permission's group, each name once, in order.
     * A permission outside the known groups is shown as it is.
     */
    public static List<String> transformText(Context context, List<String> permissions) {
        List<String> names = new ArrayList<>();
        for (String p : permissions) {
            String name;
            switch (p) {
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    name = "存储空间";
                    break;
                case Manifest.permission.ACCESS_FINE_LOCATION:
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                    name = "位置信息";
                    break;
                case Manifest.permission.CAMERA:
                    name = "相机";
                    break;
                case Manifest.permission.CALL_PHONE:
                case Manifest.permission.READ_PHONE_STATE:
                    name = "电话";
                    break;
                default:
                    name = p;
            }
            if (!names.contains(name)) names.add(name);
        }
        return names;
    }
}
