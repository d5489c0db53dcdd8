// Stand-in for TedPermission (not the real library): check() reports granted at once when every
// permission is already held, and otherwise opens TedPermissionActivity to ask the system for them.
// The rationale and denied texts are accepted but no dialogs are shown.
package com.gun0912.tedpermission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class TedPermission {

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        private final Context context;
        private PermissionListener listener;
        private String[] permissions;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setPermissionListener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setRationaleTitle(String rationaleTitle) {
            return this;
        }

        public Builder setRationaleMessage(String rationaleMessage) {
            return this;
        }

        public Builder setDeniedTitle(String deniedTitle) {
            return this;
        }

        public Builder setDeniedMessage(String deniedMessage) {
            return this;
        }

        public Builder setGotoSettingButtonText(String gotoSettingButtonText) {
            return this;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        /**
         * The real TedPermission throws IllegalArgumentException when no listener or no
         * permissions are set; this stub does not check, so null gives a NullPointerException and
         * an empty array reports granted.
         */
        public void check() {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    TedPermissionActivity.permissionListener = listener;
                    context.startActivity(new Intent(context, TedPermissionActivity.class)
                            .putExtra(TedPermissionActivity.EXTRA_PERMISSIONS, permissions)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    return;
                }
            }
            listener.onPermissionGranted();
        }
    }
}
