/*
 * Shows a purchase screen whose content comes entirely from the activity_learn_onlinebuy layout,
 * and other code opens it through the static startSelf helper.
 */
package com.ixranor.ui.activity.charge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.mode.PermissionModel;
import com.ixranor.ui.base.BaseActivity;
import com.ixranor.utils.PermissionHelper;

public class LearnOnlineBuyActivity extends BaseActivity {

    private TextView tv_user_agreement, tv_private_policy, tv_xdu_detail;
    private double screenInches;
    /**
     * Pairs a call-phone prompt with the Android CALL_PHONE permission string, in a single entry.
     */
    private PermissionModel[] mPermissionModels = new PermissionModel[]{
            new PermissionModel("拨打电话", "android.permission.CALL_PHONE", "我们需要您允许开启拨打电话权限 ", 5),
    };
    private PermissionHelper mPermissionHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires the superclass onCreate before the layout is set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_onlinebuy);
    }

    /**
     * Builds an explicit intent naming this class and starts it from the given context.
     */
    public static void startSelf(Context activity) {
        activity.startActivity(new Intent(activity, LearnOnlineBuyActivity.class));
    }
}
