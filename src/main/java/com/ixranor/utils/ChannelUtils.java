/*
 * Maps the app's numeric channel meta-data to a short channel code, computing it once and caching
 * it in a static field for later calls.
 */
package com.ixranor.utils;

import android.text.TextUtils;

import com.ixranor.global.DeskMate100Application;

public class ChannelUtils {

    /**
     * Cache of the resolved code; null or empty means not resolved yet, and code outside the class
     * can also assign it.
     */
    public static String CHSANNEL;

    public static String getChannel(){

        // Only a call that finds the cache empty reads the meta-data; later calls return the
        // stored code.
        if(TextUtils.isEmpty(CHSANNEL)){

            // Each branch below matches the whole string exactly, so a value such as "01" or " 1"
            // falls through to the default.
            String channelUrl = CommonUtils.getAppMetaData(DeskMate100Application.getContext(),"UMENG_CHANNEL");

            if(!TextUtils.isEmpty(channelUrl)&&channelUrl.equals("1")){
                // 360应用平台
                CHSANNEL = "360yypt";
                return 	"360yypt";
            }
            if(!TextUtils.isEmpty(channelUrl)&&channelUrl.equals("2")){
                // 应用宝
                CHSANNEL = "yyb";
                return 	"yyb";
            }
            if(!TextUtils.isEmpty(channelUrl)&&channelUrl.equals("3")){
                // 小米
                CHSANNEL = "xiaomi";
                return 	"xiaomi";
            }
            if(!TextUtils.isEmpty(channelUrl)&&channelUrl.equals("4")){
                // 百度
                CHSANNEL = "bdsjzs";
                return 	"bdsjzs";
            }
            if(!TextUtils.isEmpty(channelUrl)&&channelUrl.equals("5")){
                // 安智
                CHSANNEL = "az";
                return 	"az";
            }
            if(!TextUtils.isEmpty(channelUrl)&&channelUrl.equals("6")){
                // wdj
                CHSANNEL = "wdj";
                return 	"wdj";
            }
            if(!TextUtils.isEmpty(channelUrl)&&channelUrl.equals("7")){
                // 华为
                CHSANNEL = "huawei";
                return 	"huawei";
            }if(!TextUtils.isEmpty(channelUrl)&&channelUrl.equals("8")){
                // oppo
                CHSANNEL = "oppo";
                return 	"oppo";
            }if(!TextUtils.isEmpty(channelUrl)&&channelUrl.equals("9")){
                // tz100
                CHSANNEL = "tz100";
                return 	"tz100";
            }
            if(!TextUtils.isEmpty(channelUrl)&&channelUrl.equals("10")){
                // vivo
                CHSANNEL = "vivo";
                return 	"vivo";
            }
            if(!TextUtils.isEmpty(channelUrl)&&channelUrl.equals("11")){
                // yhk-shu
                CHSANNEL = "yhk-shu";
                return 	"yhk-shu";
            }
            if(!TextUtils.isEmpty(channelUrl)&&channelUrl.equals("13")){
                // 今日头条 jrtt
                CHSANNEL = "jrtt";
                return 	"jrtt";
            }

            // Any value without a branch, including "12", a missing entry or an empty one,
            // resolves to "tz100", the same code that "9" gives.
            CHSANNEL = "tz100";return 	"tz100";//默认的
        }else {
            return 	CHSANNEL;
        }
    }
}
