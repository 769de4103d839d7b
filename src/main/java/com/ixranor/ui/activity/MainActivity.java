/*
 * Starts and binds One2OneService when created, and caches the service and its client once the
 * asynchronous connection callback runs. It also asks a remote endpoint for the message server
 * address and stores its scheme, ip and port in shared preferences for later readers. The service
 * is started before it is bound, so it keeps running apart from this activity's binding. Resume
 * and pause are forwarded to JPush, and two preference keys are reset: one on create, one on
 * destroy.
 */
package com.ixranor.ui.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import cn.jpush.android.api.JPushInterface;

import com.ixranor.R;
import com.ixranor.bean.IPandAddressBean;
import com.ixranor.ui.base.BaseActivity;
import com.ixranor.ui.service.One2OneService;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.SPUtil;
import com.ixranor.utils.Xutils;

public class MainActivity extends BaseActivity {
    /**
     * These three fields stay null until onServiceConnected runs, which happens after onCreate
     * returns, so code in onCreate cannot use them.
     */
    private One2OneService one2OneService;
    private One2OneService.One2OneClient client;
    private One2OneService.One2OneServiceBinder binder;
    // 服务连接对象
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            //服务与活动成功绑定
            Log.e("MainActivity", "服务与活动成功绑定");
            // The cast requires the IBinder handed over by One2OneService to be a
            // One2OneServiceBinder; any other type throws ClassCastException.
            binder = (One2OneService.One2OneServiceBinder) service;
            one2OneService = binder.getService();
            client = one2OneService.one2OneClient;//获取客户端引用
        }

        // Android calls this only when the connection is lost unexpectedly, not on unbind; the
        // cached fields keep their last references.
        @Override
        public void onServiceDisconnected(ComponentName name) {
            //服务与活动成功断开
            Log.e("MainActivity", "服务与活动成功断开");
        }
    };


    private void openOne2OneService() {
        startService(new Intent(this, One2OneService.class));
    }

    /**
     * 绑定服务
     */
    private void bindService() {
        Intent bindIntent = new Intent(mContext, One2OneService.class);
        // BIND_AUTO_CREATE creates the service if it is not running yet; because onCreate starts
        // it first, the service also outlives an unbind.
        bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 启动服务
     */
    private void startJWebSClientService() {
        Intent intent = new Intent(mContext, One2OneService.class);
        startService(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        transparentStatusBar(this);
        setContentView(R.layout.activity_main);
        // Overwrites the stored "duBuyActivity" entry with null each time this screen is created.
        SPUtil.saveStringData(MainActivity.this, "duBuyActivity", null);
        //启动服务
        startJWebSClientService();
        bindService();

        initView();
        getIPAddress();
    }

    // 使状态栏透明
    private void transparentStatusBar(Activity activity) {
        // From Lollipop on, the status bar color can be set directly, so it is made transparent as
        // well; older versions get only the translucent flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("dddlog", "请求码------" + requestCode + "结果吗------------" + resultCode);
    }

    /**
     * 获取消息服务器的ip地址
     */
    private void getIPAddress() {
        String url = "https://www.studyapp.example/tztv/get_message_server.php";
        Xutils.getInstance().get(url, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                // When the result yields no bean, nothing is written and any previously saved
                // scheme, ip and port stay in place.
                IPandAddressBean ipandAddressBean = JsonUtil.parseJsonToBean(result, IPandAddressBean.class);
                if (ipandAddressBean != null) {
                    SPUtil.saveStringData(MainActivity.this, "scheme", ipandAddressBean.scheme);
                    SPUtil.saveStringData(MainActivity.this, "ip", ipandAddressBean.ip);
                    SPUtil.saveStringData(MainActivity.this, "port", ipandAddressBean.port);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Any exception from super.onResume or JPush is caught and dropped.
        try {
            super.onResume();
            JPushInterface.onResume(this);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    /**
     * 隐藏输入法窗口
     */
    private boolean hideKeyboard(IBinder windowToken) {
        // A null token returns false without touching the input method; otherwise the result says
        // whether the keyboard was hidden, and HIDE_NOT_ALWAYS keeps a keyboard shown with
        // SHOW_FORCED open.
        if (windowToken != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            return im.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears "popphotourl" with an empty string when the activity is destroyed.
        SPUtil.saveStringData(MainActivity.this, "popphotourl", "");
    }

    private void initView() {

    }


}
