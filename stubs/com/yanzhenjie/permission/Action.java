// Stand-in for AndPermission 2.0.x (com.yanzhenjie.permission): Action, called with the granted or denied permissions.
package com.yanzhenjie.permission;

public interface Action<T> {
    void onAction(T data);
}
