package com.ixranor.utils.permissions;

import android.Manifest;

/** Permission groups requested together through XXPermissions. */
public final class Permission {

    public static final class Group {
        /** A live tutoring room: camera and microphone. */
        public static final String[] LIVE = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    }
}
