// Stand-in for AndPermission 2.0.x (com.yanzhenjie.permission): the with(..).runtime().permission(..) chain.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions decided by the platform's permission state (under Robolectric: what
 * ShadowApplication.grantPermissions granted). There is no system dialog: "requesting" reads the
 * state again.
 */
public class AndPermission {

    public static Options with(Context context) {
        return new Options(context);
    }

    /**
     * True when one of the permissions is denied and the activity would show no rationale for it
     * (the user chose "don't ask again"); a context that is no Activity counts as such.
     */
    public static boolean hasAlwaysDeniedPermission(Context context, List<String> permissions) {
        for (String p : permissions) {
            if (context.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED) continue;
            if (!(context instanceof Activity) || !((Activity) context).shouldShowRequestPermissionRationale(p)) {
                return true;
            }
        }
        return false;
    }

    public static class Options {
        private final Context context;

        Options(Context context) {
            this.context = context;
        }

        public RuntimeRequest runtime() {
            return new RuntimeRequest(context);
        }
    }

    public static class RuntimeRequest implements RequestExecutor {
        private final Context context;
        private List<String> permissions = new ArrayList<>();
        private Rationale<List<String>> rationale;
        private Action<List<String>> granted;
        private Action<List<String>> denied;

        RuntimeRequest(Context context) {
            this.context = context;
        }

        /** The permissions of the given groups (e.g. Permission.Group.STORAGE). */
        public RuntimeRequest permission(String[]... groups) {
            permissions = new ArrayList<>();
            for (String[] group : groups) permissions.addAll(Arrays.asList(group));
            return this;
        }

        public RuntimeRequest rationale(Rationale<List<String>> rationale) {
            this.rationale = rationale;
            return this;
        }

        public RuntimeRequest onGranted(Action<List<String>> granted) {
            this.granted = granted;
            return this;
        }

        public RuntimeRequest onDenied(Action<List<String>> denied) {
            this.denied = denied;
            return this;
        }

        /**
         * All granted: onGranted(all). Otherwise the rationale (if set) is shown with the missing
         * ones and decides through execute()/cancel(); without one the request goes on at once.
         */
        public void start() {
            List<String> missing = missing();
            if (missing.isEmpty()) {
                if (granted != null) granted.onAction(permissions);
            } else if (rationale != null) {
                rationale.showRationale(context, missing, this);
            } else {
                execute();
            }
        }

        @Override
        public void execute() {
            List<String> missing = missing();
            if (missing.isEmpty()) {
                if (granted != null) granted.onAction(permissions);
            } else if (denied != null) {
                denied.onAction(missing);
            }
        }

        @Override
        public void cancel() {
            List<String> missing = missing();
            if (denied != null) denied.onAction(missing);
        }

        private List<String> missing() {
            List<String> missing = new ArrayList<>();
            for (String p : permissions) {
                if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
            }
            return missing;
        }
    }
}
