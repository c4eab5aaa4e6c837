/*
 * Asks the user to confirm before runtime permissions are requested, showing a dialog with the
 * readable names of the permissions. The user's button choice either continues or cancels the
 * pending request through the executor passed in by the permission library.
 */
package com.elmetix.wlb_man.util.permission;

import android.content.Context;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.util.SharedPrefsUtil;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

/**
 * <p>请求权限前先询问用户。</p>
 */
public final class RuntimeRationale implements Rationale<List<String>> {

    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        // Turns permission identifiers into display text; the location check below matches this
        // text, not a permission constant.
        List<String> permissionNames = Permission.transformText(context, permissions);
        if (permissionNames.contains("位置信息") )
            if (SharedPrefsUtil.getValue(context,"app","permission",0) == 2){
                return;
            }
        // Names are joined one per line and inserted into the permissiontext format string.
        String message = context.getString(R.string.permissiontext, TextUtils.join("\n", permissionNames));
        // Touches outside the dialog do not dismiss it.
        new MaterialDialog.Builder(context)
                .title("温馨提示")
                .content(message)
                .contentColorRes(R.color.black)
                .positiveText("确定")
                .onPositive((dialog, which) -> {
                    dialog.cancel();
                    // Continues with the pending permission request.
                    executor.execute();
                })
                .negativeText("取消")
                .onNegative((dialog, which) -> {
                    dialog.cancel();
                    // Abandons the pending permission request.
                    executor.cancel();
                })
                .canceledOnTouchOutside(false)
                .show();
    }
}
