package com.elmetix.wlb_man.util

import android.app.Activity
import com.elmetix.wlb_man.util.permission.RuntimeRationale
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Permission

/** Runtime permissions that the newer screens ask for before a step. */
object PermissionUtil {

    /**
     * Runs action once storage and camera are granted (asking first, with RuntimeRationale); after
     * a permanent denial the settings dialog names what is missing.
     */
    fun requestStorageCameraPermission(activity: Activity, action: () -> Unit) {
        AndPermission.with(activity).runtime().permission(Permission.Group.STORAGE, Permission.Group.CAMERA)
            .rationale(RuntimeRationale()).onGranted {
                action()
            }.onDenied { permissions ->
                if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                    Utils.showSettingDialog(activity, permissions) { action() }
                }
            }.start()
    }
}
