// Stand-in for AndPermission 2.0.x (com.yanzhenjie.permission): RequestExecutor, goes on with or drops a request.
package com.yanzhenjie.permission;

public interface RequestExecutor {
    /** Requests the permissions, then calls onGranted or onDenied. */
    void execute();

    /** Drops the request: onDenied is called with the permissions not granted. */
    void cancel();
}
