package com.ixranor.utils.permissions;

import java.util.List;

/** Answer of XXPermissions.request. */
public interface OnPermissionCallback {

    /** Some or all permissions are granted; all is true when every requested one is. */
    void onGranted(List<String> permissions, boolean all);

    /** These permissions were refused; never is true when one was refused for good ("don't ask again"). */
    void onDenied(List<String> permissions, boolean never);
}
