/*
 * Gives every screen the same lifecycle bookkeeping: onCreate registers it on EventBus and in
 * ActivityManager, onResume marks it current in MyActivityManager, and onDestroy undoes all three
 * after closing any progress dialog. The empty @Subscribe methods are hooks for subclasses and
 * also give EventBus a subscriber method on every screen. initProvinceDatas() fills the address
 * tables that subclasses read for the province, city and district wheel.
 */
package com.ixranor.ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import androidx.appcompat.app.AppCompatActivity;

import com.ixranor.bean.CardBean;
import com.ixranor.utils.ActivityManager;
import com.ixranor.utils.MessageEvent;
import com.ixranor.utils.MessageEventCourse;
import com.ixranor.utils.MyActivityManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the app's screens: registers every screen on EventBus (subclasses override the use* hooks),
 * records it in MyActivityManager / ActivityManager and offers a progress dialog and the
 * province/city/district tables of the address wheel.
 */
public class BaseActivity extends AppCompatActivity {

    public static int anInt = 0;

    protected Context mContext = this;
    /**
     * Runnables posted here run on the UI thread, whatever thread posts them.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    private ProgressDialog progressDialog;

    /** Address wheel tables, filled by initProvinceDatas() from assets/province_data.xml. */
    protected String[] mProvinceDatas = new String[0];
    protected Map<String, String[]> mCitisDatasMap = new HashMap<>();
    protected Map<String, String[]> mDistrictDatasMap = new HashMap<>();
    protected Map<String, String> mZipcodeDatasMap = new HashMap<>();
    protected String mCurrentProviceName;
    protected String mCurrentCityName;
    protected String mCurrentDistrictName = "";
    protected String mCurrentZipCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().addActivity(this);
        // EventBus rejects a second register of the same object, so a subclass that registered
        // itself first is not registered again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on each resume, so the screen last brought to the front is the one recorded.
        MyActivityManager.getInstance().setCurrentActivity(this);
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before the window goes away, and unregistering stops events from
        // reaching a destroyed screen.
        dismissProgress();
        EventBus.getDefault().unregister(this);
        ActivityManager.getInstance().removeActivity(this);
        MyActivityManager.getInstance().clearCurrentActivity(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void useEventBus(MessageEvent messageEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void useMessageEventCourse(MessageEventCourse messageEventCourse) {
    }

    /**
     * EventBus picks a subscriber by its parameter type, so this overload receives CardBean events
     * apart from MessageEventCourse ones.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void useMessageEventCourse(CardBean cardBean) {
    }

    protected void showProgress() {
        // A finishing screen gets no dialog. The dialog is made once and reused; outside touches
        // do not close it, though the back key still can.
        if (isFinishing()) return;
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中...");
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (!progressDialog.isShowing()) progressDialog.show();
    }

    protected void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    /**
     * Reads assets/province_data.xml (province/city/district elements with a name attribute, districts
     * also a zipcode) into mProvinceDatas and the city, district and zip code maps.
     */
    protected void initProvinceDatas() {
        List<String> provinces = new ArrayList<>();
        List<String> cities = new ArrayList<>();
        List<String> districts = new ArrayList<>();
        String province = null, city = null;
        try (InputStream in = getAssets().open("province_data.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                String tag = parser.getName();
                if (type == XmlPullParser.START_TAG) {
                    String name = parser.getAttributeValue(null, "name");
                    if ("province".equals(tag)) {
                        province = name;
                        provinces.add(name);
                        // A new list per province, and per city below, because the previous one
                        // was already stored as an array at its end tag.
                        cities = new ArrayList<>();
                    } else if ("city".equals(tag)) {
                        city = name;
                        cities.add(name);
                        districts = new ArrayList<>();
                    } else if ("district".equals(tag)) {
                        districts.add(name);
                        // Districts, and cities in mDistrictDatasMap, are keyed by name alone, so
                        // a repeated name replaces the earlier entry.
                        mZipcodeDatasMap.put(name, parser.getAttributeValue(null, "zipcode"));
                    }
                } else if (type == XmlPullParser.END_TAG) {
                    if ("city".equals(tag)) {
                        // Example: <province name="A"><city name="B"><district name="C"
                        // zipcode="1"/></city></province> gives mProvinceDatas [A], A → [B] in
                        // mCitisDatasMap, B → [C] in mDistrictDatasMap and C → "1" in
                        // mZipcodeDatasMap.
                        mDistrictDatasMap.put(city, districts.toArray(new String[0]));
                    } else if ("province".equals(tag)) {
                        mCitisDatasMap.put(province, cities.toArray(new String[0]));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after a failed read too, so the provinces parsed up to the error are kept, as are
        // the map entries already written.
        mProvinceDatas = provinces.toArray(new String[0]);
    }
}
