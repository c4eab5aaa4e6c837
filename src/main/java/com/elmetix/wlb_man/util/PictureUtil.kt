/*
 * Runs the caller's action once the storage permission group is granted, showing RuntimeRationale
 * when asked; permanent denial passes the action to Utils.showSettingDialog instead.
 */
package com.elmetix.wlb_man.util

import android.content.Context
import com.elmetix.wlb_man.util.permission.RuntimeRationale
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Permission

object PictureUtil {
    fun interceptPermission(context: Context, action: () -> Unit) {
        AndPermission.with(context).runtime().permission(Permission.Group.STORAGE).rationale(RuntimeRationale()).onGranted {
            action()
        }.onDenied { permissions ->
            if (AndPermission.hasAlwaysDeniedPermission(context, permissions)) {
                // Reached only on permanent denial; an ordinary denial does nothing, so the action
                // is skipped.
                Utils.showSettingDialog(context, permissions) { action() }
            }
        }.start()
    }

}
