// Stand-in for TedPermission's TedPermissionActivity (not the real library): a translucent activity that
// asks the system for the permissions, reports granted or the denied ones to the listener, and finishes.
package com.gun0912.tedpermission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class TedPermissionActivity extends Activity {

    static final String EXTRA_PERMISSIONS = "permissions";
    /** The listener of the latest check(); an Intent cannot carry it. */
    static PermissionListener permissionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request comes back with empty arrays; then every permission counts as denied.
        String[] requested = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        List<String> deniedPermissions = new ArrayList<>();
        for (int i = 0; i < requested.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(requested[i]);
            }
        }
        if (deniedPermissions.isEmpty()) {
            permissionListener.onPermissionGranted();
        } else {
            permissionListener.onPermissionDenied(deniedPermissions);
        }
        finish();
    }
}
