package com.ixranor.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixranor.mode.PermissionModel;

/**
 * Asks for the runtime permissions of its models one at a time, in array order. The activity
 * forwards onRequestPermissionsResult and onActivityResult here; once every permission is granted
 * the listener runs. A refusal shows the model's explanation and asks again; a refusal for good
 * offers the app's settings page, opened for result with the model's request code.
 */
public class PermissionHelper {
    private Activity mActivity;
    private PermissionModel[] mPermissionModels;
    private OnApplyPermissionListener mOnApplyPermissionListener;

    public PermissionHelper(Activity activity, PermissionModel[] permissionModels) {
        this.mActivity = activity;
        this.mPermissionModels = permissionModels;
    }

    public void setOnApplyPermissionListener(OnApplyPermissionListener listener) {
        this.mOnApplyPermissionListener = listener;
    }

    /** Requests the first permission still missing; with none missing the listener runs. */
    public void applyPermissions() {
        for (PermissionModel model : mPermissionModels) {
            if (!isGranted(model.permission)) {
                ActivityCompat.requestPermissions(mActivity, new String[]{model.permission}, model.requestCode);
                return;
            }
        }
        if (mOnApplyPermissionListener != null) {
            mOnApplyPermissionListener.onAfterApplyAllPermission();
        }
    }

    /** Results of requests this helper did not make (other code or permission) are ignored. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissions == null || grantResults == null || permissions.length == 0 || grantResults.length == 0) {
            return;// the request was interrupted
        }
        final PermissionModel model = findModel(permissions[0]);
        if (model == null || model.requestCode != requestCode) {
            return;
        }
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            applyPermissions();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, model.permission)) {
            new AlertDialog.Builder(mActivity).setTitle("权限申请").setMessage(model.explanation)
                    .setPositiveButton("确定", (dialog, which) -> applyPermissions())
                    .setNegativeButton("取消", null).setCancelable(false).show();
        } else {
            // "Don't ask again": only the settings page can grant it now.
            new AlertDialog.Builder(mActivity).setTitle("权限申请")
                    .setMessage("请在打开的窗口的权限中开启" + model.name + "权限，以正常使用本应用")
                    .setPositiveButton("去设置", (dialog, which) -> {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + mActivity.getPackageName()));
                        mActivity.startActivityForResult(intent, model.requestCode);
                    })
                    .setNegativeButton("取消", null).setCancelable(false).show();
        }
    }

    /** Back from the settings page: goes on when the permission of that request code was granted there. */
    public void onActivityResult(int requestCode) {
        for (PermissionModel model : mPermissionModels) {
            if (model.requestCode == requestCode && isGranted(model.permission)) {
                applyPermissions();
                return;
            }
        }
    }

    public boolean isAllRequestedPermissionGranted() {
        for (PermissionModel model : mPermissionModels) {
            if (!isGranted(model.permission)) {
                return false;
            }
        }
        return true;
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private PermissionModel findModel(String permission) {
        for (PermissionModel model : mPermissionModels) {
            if (model.permission.equals(permission)) {
                return model;
            }
        }
        return null;
    }

    public interface OnApplyPermissionListener {
        void onAfterApplyAllPermission();
    }
}
