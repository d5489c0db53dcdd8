// Stand-in for TedPermission's PermissionListener (not the real library): told whether all the
// permissions asked for were granted, or which were denied.
package com.gun0912.tedpermission;

import java.util.List;

public interface PermissionListener {

    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
