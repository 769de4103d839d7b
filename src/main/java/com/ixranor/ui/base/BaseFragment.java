/*
 * Keeps the host activity and the fragment manager the fragment was added with from onAttach. It
 * keeps the fragment on EventBus from onCreate to onDestroy, so the empty @Subscribe hooks that
 * subclasses override get events on the main thread. The progress dialog is built on the host
 * activity.
 */
package com.ixranor.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ixranor.bean.CardBean;
import com.ixranor.utils.MessageEvent;
import com.ixranor.utils.MessageEventArray;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's fragments: keeps the host activity and its fragment manager, registers on
 * EventBus while created (subclasses override the use* hooks) and offers a progress dialog.
 */
public class BaseFragment extends Fragment {

    protected Activity activity;
    protected Handler handler = new Handler(Looper.getMainLooper());
    /** Own field: androidx keeps Fragment.mFragmentManager package-private. */
    protected FragmentManager mFragmentManager;
    private ProgressDialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        // The manager that holds this fragment, so transactions through it act among this
        // fragment's siblings.
        mFragmentManager = getParentFragmentManager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans onCreate to onDestroy, so events still arrive after onDestroyView,
        // when no view exists.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        dismissProgress();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void useEventBus(MessageEvent messageEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void useEventBusArray(MessageEventArray messageEventArray) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void useMessageEventCourse(CardBean cardBean) {
    }

    protected void showProgress() {
        // activity is null before onAttach, and a finishing host gets no dialog; the dialog is
        // made once and then reused.
        if (activity == null || activity.isFinishing()) return;
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("加载中...");
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (!progressDialog.isShowing()) progressDialog.show();
    }

    protected void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }
}
