package com.ixranor.mode;

/**
 * One runtime permission that PermissionHelper asks for: its display name, the Manifest
 * permission, the reason shown when the user has refused it, and the request code used for both
 * the system request and the trip to the app's settings page.
 */
public class PermissionModel {
    public String name;
    public String permission;
    public String explanation;
    public int requestCode;

    public PermissionModel(String name, String permission, String explanation, int requestCode) {
        this.name = name;
        this.permission = permission;
        this.explanation = explanation;
        this.requestCode = requestCode;
    }
}
