package com.ixranor.utils;

public class MiuiUtils {

    /** MIUI version code from the system property ro.miui.ui.version.code; -1 when the ROM is not MIUI. */
    public static int getMiuiVersion() {
        try {
            Object code = Class.forName("android.os.SystemProperties").getMethod("get", String.class)
                    .invoke(null, "ro.miui.ui.version.code");
            return Integer.parseInt(String.valueOf(code).trim());
        } catch (Exception e) {
            return -1;
        }
    }
}
