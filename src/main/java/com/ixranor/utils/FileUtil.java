/*
 * Holds two external-storage and market helpers. One prepares a folder named by KonkaApplication
 * on shared storage and records in filess where the downloaded apk file would sit. The other opens
 * an app's market details page, optionally in a chosen store app.
 */
package com.ixranor.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class FileUtil {

    public static final String KonkaApplication = "tongzhuo100";
    public static File filess, updateDir;
    /**
     * Returns true only when external storage is mounted and the folder either exists or could be
     * created. filess is set whenever storage is mounted, even if creating the folder fails.
     */
    public static boolean createFilePath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            filess = new File(Environment.getExternalStoragePublicDirectory(KonkaApplication), "tongzhuo100.apk");
            File updateDir = new File(Environment.getExternalStorageDirectory()
                    + File.separator + KonkaApplication);
            if (updateDir.exists()) {
                return true;
            } else {
                if (updateDir.mkdirs()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void launchAppDetail(Activity mActivity, String appPkg,
                                       String marketPkg) {
        // Any failure, such as no app being able to handle the market link, is printed and
        // swallowed, so callers get no signal.
        try {
            if (TextUtils.isEmpty(appPkg))
                return;

            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // When marketPkg is empty the intent is left unbound, and the system picks any app
            // that handles market links.
            if (!TextUtils.isEmpty(marketPkg))
                intent.setPackage(marketPkg);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
