/*
 * Static helpers that keep the login state saved through SPUtil in step with the login server.
 * defaultLogin and defaultPerson replay the stored username against the login and membership
 * endpoints and write back the returned token, profile and expiry fields. isLogin2 asks the server
 * whether the session is still valid and, if not, clears the islanding flag and sends the user to
 * LoginActivity. loginOut posts a logout request and overwrites the stored session fields. Replies
 * arrive asynchronously through Xutils callbacks, so stored values change only after each request
 * returns.
 */
package com.ixranor.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.jpush.android.api.JPushInterface;

import com.ixranor.bean.LandingStateBean;
import com.ixranor.bean.LoginStateBean;
import com.ixranor.bean.PersonalDataBean;
import com.ixranor.global.DeskMate100Application;
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.tencent.mm.opensdk.utils.Log;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class LoginUtil {

    /**
     * The name and password arguments are not read; both requests use the username and password
     * already saved through SPUtil, and they run independently, so they can finish in either
     * order.
     */
    public static void logining(final Context context, String mCurrentUserName, String mCurrentPwd) {
        defaultLogin(context);
        defaultPerson(context);
    }


    /**
     * 退出登录
     */
    public static void loginOut(final Context context) {
        HashMap<String, String> param = new HashMap<>();
        param.put("type", "json");
        // The reply is ignored, so the local fields below are cleared at once whether or not the
        // server logout succeeds.
        Xutils.getInstance().post("https://login.service.example/logout.php", param, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
            }
        });

        SPUtil.saveStringData(context, "user_per_id", "");
        SPUtil.getStringData(context, "nickname", "");
        SPUtil.getStringData(context, "PHPSESSID", "");

        // islanding is the flag isLogin2 and MyDialogUtils.remindLogin test to decide whether the
        // user counts as logged in.
        SPUtil.saveBooleanData(context, "islanding", false);
        // Removes this device's JPush alias; 1 is the request sequence number.
        JPushInterface.deleteAlias(context, 1);

        // teacherid goes back to "0", while the other string keys here are set to "" or null.
        SPUtil.saveStringData(context, "teacherid", "0");// 保存老师的老师ID
        SPUtil.saveStringData(context, "nickname", null);// 用户名
        SPUtil.saveStringData(context, "userpwd", "");// 密码
        SPUtil.saveStringData(context, "PHPSESSID", null);
        SPUtil.saveStringData(context, "user_end_time", null);  // 保存到期时间
        SPUtil.saveStringData(context, "fastweb_title", null);
        //视频会员
        SPUtil.saveBooleanData(context, "isVip", false);
        SPUtil.saveStringData(context, "user_photo", "");
    }



    //判断用户是否登录
    public static void isLogin2(final Context context, String theSkip) {
        // Only contacts the server when the local flag says logged in; otherwise nothing happens
        // and no callback runs.
        if (SPUtil.getBooleanData(context, "islanding", false)) {
            Xutils.getInstance().get("https://www.service.example/space/api/login_check.php", new Xutils.XCallBack() {
                @Override
                public void onResponse(String result) {
                    LoginStateBean loginStateBean = JsonUtil.parseJsonToBean(result, LoginStateBean.class);
                    if (loginStateBean != null) {
                        // A reply without a state block leaves everything unchanged.
                        if (loginStateBean.state == null) {
                            return;
                        }
                        // loginstate "0" means the server no longer sees a session; the flag is
                        // written through the application context, while the dialog and navigation
                        // use the caller's context.
                        if ("0".equals(loginStateBean.state.loginstate)) {
                            SPUtil.saveBooleanData(DeskMate100Application.getContext(), "islanding", false);
                            // theSkip picks the reaction: "dialog" asks first and posts a
                            // huaweiLoginRefresh event on cancel, "loging" opens LoginActivity at
                            // once, and any other value only clears the flag.
                            if ("dialog".equals(theSkip)) {
                                MyDialogUtils.onShowDialogFalse(context, "您已下线，请重新登录！", new MyDialogUtils.OnDialogClickListener() {
                                    @Override
                                    public void setPositiveButton() {
                                        Intent intentDown = new Intent(context, LoginActivity.class);
                                        context.startActivity(intentDown);
                                    }

                                    @Override
                                    public void setNegativeButton() {
                                        //下线点击取消刷新华为下线状态
                                        EventBus.getDefault().post(new MessageEvent("huaweiLoginRefresh", ""));
                                    }
                                });
                            } else if ("loging".equals(theSkip)) {
                                Intent intentDown = new Intent(context, LoginActivity.class);
                                context.startActivity(intentDown);
                            }
                        } else {
                            // Any other loginstate counts as still logged in, and only the
                            // CommonUtils.isServiceExisted call for One2OneService runs.
                            CommonUtils.isServiceExisted(context, "com.ixranor.ui.service.One2OneService");
                        }
                    }
                }


            });
        }
    }

    /**
     * 默认登录
     *
     * @param mContext
     */
    public static void defaultLogin(final Context mContext) {
        String username = SPUtil.getStringData(mContext, "username", "");
        String password = SPUtil.getStringData(mContext, "userpwd", "");
        // Uri.encode percent-encodes both values so characters such as & or spaces cannot split
        // the query, e.g. "a&b" becomes "a%26b".
        String url = "https://login.service.example/login.php" + "?username=" + Uri.encode(username) + "&userpwd=" + Uri.encode(password) + "&type=json";
        Xutils.getInstance().get(url, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                LandingStateBean landingStateBean = com.ixranor.utils.JsonUtil.parseJsonToBean(result, LandingStateBean.class);
                // Only status "1" counts as success; any other reply, a parse failure or a missing
                // state leaves all stored values, including islanding, untouched.
                if (landingStateBean != null && landingStateBean.state != null && "1".equals(landingStateBean.state.status)) {
                    //保存token并登陆成功
                    SPUtil.saveStringData(mContext, "token", landingStateBean.state.token);     //token
                    // The same token goes under both token and PHPSESSID, so code reading either
                    // key sees the new session.
                    SPUtil.saveStringData(mContext, "PHPSESSID", landingStateBean.state.token);     //PHPSESSID
                    SPUtil.saveStringData(mContext, "userpwd", password);   //密码
                    SPUtil.saveBooleanData(mContext, "islanding", true);            //islanding
                    SPUtil.saveStringData(mContext, "nickname", landingStateBean.data.nick_name);     //昵称
                    SPUtil.saveStringData(mContext, "user_per_id", landingStateBean.data.user_per_id);
                    SPUtil.saveStringData(mContext, "user_name_title", landingStateBean.data.user_name);
                    SPUtil.saveStringData(mContext, "phone", landingStateBean.data.phone);        //手机号
                }
            }
        });
    }

    /**
     * 默认登录 ，个人信息
     *
     * @param mContext
     */
    public static void defaultPerson(final Context mContext) {
        //请求服务器端，返回该用户的状态
        String username = SPUtil.getStringData(mContext, "username", "");
        String userId = username;
        // Sends the stored username as user_name, with the channel from ChannelUtils as terrace.
        String requestString = "https://m.service.example/" + "personal/api/card_end_time.php" + "?user_name=" + userId + "&get_the_type=" + "index" + "&terrace=" + ChannelUtils.getChannel();
        Xutils.getInstance().get(requestString, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                PersonalDataBean personalDataBean = JsonUtil.parseJsonToBean(result, PersonalDataBean.class);
                if (personalDataBean != null && personalDataBean.data != null) {
                    Log.d("dddd personalDataBean card_end_time ", personalDataBean.data.card_end_time);
                    SPUtil.saveStringData(mContext, "card_end_time", personalDataBean.data.card_end_time);// 保存到期时间
                    SPUtil.saveStringData(mContext, "end_timestamp", personalDataBean.data.end_timestamp);// 保存到期时间戳
                    // web_card_end_time receives end_timestamp, the same value as the line above,
                    // not card_end_time.
                    SPUtil.saveStringData(mContext, "web_card_end_time", personalDataBean.data.end_timestamp);// 保存到期时间戳
                    Log.d("dddd end_timestamp", personalDataBean.data.end_timestamp);
                    //视频会员
                    if (personalDataBean.data.card_end_time != null && Integer.parseInt(personalDataBean.data.card_end_time) > 0) {
                        SPUtil.saveBooleanData(mContext, "isVip", true);
                    } else {
                        SPUtil.saveBooleanData(mContext, "isVip", false);
                    }
                }
            }
        });
    }
}
