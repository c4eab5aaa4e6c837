// Stand-in for AndPermission 2.0.x (com.yanzhenjie.permission): Rationale, asked before permissions are requested.
package com.yanzhenjie.permission;

import android.content.Context;

public interface Rationale<T> {
    void showRationale(Context context, T data, RequestExecutor executor);
}
