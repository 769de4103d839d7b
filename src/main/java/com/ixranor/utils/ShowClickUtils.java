package com.ixranor.utils;

import android.content.Context;

import java.util.HashMap;

/**
 * Ad statistics: reports to the ad server that the user acted on the ad (spread) with this id.
 * type "1" is a click on the ad, "2" a share of the ad's page (ShareHelperno.showStatics).
 * The answer is not used.
 */
public class ShowClickUtils {

    public static void addStatics(Context context, String id, String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "app_add_statics");
        params.put("id", id);
        params.put("type", type);
        if (SPUtil.getBooleanData(context, "islanding", false)) {
            params.put("user", SPUtil.getStringData(context, "username", null));
        }
        Xutils.getInstance().post("https://www.study-desk.example/manager/ad/api.php?", params, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
            }
        });
    }
}
