// Stand-in for the permissions wrapper library: checks and asks for runtime permissions.
package lolodev.permissionswrapper.wrapper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import java.util.ArrayList;
import java.util.List;
import lolodev.permissionswrapper.callback.OnRequestPermissionsCallBack;

public class PermissionWrapper {
    /** Request code passed to ActivityCompat.requestPermissions. */
    public static final int REQUEST_CODE = 4201;

    private final Context context;
    private final String[] permissions;
    private final OnRequestPermissionsCallBack callback;

    private PermissionWrapper(Context context, String[] permissions, OnRequestPermissionsCallBack callback) {
        this.context = context;
        this.permissions = permissions;
        this.callback = callback;
    }

    /**
     * Calls onGrant when every permission is held. Otherwise asks for the missing ones (when the
     * context is an Activity) and calls onDenied with the first missing permission.
     */
    public void request() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onGrant();
            }
            return;
        }
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), REQUEST_CODE);
        }
        if (callback != null) {
            callback.onDenied(missing.get(0));
        }
    }

    public static class Builder {
        private final Context context;
        private String[] permissions = new String[0];
        private OnRequestPermissionsCallBack callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addPermissions(String[] permissions) {
            this.permissions = permissions;
            return this;
        }

        /** Accepted for compatibility; this stand-in never opens the settings screen. */
        public Builder addPermissionsGoSettings(boolean goSettings) {
            return this;
        }

        public Builder addRequestPermissionsCallBack(OnRequestPermissionsCallBack callback) {
            this.callback = callback;
            return this;
        }

        public PermissionWrapper build() {
            return new PermissionWrapper(context, permissions, callback);
        }
    }
}
