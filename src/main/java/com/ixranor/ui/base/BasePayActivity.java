/*
 * Runs the in-app payment flow in three steps: it posts an order to the server, hands the returned
 * payment string to the WeChat, Alipay or UnionPay SDK, and then asks the server whether the order
 * was paid. allPay, SpellGroupPay and reAllPay share one server endpoint and pass its pay_str to
 * launchWeChat, launchALiPay or launchUnionPay, while openWeiXin and openZhiFuBao use their own
 * older endpoints. The order number in order_num, also saved under the "ddno" preference key,
 * links the launch step to the server query in getresultYinLian. Alipay results come back through
 * mHandler and UnionPay results through onActivityResult. Each resume may run initOrder, which
 * offers to re-pay or cancel a pending order.
 */
package com.ixranor.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.ixranor.R;
import com.ixranor.bean.AliFalseCode;
import com.ixranor.bean.AllPayBean;
import com.ixranor.bean.CardBean;
import com.ixranor.bean.MyGeneralBean;
import com.ixranor.bean.PayResult;
import com.ixranor.bean.Person2PromoBean;
import com.ixranor.global.Constants;
import com.ixranor.ui.activity.home.PayresultActivity;
import com.ixranor.ui.activity.home.SpellGroupSuccessActivity;
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.ixranor.utils.CommonUtils;
import com.ixranor.utils.ELogUtils;
import com.ixranor.utils.EToastUtils;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.LoginUtil;
import com.ixranor.utils.MyDialogUtils;
import com.ixranor.utils.SPUtil;
import com.ixranor.utils.Xutils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses start payments through the protected methods. msgApi and req are built in onCreate,
 * so none of those methods may run before it.
 */
public class BasePayActivity extends BaseActivity {

    /**
     * 银联支付模式
     */
    private final String mMode = "00";
    /**
     * WeChat API handle, created and registered in onCreate. launchWeChat and sendPayReq register
     * it again right before each send.
     */
    private IWXAPI msgApi;
    /**
     * A single PayReq reused for every WeChat payment. Each launch overwrites its fields, and in
     * launchWeChat a key missing from the pay string leaves that field holding the value from an
     * earlier payment.
     */
    PayReq req;
    /**
     * Order number that getresultYinLian sends to the server. It is set from the unified-pay
     * reply, from out_trade_no inside a WeChat pay string, or from the order passed to reAllPay.
     * openWeiXin and openZhiFuBao never write it.
     */
    private String order_num;
    /**
     * Method last passed to allPay. SpellGroupPay and reAllPay leave it unchanged, and it stays
     * null until allPay first runs.
     */
    private String isOrder;
    /**
     * Last reply parsed by initOrder. Its dialog callbacks read this field again when a button is
     * tapped, not when the dialog is built.
     */
    private Person2PromoBean person2PromoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before anything else, because both WeChat send paths dereference msgApi without
        // a null check.
        msgApi = WXAPIFactory.createWXAPI(BasePayActivity.this, null);
        req = new PayReq();
        msgApi.registerApp(Constants.APP_ID);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After allPay with "alipay" or "unionpay", resuming from that app does not query unpaid
        // orders. For any other value, including null, initOrder runs on every resume.
        if (!"alipay".equals(isOrder) && !"unionpay".equals(isOrder)) {
            initOrder();
        }
    }

    /**
     * 处理支付宝支付结果
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 116 is handled. launchALiPay and openZhiFuBao post that value with the
            // raw Alipay result string from their worker threads, and this handler, created as a
            // field on the activity's thread, runs the UI work.
            switch (msg.what) {
                case 116:
                    // PayResult parses the raw SDK string so that resultStatus can be read from
                    // it.
                    PayResult payResult = new PayResult((String) msg.obj);

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        EToastUtils.showToast("支付成功");
                        // On success the server is queried with order_num before any result screen
                        // opens, and the login session is refreshed as well.
                        getresultYinLian();
                        LoginUtil.logining(mContext,null,null);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // Status 8000 only shows a toast. No query, result screen or reload
                        // follows, so the order stays unresolved on this screen.
                        EToastUtils.showToast("支付结果确认中");
                    } else {
                        // Any other status, including a null one, is reported as a cancel. The
                        // call goes through resultPay, which for any non-success text just re-runs
                        // initOrder.
                        EToastUtils.showToast("您取消了支付");
                        resultPay("支付失败", R.drawable.pay_fail, null);
                        ELogUtils.e("pay---------支付宝走的这");

                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * 调用统一支付接口
     *
     * @param card
     * @param price
     * @param promocode
     * @param pay_user
     * @param method   wechat（微信支付），alipay（支付宝支付），unionpay（银联支付），apple（苹果支付）
     */
    protected void allPay(final CardBean card, String price, String promocode, String pay_user, final String method) {
        // Set before the request, so onResume sees the method even if the request fails.
        isOrder = method;
        HashMap<String, String> params = new HashMap<>();
        params.put("user", pay_user);
        params.put("token", CommonUtils.getToken());
        params.put("method", method);
        params.put("spend", price);
        // The channel metadata value picks a terrace code. Values other than 1 to 11 and 13, such
        // as "12" or a missing entry, leave terrace out of the request.
        String terrace = CommonUtils.getAppMetaData(this, "UMENG_CHANNEL");
        if (!TextUtils.isEmpty(terrace) && terrace.equals("1")) {
            params.put("terrace", "360yypt");
        } else if (!TextUtils.isEmpty(terrace) && terrace.equals("2")) {
            params.put("terrace", "yyb");
        } else if (!TextUtils.isEmpty(terrace) && terrace.equals("3")) {
            params.put("terrace", "xiaomi");
        } else if (!TextUtils.isEmpty(terrace) && terrace.equals("4")) {
            params.put("terrace", "bdsjzs");
        } else if (!TextUtils.isEmpty(terrace) && terrace.equals("5")) {
            params.put("terrace", "az");
        } else if (!TextUtils.isEmpty(terrace) && terrace.equals("6")) {
            params.put("terrace", "wdj");
        } else if (!TextUtils.isEmpty(terrace) && terrace.equals("7")) {
            params.put("terrace", "huawei");
        } else if (!TextUtils.isEmpty(terrace) && terrace.equals("8")) {
            params.put("terrace", "oppo");
        } else if (!TextUtils.isEmpty(terrace) && terrace.equals("9")) {
            params.put("terrace", "tz100");
        } else if (!TextUtils.isEmpty(terrace) && terrace.equals("10")) {
            params.put("terrace", "vivo");
        } else if (!TextUtils.isEmpty(terrace) && terrace.equals("11")) {
            params.put("terrace", "yhk-shu");
        } else if (!TextUtils.isEmpty(terrace) && terrace.equals("13")) {
            params.put("terrace", "jrtt");
        }
        // card_class takes priority over bind_goods. If both are empty, no goods key is sent.
        if (!TextUtils.isEmpty(card.card_class)) {
            params.put("goods", card.card_class);
        } else if (!TextUtils.isEmpty(card.bind_goods)) {
            params.put("goods", card.bind_goods);
        }
        if (!TextUtils.isEmpty(promocode)) {
            params.put("promo_code", promocode);
        }
        // Because isEmpty(null) is true, this condition reduces to exam_id != null, so an empty
        // exam_id is still sent.
        if (card.exam_id != null || !TextUtils.isEmpty(card.exam_id)) {
            params.put("exam_id", card.exam_id);
        }
        // Both onResponse and onError dismiss this progress view.
        showProgress();

        // This unified pay endpoint is shared with SpellGroupPay and reAllPay.
        Xutils.getInstance().post2("https://m.payshop.example/api/app_pay.php", params, new Xutils.X2CallBack() {

            @Override
            public void onResponse(String result) {
                dismissProgress();
                ELogUtils.e("支付结果 " + result);
                // If the result cannot be parsed, the bean is null and nothing more happens; the
                // progress view has already been closed.
                AllPayBean allpaybean = JsonUtil.parseJsonToBean(result, AllPayBean.class);
                if (allpaybean != null) {
                    // On code 1014 the order number is stored in the field and in "ddno", then
                    // pay_str goes to the SDK for the chosen method. Any method other than the
                    // three listed launches nothing.
                    if ("1014".equals(allpaybean.code)) {
                        order_num = allpaybean.order_num;
                        SPUtil.saveStringData(mContext, "ddno", order_num);
                        if ("wechat".equals(method)) {
                            launchWeChat(allpaybean.pay_str);
                        } else if ("alipay".equals(method)) {
                            launchALiPay(allpaybean.pay_str);
                        } else if ("unionpay".equals(method)) {
                            launchUnionPay(allpaybean.pay_str);
                        }

                    } else if ("1006".equals(allpaybean.code)) {
                        // On code 1006 no SDK is started. The result screen opens at once with the
                        // card title and price, with the end time and added months left empty.
                        Intent intent = new Intent(BasePayActivity.this, PayresultActivity.class);
                        intent.putExtra("card", card.title);
                        intent.putExtra("member_end_time", "");
                        intent.putExtra("add_month", "");
                        intent.putExtra("amount", card.price);
                        startActivity(intent);
                    } else {
                        // Any other code is passed to resultPay with the server message. Since
                        // that text is not the success text, the only effect is another initOrder
                        // call.
                        resultPay(allpaybean.message, R.drawable.pay_fail, null);
                    }
                }
            }

            @Override
            public void onError() {
                dismissProgress();
            }
        });
    }

    private void launchWeChat(String tradeOrder) {
        // pay_str is read as key=value pairs joined by '&'; for example "appid=a&prepayid=b"
        // splits into two parts.
        String[] weixinPayString = tradeOrder.split("&");
        for (int i = 0; i < weixinPayString.length; i++) {
            ELogUtils.e("sssppp1" + weixinPayString[i].toString());
        }
        for (String temp : weixinPayString) {
            // The limit of 2 keeps any '=' inside a value, so "sign=ab==" yields "ab==".
            String[] weixinrep = temp.split("=", 2);
            // Keys are matched by substring rather than by equality, so each part is tested
            // against all eight names in turn.
            if (temp.contains("appid")) {
                req.appId = weixinrep[1];
            }
            if (temp.contains("partnerid")) {
                req.partnerId = weixinrep[1];
            }
            if (temp.contains("prepayid")) {
                req.prepayId = weixinrep[1];
            }
            if (temp.contains("noncestr")) {
                req.nonceStr = weixinrep[1];
            }
            if (temp.contains("timestamp")) {
                req.timeStamp = weixinrep[1];
            }
            if (temp.contains("out_trade_no")) {
                // out_trade_no is written only to order_num, not to req, so the later server query
                // uses the number that came inside the pay string.
                order_num = weixinrep[1];
            }
            if (temp.contains("package")) {
                req.packageValue = weixinrep[1];
            }
            if (temp.contains("sign")) {
                req.sign = weixinrep[1];
            }
        }
        // The request is sent only when the installed client reports an API level at or above this
        // threshold. Otherwise the user is asked to install WeChat and nothing is sent.
        if (msgApi.getWXAppSupportAPI() >= 0x22000001) {
            EToastUtils.showToast("加载中，请稍后...");
            msgApi.registerApp(Constants.APP_ID);
            msgApi.sendReq(req);
        } else {
            EToastUtils.showLongToast("请下载安装微信客户端！");
        }

    }

    private void launchALiPay(final String payInfo) {
        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and posts its
        // result to mHandler with what = 116.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(BasePayActivity.this);
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = 116;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 子线程发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void launchUnionPay(final String payInfo) {
        try {
            // Payment starts only when the wallet app is installed; otherwise only a toast is
            // shown.
            boolean yunShanDian = UPPayAssistEx.checkWalletInstalled(mContext);
            if (!yunShanDian) {
                EToastUtils.showLongToast("请下载安装云闪付客户端！");
            } else {
                // mMode is the SDK's mode argument. The outcome returns through onActivityResult
                // as the "pay_result" extra.
                UPPayAssistEx.startPay(mContext, null, null, payInfo, mMode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            EToastUtils.showToast("银联支付启动失败，请重试");
        }
    }

    /**
     * 调用微信支付接口
     *
     * @param isLogin
     * @param cardBean
     * @param tixinghao
     * @param promocode
     * @param userName
     * @param pay_token
     */
    protected void openWeiXin(final CardBean cardBean, String tixinghao, String promocode, String userName, String
            pay_token, boolean isLogin) {
        // If the user is not logged in, the login screen opens and no request is sent.
        if (!isLogin) {
            LoginActivity.openActivity(this,"");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("account", userName);
        // Uses the same card_class-then-bind_goods fallback as allPay, but under the key cardtype.
        if (!TextUtils.isEmpty(cardBean.card_class)) {
            map.put("cardtype", cardBean.card_class);
        } else if (!TextUtils.isEmpty(cardBean.bind_goods)) {
            map.put("cardtype", cardBean.bind_goods);
        }
        map.put("token", pay_token);
        map.put("spend", tixinghao);

        if (!TextUtils.isEmpty(promocode)) {
            map.put("promo_code", promocode);
        }
        // This WeChat-only endpoint shows no progress view and sets no order_num. The trade number
        // is saved only to the "ddno" preference.
        Xutils.getInstance().post("https://www.payshop.example/App_Wx/wxPay/app_WxPay.php", map, new Xutils.XCallBack() {

            @Override
            public void onResponse(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // A body without "message" is treated as a prepay payload. Any missing key
                    // makes getString throw, which is caught, so no payment starts and the user
                    // is told.
                    if (!obj.has("message")) {
                        ELogUtils.e("dddddd  存" + obj.getString("out_trade_no"));
                        SPUtil.saveStringData(BasePayActivity.this, "ddno", obj.getString("out_trade_no"));
                        req.appId = obj.getString("appid");
                        req.partnerId = obj.getString("partnerid");
                        req.prepayId = obj.getString("prepayid");
                        req.nonceStr = obj.getString("noncestr");
                        req.timeStamp = obj.getString("timestamp");
                        req.packageValue = obj.getString("package");
                        req.sign = obj.getString("sign");
                        sendPayReq();
                    } else {
                        // If the body has a message key, it is read as a reply bean. Code 1006
                        // shows a fixed deduction-success dialog, and any other code shows the
                        // server text.
                        AliFalseCode officebean = JsonUtil.parseJsonToBean(result, AliFalseCode.class);
                        if (officebean != null) {
                            if ("1006".equals(officebean.code)) {
                                MyDialogUtils.onShowDialogFalse(BasePayActivity.this, "同币抵扣成功！", null);
                            } else {
                                MyDialogUtils.onShowDialogFalse(BasePayActivity.this, officebean.message, null);
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    EToastUtils.showToast("订单信息有误，请重试");
                }
            }
        });
    }

    private void sendPayReq() {
        // Same version check and send as at the end of launchWeChat, but using the fields that
        // openWeiXin filled from JSON.
        if (msgApi.getWXAppSupportAPI() >= 0x22000001) {
            EToastUtils.showToast("加载中，请稍后...");
            msgApi.registerApp(Constants.APP_ID);
            msgApi.sendReq(req);
        } else {
            EToastUtils.showLongToast("请下载安装微信客户端！");
        }
    }

    /**
     * 支付宝支付
     *
     * @param cardBean
     * @param tixinghao
     * @param promocode
     * @param userName
     * @param pay_token
     */
    protected void openZhiFuBao(final CardBean cardBean, String tixinghao, String promocode, String userName, String
            pay_token, boolean isLogin) {
        // As in openWeiXin, a user who is not logged in is sent to the login screen and nothing is
        // posted.
        if (!isLogin) {
            LoginActivity.openActivity(this,"");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("user", userName);
        // The item goes under the key card here, with the same card_class-then-bind_goods order.
        if (!TextUtils.isEmpty(cardBean.card_class)) {
            params.put("card", cardBean.card_class);
        } else if (!TextUtils.isEmpty(cardBean.bind_goods)) {
            params.put("card", cardBean.bind_goods);
        }
        params.put("token", pay_token);
        params.put("spend", tixinghao);

        if (!TextUtils.isEmpty(promocode)) {
            params.put("promo_code", promocode);
        }
        // The body of this Alipay endpoint is either a JSON reply bean or a raw order string that
        // goes straight to PayTask.
        Xutils.getInstance().post("https://www.payshop.example/android_pay/index.php", params, new Xutils.XCallBack() {

            @Override
            public void onResponse(final String result) {
                // An empty body shows an error dialog and stops before any parsing.
                if (TextUtils.isEmpty(result)) {
                    MyDialogUtils.onShowDialogFalse(BasePayActivity.this, "预订单信息为空,请重试！", null);
                    return;
                }
                // A body that parses as AliFalseCode is treated as a server reply and its message
                // is shown. Code 1006 also runs the default login refresh. Only a body that does
                // not parse is used as the pay string.
                AliFalseCode free = JsonUtil.parseJsonToBean(result, AliFalseCode.class);
                if (free != null) {
                    MyDialogUtils.onShowDialogTrue(BasePayActivity.this, free.message, null);
                    if ("1006".equals(free.code)) {
                        LoginUtil.defaultLogin(BasePayActivity.this);
                    }
                } else {

                    // Same worker-thread pattern as launchALiPay, posting its result to mHandler.
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(BasePayActivity.this);
                            String alipayResult = alipay.pay(result, true);
                            Message msg = new Message();
                            msg.what = 116;
                            msg.obj = alipayResult;
                            mHandler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UnionPay reports its result here. A result with no data or no extras is ignored, and a
        // "pay_result" other than success, fail or cancel (compared case-insensitively) does
        // nothing.
        if (data == null) {
            return;
        }
        if (data.getExtras() == null) {
            return;
        }
        String str = data.getExtras().getString("pay_result");
        ELogUtils.e("ddddpay_result   " + str);
        if ("success".equalsIgnoreCase(str)) {
            // A success from the client still goes through the server query before the result
            // screen opens.
            getresultYinLian();
        } else if ("fail".equalsIgnoreCase(str)) {
            resultPay("支付失败！", R.drawable.pay_fail, null);
        } else if ("cancel".equalsIgnoreCase(str)) {
            resultPay("用户取消了支付", R.drawable.pay_fail, null);
        }
    }

    /**
     * Called on Alipay status 9000 and on a UnionPay success. It posts order_num and the current
     * token, and order_num is placed in the map even when it is null.
     */
    private void getresultYinLian() { // 向服务端查询支付结果
        HashMap<String, String> map = new HashMap<>();
        map.put("out_trade_no", order_num);
        map.put("token", CommonUtils.getToken());
        Xutils.getInstance().post("https://www.payshop.example/App_Wx/wxPay/app_query.php", map, new Xutils.XCallBack() {

            @Override
            public void onResponse(String result) {
                MyGeneralBean bean = JsonUtil.parseJsonToBean(result, MyGeneralBean.class);
                if (bean != null) {
                    // Only a status of "success" counts. Any other status, including null, goes to
                    // the failure path, and a null bean does nothing.
                    if ("success".equals(bean.status)) {
                        String end_time = bean.end_time;
                        // 将支付成功的会员到期时间进行存储
                        String end_timestamp = bean.end_timestamp;
                        // The end timestamp is saved only when it is present, so a reply without
                        // it leaves the earlier stored value in place.
                        if (end_timestamp != null && !end_timestamp.equals("")) {
                            SPUtil.saveStringData(BasePayActivity.this, "user_end_time", end_timestamp);// 会员到期时间
                        }
                        if (!TextUtils.isEmpty(bean.goods_type)) {
                            // A group-buy order opens the group success screen with the order
                            // number and sets result code 22 for the caller, in place of the
                            // generic result screen.
                            if (bean.goods_type.equals("拼团订单")) {
                                Intent intent = new Intent(BasePayActivity.this, SpellGroupSuccessActivity.class);
                                intent.putExtra("spell_ddno", order_num);
                                startActivity(intent);
                                setResult(22);
                            } else {
                                if (end_time != null && !TextUtils.isEmpty(end_time)) {
                                    resultPay("支付成功！", R.drawable.pay_success, bean);
                                } else {
                                    resultPay("支付成功！", R.drawable.pay_success, bean);
                                }
                            }
                        } else {
                            resultPay("支付成功！", R.drawable.pay_success, bean);
                        }


                    } else {
                        resultPay("支付失败！", R.drawable.pay_fail, null);
                        ELogUtils.e("pay-------查询22222222222");
                    }

                }
            }
        });
    }

    private void resultPay(String msg, int viewid, MyGeneralBean bean) {
        // Only the exact text "支付成功！" opens the result screen, and bean must then be non-null
        // because its fields are read. Any other message, including server error text, is not
        // shown here and only re-runs initOrder.
        if ("支付成功！".equals(msg)) {
            Intent intent = new Intent(this, PayresultActivity.class);
            intent.putExtra("card", bean.pay_method);//兑换的会员卡
            intent.putExtra("member_end_time", bean.end_time); // 会员到期时间
            intent.putExtra("add_month", bean.gift_str);//赠送的面授课时长
            intent.putExtra("amount", bean.amount);//支付价格
            startActivity(intent);
        } else {
            initOrder();
        }
    }

    /**
     * 拼团
     *
     * @param goods
     * @param group_type
     * @param spend
     * @param promocode
     * @param pay_user
     * @param method
     * @param title
     * @param oederNnm
     */
    protected void SpellGroupPay(final String goods, String group_type, String spend, String promocode, String pay_user,
                                 final String method, String title, String oederNnm) {
        // Group-buy variant of allPay on the same endpoint. goods, group_type, title and orderNum
        // are sent only when non-empty, and isOrder is left unchanged.
        HashMap<String, String> params = new HashMap<>();
        params.put("user", pay_user);
        params.put("token", CommonUtils.getToken());
        params.put("method", method);
        params.put("spend", spend);
        String terrace = CommonUtils.getAppMetaData(this, "UMENG_CHANNEL");
        if (!TextUtils.isEmpty(terrace) && terrace.equals("1")) {
            params.put("terrace", "360yypt");
        } else if (!TextUtils.isEmpty(terrace) && terrace.equals("2")) {
            params.put("terrace", "yyb");
        } else if (!TextUtils.isEmpty(terrace) && terrace.equals("3")) {
            params.put("terrace", "xiaomi");
        } else if (!TextUtils.isEmpty(terrace) && terrace.equals("4")) {
            params.put("terrace", "bdsjzs");
        } else if (!TextUtils.isEmpty(terrace) && terrace.equals("5")) {
            params.put("terrace", "az");
        } else if (!TextUtils.isEmpty(terrace) && terrace.equals("6")) {
            params.put("terrace", "wdj");
        } else if (!TextUtils.isEmpty(terrace) && terrace.equals("7")) {
            params.put("terrace", "huawei");
        } else if (!TextUtils.isEmpty(terrace) && terrace.equals("8")) {
            params.put("terrace", "oppo");
        } else if (!TextUtils.isEmpty(terrace) && terrace.equals("9")) {
            params.put("terrace", "tz100");
        } else if (!TextUtils.isEmpty(terrace) && terrace.equals("10")) {
            params.put("terrace", "vivo");
        } else if (!TextUtils.isEmpty(terrace) && terrace.equals("11")) {
            params.put("terrace", "yhk-shu");
        } else if (!TextUtils.isEmpty(terrace) && terrace.equals("13")) {
            params.put("terrace", "jrtt");
        }
        if (!TextUtils.isEmpty(goods)) {
            params.put("goods", goods);
        }
        if (!TextUtils.isEmpty(promocode)) {
            params.put("promo_code", promocode);
        }
        if (!TextUtils.isEmpty(group_type)) {
            params.put("group_type", group_type);
        }
        if (!TextUtils.isEmpty(title)) {
            params.put("title", title);
        }
        if (!TextUtils.isEmpty(oederNnm)) {
            params.put("orderNum", oederNnm);
        }
        showProgress();

        Xutils.getInstance().post2("https://m.payshop.example/api/app_pay.php", params, new Xutils.X2CallBack() {

            @Override
            public void onResponse(String result) {
                dismissProgress();
                ELogUtils.e("支付结果 " + result);
                AllPayBean allpaybean = JsonUtil.parseJsonToBean(result, AllPayBean.class);
                if (allpaybean != null) {
                    if ("1014".equals(allpaybean.code)) { //拼团支付需要支付的情况
                        order_num = allpaybean.order_num;
                        SPUtil.saveStringData(mContext, "ddno", order_num);
                        if ("wechat".equals(method)) {
                            // 微信支付在此不发起
                        } else if ("alipay".equals(method)) {
                            launchALiPay(allpaybean.pay_str);
                        } else if ("unionpay".equals(method)) {
                            launchUnionPay(allpaybean.pay_str);
                        }

                    } else if ("1006".equals(allpaybean.code)) { //不需要支付的情况
                        // On 1006 no payment is made. The returned order number is stored in
                        // "ddno" and passed to the group success screen, while order_num is not
                        // updated.
                        SPUtil.saveStringData(mContext, "ddno", allpaybean.order_num);
                        Intent intent = new Intent(BasePayActivity.this, SpellGroupSuccessActivity.class);
                        intent.putExtra("spell_ddno", allpaybean.order_num);
                        startActivity(intent);
                    } else {
                        resultPay(allpaybean.message, R.drawable.pay_fail, null);
                    }
                }
            }

            @Override
            public void onError() {
                dismissProgress();
            }
        });
    }

    /**
     * 重新支付
     *
     * @param method
     * @param oederNnm
     * @param title
     */
    protected void reAllPay(final String method, String oederNnm, String title) {

        // Re-pays an existing order. Only the method, order number, title, token and terrace are
        // sent, with no user, spend or goods.
        HashMap<String, String> params = new HashMap<>();
        params.put("method", method);
        params.put("orderNum", oederNnm);
        params.put("title", title);

        params.put("token", CommonUtils.getToken());
        String terrace = CommonUtils.getAppMetaData(this, "UMENG_CHANNEL");
        if (!TextUtils.isEmpty(terrace) && terrace.equals("1")) {
            params.put("terrace", "360yypt");
        } else if (!TextUtils.isEmpty(terrace) && terrace.equals("2")) {
            params.put("terrace", "yyb");
        } else if (!TextUtils.isEmpty(terrace) && terrace.equals("3")) {
            params.put("terrace", "xiaomi");
        } else if (!TextUtils.isEmpty(terrace) && terrace.equals("4")) {
            params.put("terrace", "bdsjzs");
        } else if (!TextUtils.isEmpty(terrace) && terrace.equals("5")) {
            params.put("terrace", "az");
        } else if (!TextUtils.isEmpty(terrace) && terrace.equals("6")) {
            params.put("terrace", "wdj");
        } else if (!TextUtils.isEmpty(terrace) && terrace.equals("7")) {
            params.put("terrace", "huawei");
        } else if (!TextUtils.isEmpty(terrace) && terrace.equals("8")) {
            params.put("terrace", "oppo");
        } else if (!TextUtils.isEmpty(terrace) && terrace.equals("9")) {
            params.put("terrace", "tz100");
        } else if (!TextUtils.isEmpty(terrace) && terrace.equals("10")) {
            params.put("terrace", "vivo");
        } else if (!TextUtils.isEmpty(terrace) && terrace.equals("11")) {
            params.put("terrace", "yhk-shu");
        } else if (!TextUtils.isEmpty(terrace) && terrace.equals("13")) {
            params.put("terrace", "jrtt");
        }

        // The order number and title are stored before the request, so they stay set even if it
        // fails.
        order_num = oederNnm;
        SPUtil.saveStringData(mContext, "ddno", order_num);
        SPUtil.saveStringData(mContext, "buy_nianka", title);
        showProgress();

        Xutils.getInstance().post2("https://m.payshop.example/api/app_pay.php", params, new Xutils.X2CallBack() {

            @Override
            public void onResponse(String result) {
                ELogUtils.e("重新支付结果" + result);
                dismissProgress();
                AllPayBean allpaybean = JsonUtil.parseJsonToBean(result, AllPayBean.class);
                if (allpaybean != null) {
                    // Unlike allPay, this checks status "success" rather than a code. A failure
                    // shows the server message in a dialog and does not call resultPay.
                    if ("success".equals(allpaybean.status)) {
                        if ("wechat".equals(method)) {
                            launchWeChat(allpaybean.pay_str);
                        } else if ("alipay".equals(method)) {
                            launchALiPay(allpaybean.pay_str);
                        } else if ("unionpay".equals(method)) {
                            launchUnionPay(allpaybean.pay_str);
                        }

                    } else {
                        MyDialogUtils.onShowDialogTrue(BasePayActivity.this, allpaybean.message, null);
                    }
                }
            }

            @Override
            public void onError() {
                dismissProgress();
            }
        });
    }


    // 取消未支付的订单
    protected void cancelAllPay(String oederNnm) {
        // The user is read from the saved "username" preference, which defaults to empty. The
        // reply is ignored, so no confirmation and no refresh follow the cancel.
        String phoneNum = SPUtil.getStringData(this, "username", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("order_num", oederNnm);
        params.put("user", phoneNum);
        params.put("token", CommonUtils.getToken());
        Xutils.getInstance().post("https://m.payshop.example/api/order_cancel.php", params, new Xutils.XCallBack() {

            @Override
            public void onResponse(String result) {
            }
        });
    }

    public void initOrder() {
        // Asks the server for the user's pending pay state. onResume calls it, and so does
        // resultPay after any non-success.
        Xutils.getInstance().get("https://m.payshop.example/api/promo/user_pay_info.php?type=all", new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                ELogUtils.e("dddddd " + result);
                person2PromoBean = JsonUtil.parseJsonToBean(result, Person2PromoBean.class);
                if (person2PromoBean != null) {
                    // A "false" status shows the server message. Confirming opens login only when
                    // the message equals the fixed not-logged-in text, and dismissing finishes the
                    // activity.
                    if ("false".equals(person2PromoBean.status)) {
                        MyDialogUtils.onShowDialogFalse(BasePayActivity.this, person2PromoBean.message,
                                new MyDialogUtils.OnDialogClickListener() {
                                    @Override
                                    public void setPositiveButton() {
                                        if ("请您登陆后再进行操作!".equals(person2PromoBean.message)) {
                                            LoginActivity.openActivity(BasePayActivity.this, "Finsh");
                                        }
                                    }

                                    @Override
                                    public void setNegativeButton() {
                                        BasePayActivity.this.finish();
                                    }
                                });

                    } else {
                        // A successful reply with no result returns here without showing a dialog.
                        if (person2PromoBean.result == null) {
                            return;
                        }
                        //显示有未支付的订单
                        if (person2PromoBean.result.order != null) {
                            // Offers to re-pay the pending order through reAllPay with its stored
                            // method, or to cancel it through cancelAllPay. Both callbacks read
                            // the field when tapped, so they use whatever reply was parsed last.
                            MyDialogUtils.onShowDialogFalse(BasePayActivity.this, "您有未支付的订单： " + "\n" + person2PromoBean.result.title
                                    , "去支付", "取消订单", new MyDialogUtils.OnDialogClickListener() {
                                @Override
                                public void setPositiveButton() {
                                    reAllPay(person2PromoBean.result.order.method, person2PromoBean.result.order
                                            .orderNum, person2PromoBean.result.title);
                                }

                                @Override
                                public void setNegativeButton() {
                                    cancelAllPay(person2PromoBean.result.order.orderNum);
                                }
                            });
                        }
                    }
                }
            }
        });
    }
}
