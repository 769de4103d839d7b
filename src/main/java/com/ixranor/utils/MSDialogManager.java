/*
 * Shows one non-cancelable confirm/cancel dialog from the bluefreedialog layout through a shared
 * instance that remembers the dialog currently on screen. showDialog closes any earlier dialog
 * first, so at most one is tracked at a time. Each button reports to the caller's listener,
 * dismisses its own dialog, and drops the reference only if it still points at that dialog.
 */
package com.ixranor.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.adapter.TeacherOrderAdapter;

public class MSDialogManager {

    /**
     * Created eagerly and returned by newInstance, so every caller shares the same alertDialog
     * field.
     */
    private static MSDialogManager msDialogManager = new MSDialogManager();

    private Dialog alertDialog;

    public void showDialog(Context context, DialogUtils.OnDialogListener onDialogListener) {
        dismissDialog();
        final Dialog dialog = new Dialog(context, R.style.theme_transparent);
        alertDialog = dialog;
        View dialogView = View.inflate(context, R.layout.bluefreedialog, null);
        ImageView quxiao = (ImageView) dialogView.findViewById(R.id.free_quxiao);
        TextView ziti = (TextView) dialogView.findViewById(R.id.free_ziti);
        ziti.setOnClickListener(new TeacherOrderAdapter.OnItemClickListener() {
            @Override
            public void onClick(View item) {
                onDialogListener.onConfirmClick("");
                dialog.dismiss();
                // A later showDialog may already have replaced alertDialog; the identity check
                // keeps this click from clearing the newer reference.
                if (alertDialog == dialog) {
                    alertDialog = null;
                }
            }
        });
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDialogListener.onCancelClick("");
                dialog.dismiss();
                if (alertDialog == dialog) {
                    alertDialog = null;
                }
            }
        });
        // Back press and outside touches cannot close it, so it ends only through the two views or
        // dismissDialog.
        alertDialog.setCancelable(false);
        alertDialog.setContentView(dialogView);
        alertDialog.show();
    }


    public void dismissDialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    public static MSDialogManager newInstance() {
        return msDialogManager;
    }

    public interface OnDialogListener {
        public void onConfirmClick(String etNumberValue);

        public void onCancelClick(String etNumberValue);
    }
}
