/*
 * Runs payments for orders through the WeChat, Alipay and UnionPay clients. The protected entry
 * points post order data to the server. When the server answers with a payment string, they
 * dispatch on the method name to launchWeChat, launchALiPay or launchUnionPay; openWeiXin and
 * openZhiFuBao use their own endpoints and response formats. Alipay results return on a worker
 * thread that posts message 116 to mHandler, and UnionPay results return through onActivityResult;
 * the WeChat path ends once the request is sent. A successful Alipay or UnionPay result leads to
 * getresultYinLian, which queries the server with the order number in order_num and opens a result
 * page, so that field must hold the current order before the client returns.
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
import com.ixranor.ui.activity.home.PayresultTwoActivity;
import com.ixranor.ui.activity.home.PayresultTwoNumberActivity;
import com.ixranor.ui.activity.home.SpellGroupSuccessActivity;
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.ixranor.utils.CommonUtils;
import com.ixranor.utils.DialogUtils;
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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付宝、微信、银联支付父类
 */
public class BasePayTwoActivity extends BaseActivity {
    /**
     * One PayReq is shared by every WeChat payment and is overwritten field by field. launchWeChat
     * only sets fields whose key appears in the pay string, so any field a new string lacks keeps
     * its value from the previous payment.
     */
    PayReq req;
    /**
     * Order number that getresultYinLian sends to the server. It is set by reAllPay, by the "1014"
     * branches of allPay, allLiveHomePay and SpellGroupPay, and by an out_trade_no pair in a
     * WeChat pay string. openWeiXin and openZhiFuBao leave it unchanged.
     */
    private String order_num;
    private Person2PromoBean person2PromoBean;
    /**
     * The Handler is built while the activity is constructed, so it delivers on the main thread's
     * looper. That lets the Alipay worker thread hand its result back to the UI. Only what == 116
     * is handled; any other message is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 116 is posted only by the worker threads in launchALiPay and openZhiFuBao,
            // and both put the String returned by PayTask.pay into obj, so the cast holds.
            switch (msg.what) {
                case 116:
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // The success toast appears before the server confirms the order; the
                        // query below decides which page opens.
                        EToastUtils.showToast("支付成功");
                        LoginUtil.logining(mContext, null, null);
                        // 向后台查询支付结果
                        getresultYinLian();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // "8000" leaves the outcome pending: only a toast is shown, with no server
                        // query and no result page.
                        EToastUtils.showToast("支付结果确认中");
                    } else {
                        // Every other status counts as a cancel. The failure page opens because
                        // "支付失败" lacks the full-width "！" that resultPayTwo requires for success.
                        EToastUtils.showToast("您取消了支付");
                        resultPayTwo("支付失败",R.drawable.pay_fail, null);
                        ELogUtils.e("pay---------支付宝走的这");
                    }
                    break;
            }
        }

        ;
    };
    /**
     * Created in onCreate, once the activity has its context (as a field initialiser it threw before attach).
     * Registration is done in onCreate and repeated before every send.
     */
    IWXAPI msgApi;
    // 银联支付模式
    private final String mMode = "00";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both req and msgApi are built here, so subclasses may call the payment entry points only
        // after this onCreate has run. Any launch before that would use null fields.
        req = new PayReq();
        msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp(Constants.APP_ID);
    }

    /**
     * 取消预定订单
     *
     * @param orderNum
     */
    protected void cancelAllPay(String orderNum) {
        // Cancels an order by posting its number, the saved username (empty if none is stored) and
        // the current token.
        String username = SPUtil.getStringData(this, "username", "");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("order_num", orderNum);
        map.put("user", username);
        map.put("token", CommonUtils.getToken());
        // The callback ignores the response, so the caller gets no signal that the cancel worked
        // or failed.
        Xutils.getInstance().post("https://m.shop.example/api/order_cancel.php", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {

            }
        });
    }

    /**
     * 重新发起支付
     */
    protected void reAllPay(String method, String order_num, String title) {
        // Re-issues payment for an existing order: method, orderNum, title and token go to the pay
        // endpoint. No new order number is requested.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("method", method);
        map.put("orderNum", order_num);
        map.put("title", title);
        map.put("token", CommonUtils.getToken());
        //填充terrace字段
        String umeng_channel = CommonUtils.getAppMetaData(this, "UMENG_CHANNEL");
        // Maps the UMENG_CHANNEL manifest value to a terrace code; allPay and SpellGroupPay repeat
        // the same chain. An empty or unlisted value, for example "12", leaves terrace out of the
        // request entirely.
        if (!TextUtils.isEmpty(umeng_channel) && umeng_channel.equals("1")) {
            map.put("terrace", "360yypt");
        } else if (!TextUtils.isEmpty(umeng_channel) && umeng_channel.equals("2")) {
            map.put("terrace", "yyb");
        } else if (!TextUtils.isEmpty(umeng_channel) && umeng_channel.equals("3")) {
            map.put("terrace", "xiaomi");
        } else if (!TextUtils.isEmpty(umeng_channel) && umeng_channel.equals("4")) {
            map.put("terrace", "bdsjzs");
        } else if (!TextUtils.isEmpty(umeng_channel) && umeng_channel.equals("5")) {
            map.put("terrace", "az");
        } else if (!TextUtils.isEmpty(umeng_channel) && umeng_channel.equals("6")) {
            map.put("terrace", "wdj");
        } else if (!TextUtils.isEmpty(umeng_channel) && umeng_channel.equals("7")) {
            map.put("terrace", "huawei");
        } else if (!TextUtils.isEmpty(umeng_channel) && umeng_channel.equals("8")) {
            map.put("terrace", "oppo");
        } else if (!TextUtils.isEmpty(umeng_channel) && umeng_channel.equals("9")) {
            map.put("terrace", "tz100");
        } else if (!TextUtils.isEmpty(umeng_channel) && umeng_channel.equals("10")) {
            map.put("terrace", "vivo");
        } else if (!TextUtils.isEmpty(umeng_channel) && umeng_channel.equals("11")) {
            map.put("terrace", "yhk-shu");
        } else if (!TextUtils.isEmpty(umeng_channel) && umeng_channel.equals("13")) {
            map.put("terrace", "jrtt");
        }
        // The order number is stored in the field and under "ddno" before the request, so a later
        // result query targets this order. The title is kept under "buy_nianka".
        this.order_num = order_num;
        SPUtil.saveStringData(mContext, "ddno", order_num);
        SPUtil.saveStringData(mContext, "buy_nianka", title);
        // Both onError and onResponse dismiss the progress, so every finished request clears it.
        showProgress();
        Xutils.getInstance().post2("https://m.shop.example/api/app_pay.php", map, new Xutils.X2CallBack() {

            @Override
            public void onError() {
                dismissProgress();

            }

            @Override
            public void onResponse(String result) {
                ELogUtils.e("重新支付结果" + result);
                dismissProgress();
                // If the body does not parse into an AllPayBean, nothing further happens after the
                // progress closes.
                AllPayBean allPayBean = JsonUtil.parseJsonToBean(result, AllPayBean.class);
                if (allPayBean != null) {
                    // Unlike allPay, which checks code "1014", this path keys on status "success".
                    // A method other than wechat, alipay or unionpay launches no client.
                    if ("success".equals(allPayBean.status)) {
                        if ("wechat".equals(method)) {
                            launchWeChat(allPayBean.pay_str);
                        } else if ("alipay".equals(method)) {
                            launchALiPay(allPayBean.pay_str);
                        } else if ("unionpay".equals(method)) {
                            launchUnionPay(allPayBean.pay_str);
                        }
                    } else {
                        // A non-success status shows the server's message in a dialog, and the
                        // order stays as it was.
                        MyDialogUtils.onShowDialogTrue(BasePayTwoActivity.this, allPayBean.message, null);
                    }
                }
            }
        });
    }


    /**
     * 所有支付
     */
    protected void allPay(final CardBean cardBean, String spend, String promoCode, final String account, final String method) {
        // Creates a new order from user, token, method and spend. Goods and promo_code are added
        // below only when they are present.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user", account);
        map.put("token", CommonUtils.getToken());
        map.put("method", method);
        map.put("spend", spend);
        //terrace
        String umeng_channel = CommonUtils.getAppMetaData(this, "UMENG_CHANNEL");
        if (!TextUtils.isEmpty(umeng_channel) && umeng_channel.equals("1")) {
            map.put("terrace", "360yypt");
        } else if (!TextUtils.isEmpty(umeng_channel) && umeng_channel.equals("2")) {
            map.put("terrace", "yyb");
        } else if (!TextUtils.isEmpty(umeng_channel) && umeng_channel.equals("3")) {
            map.put("terrace", "xiaomi");
        } else if (!TextUtils.isEmpty(umeng_channel) && umeng_channel.equals("4")) {
            map.put("terrace", "bdsjzs");
        } else if (!TextUtils.isEmpty(umeng_channel) && umeng_channel.equals("5")) {
            map.put("terrace", "az");
        } else if (!TextUtils.isEmpty(umeng_channel) && umeng_channel.equals("6")) {
            map.put("terrace", "wdj");
        } else if (!TextUtils.isEmpty(umeng_channel) && umeng_channel.equals("7")) {
            map.put("terrace", "huawei");
        } else if (!TextUtils.isEmpty(umeng_channel) && umeng_channel.equals("8")) {
            map.put("terrace", "oppo");
        } else if (!TextUtils.isEmpty(umeng_channel) && umeng_channel.equals("9")) {
            map.put("terrace", "tz100");
        } else if (!TextUtils.isEmpty(umeng_channel) && umeng_channel.equals("10")) {
            map.put("terrace", "vivo");
        } else if (!TextUtils.isEmpty(umeng_channel) && umeng_channel.equals("11")) {
            map.put("terrace", "yhk-shu");
        } else if (!TextUtils.isEmpty(umeng_channel) && umeng_channel.equals("13")) {
            map.put("terrace", "jrtt");
        }
        // cardBean must be non-null. card_class takes precedence over bind_goods: card_class "A"
        // with bind_goods "B" sends goods "A", and if both are empty goods is omitted.
        if (!TextUtils.isEmpty(cardBean.card_class)) {
            map.put("goods", cardBean.card_class);
        } else if (!TextUtils.isEmpty(cardBean.bind_goods)) {
            map.put("goods", cardBean.bind_goods);
        }
        if (!TextUtils.isEmpty(promoCode)) {
            map.put("promo_code", promoCode);
        }
        showProgress();
        Xutils.getInstance().post2("https://m.shop.example/api/app_pay.php", map, new Xutils.X2CallBack() {

            @Override
            public void onResponse(String result) {
                dismissProgress();
                ELogUtils.e("支付结果 " + result);
                AllPayBean allPayBean = JsonUtil.parseJsonToBean(result, AllPayBean.class);
                if (allPayBean != null) {
                    // "1014" carries a payment string. The new order number is saved in the field
                    // and as "ddno" before the client launches, so the later query can find it.
                    if ("1014".equals(allPayBean.code)) {
                        order_num = allPayBean.order_num;
                        SPUtil.saveStringData(BasePayTwoActivity.this.mContext, "ddno", order_num);
                        if ("wechat".equals(method)) {
                            launchWeChat(allPayBean.pay_str);
                        } else if ("alipay".equals(method)) {
                            launchALiPay(allPayBean.pay_str);
                        } else if ("unionpay".equals(method)) {
                            launchUnionPay(allPayBean.pay_str);
                        }
                    } else if ("1006".equals(allPayBean.code)) {
                        resultPay(allPayBean.message, R.drawable.pay_success, null);
                    } else {
                        resultPay(allPayBean.message, R.drawable.pay_fail, null);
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
     * 所有支付
     */
    protected void allLiveHomePay(Map<String, String> orderMap, String spend, final String method) {
        // Live-home orders use postLiveHomeOrder, which takes the order map, spend, token and
        // method as separate arguments. The response is handled as in allPay, except that outcomes
        // go to the result page through resultPayTwo.
        showProgress();
        Xutils.getInstance().postLiveHomeOrder("https://m.shop.example/live/api/app_pay.php?", orderMap,
                spend, CommonUtils.getToken(), method, new Xutils.X2CallBack() {
                    @Override
                    public void onResponse(String result) {
                        dismissProgress();
                        ELogUtils.e("支付结果 " + result);
                        AllPayBean allPayBean = JsonUtil.parseJsonToBean(result, AllPayBean.class);
                        if (allPayBean != null) {
                            if ("1014".equals(allPayBean.code)) {
                                order_num = allPayBean.order_num;
                                SPUtil.saveStringData(BasePayTwoActivity.this.mContext, "ddno", order_num);
                                if ("wechat".equals(method)) {
                                    launchWeChat(allPayBean.pay_str);
                                } else if ("alipay".equals(method)) {
                                    launchALiPay(allPayBean.pay_str);
                                } else if ("unionpay".equals(method)) {
                                    launchUnionPay(allPayBean.pay_str);
                                }
                            } else if ("1006".equals(allPayBean.code)) {
                                resultPayTwo(allPayBean.message, R.drawable.pay_success, null);
                            } else if ("1002".equals(allPayBean.code)) {
                                // "1002" opens the login screen only; no result page opens, and
                                // the order is not retried.
                                LoginActivity.openActivity(BasePayTwoActivity.this, "");
                            } else {
                                resultPayTwo(allPayBean.message, R.drawable.pay_fail, null);
                            }
                        }
                    }

                    @Override
                    public void onError() {
                        dismissProgress();
                    }
                });
    }

    //启动微信支付
    private void launchWeChat(String pay_str) {
        // pay_str holds key=value pairs joined by '&'. Each pair is split only at its first '=',
        // so a value may itself contain '='; for example "sign=ab=c" yields "ab=c".
        String[] split = pay_str.split("&");
        for (int i = 0; i < split.length; i++) {
            ELogUtils.e("sssppp1" + split[i].toString());
        }
        for (String text : split) {
            String[] split1 = text.split("=", 2);
            // Pairs are matched against field names with contains on the whole pair text, not an
            // exact key test. Each if is checked separately, so one pair can fill more than one
            // field.
            if (text.contains("appid")) {
                req.appId = split1[1];
            }
            if (text.contains("partnerid")) {
                req.partnerId = split1[1];
            }
            if (text.contains("prepayid")) {
                req.prepayId = split1[1];
            }
            if (text.contains("noncestr")) {
                req.nonceStr = split1[1];
            }
            if (text.contains("timestamp")) {
                req.timeStamp = split1[1];
            }
            // An out_trade_no pair updates order_num, but not "ddno", so the later server query
            // uses this number.
            if (text.contains("out_trade_no")) {
                order_num = split1[1];
            }
            if (text.contains("package")) {
                req.packageValue = split1[1];
            }
            if (text.contains("sign")) {
                req.sign = split1[1];
            }
        }
        // The request is sent only if the installed WeChat reports an API level at or above this
        // value; a lower level shows the install prompt instead.
        if (msgApi.getWXAppSupportAPI() >= 570425345) {
            EToastUtils.showToast("加载中，请稍后...");
            msgApi.registerApp(Constants.APP_ID);
            msgApi.sendReq(req);
        } else {
            EToastUtils.showLongToast("请下载安装微信客户端！");
        }
    }

    //启动支付宝支付
    private void launchALiPay(final String pay_str) {
        // PayTask.pay blocks until the Alipay flow ends, so it must not run on the main thread; a
        // new thread is started for each payment.
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(BasePayTwoActivity.this);
                String result = alipay.pay(pay_str, true);
                // The result travels as message 116 to mHandler, so the toast and follow-up run on
                // the main thread rather than on this worker.
                Message msg = new Message();
                msg.what = 116;//RQF_PAY;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    //启动银联支付
    private void launchUnionPay(String pay_str) {
        //通过返回参数中的TN号发起银联的控件支付：
        try {
            // The whole pay_str is used as the transaction number, and mMode is passed along
            // unchanged.
            String tn = pay_str;
            // The control's result comes back through onActivityResult under the "pay_result"
            // extra. If the launch fails, the exception is printed and the user is told.
            UPPayAssistEx.startPay(this, null, null, tn, mMode);
        } catch (Exception e) {
            e.printStackTrace();
            EToastUtils.showToast("银联支付启动失败，请重试");
        }
    }

    /**
     * 微信支付
     */
    protected void openWeiXin(final CardBean cardBean, String price, String promoCode,
                              final String account, String token, boolean islogin) {
        // A logged-out caller is only sent to login; this method does not resume the payment
        // afterwards.
        if (!islogin) {
            LoginActivity.openActivity(this, "");
        } else {
            HashMap<String, String> map = new HashMap<>();
            // This endpoint expects the keys "account" and "cardtype" (allPay sends "user" and
            // "goods"), and the token comes from the caller rather than from CommonUtils.
            map.put("account", account);
            if (!TextUtils.isEmpty(cardBean.card_class)) {
                map.put("cardtype", cardBean.card_class);
            } else if (!TextUtils.isEmpty(cardBean.bind_goods)) {
                map.put("cardtype", cardBean.bind_goods);
            }
            map.put("token", token);
            map.put("spend", price);
            if (!TextUtils.isEmpty(promoCode)) {
                map.put("promo_code", promoCode);
            }
            Xutils.getInstance().post("https://www.shop.example/App_Wx/wxPay/app_WxPay.php", map, new Xutils.XCallBack() {
                @Override
                public void onResponse(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // A response without a "message" key is treated as a WeChat order. If any
                        // required field is missing, getString throws JSONException and the error
                        // toast below is shown.
                        if (!jsonObject.has("message")) {
                            ELogUtils.e("dddddd  存" + jsonObject.getString("out_trade_no"));
                            // out_trade_no is stored only under "ddno"; order_num is not updated
                            // on this path.
                            SPUtil.saveStringData(BasePayTwoActivity.this, "ddno", jsonObject.getString("out_trade_no"));
                            req.appId = jsonObject.getString("appid");
                            req.partnerId = jsonObject.getString("partnerid");
                            req.prepayId = jsonObject.getString("prepayid");
                            req.nonceStr = jsonObject.getString("noncestr");
                            req.timeStamp = jsonObject.getString("timestamp");
                            req.packageValue = jsonObject.getString("package");
                            req.sign = jsonObject.getString("sign");
                            sendPayReq();
                        } else {
                            // A response with a message is read as an error object. Code "1006"
                            // shows a fixed deduction-success text; any other code shows the
                            // server's own message.
                            AliFalseCode aliFalseCode = JsonUtil.parseJsonToBean(result, AliFalseCode.class);
                            if (aliFalseCode != null) {
                                if ("1006".equals(aliFalseCode.code)) {
                                    MyDialogUtils.onShowDialogFalse(BasePayTwoActivity.this, "同币抵扣成功！", null);
                                } else {
                                    MyDialogUtils.onShowDialogFalse(BasePayTwoActivity.this, aliFalseCode.message, null);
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
    }

    /**
     * Sends the req that openWeiXin filled from JSON, using the same version check and
     * re-registration as launchWeChat.
     */
    private void sendPayReq() {
        if (msgApi.getWXAppSupportAPI() >= 570425345) {
            EToastUtils.showToast("加载中，请稍后...");
            msgApi.registerApp(Constants.APP_ID);
            msgApi.sendReq(req);
        } else {
            EToastUtils.showLongToast("请下载安装微信客户端！");
        }
    }

    /**
     * 支付宝支付
     */
    protected void openZhiFuBao(final CardBean cardBean, String price, String promoCode, final String account,
                                String token, boolean islogin) {
        // Same login gate as openWeiXin, but this endpoint expects the keys "user" and "card" for
        // the account and goods.
        if (!islogin) {
            LoginActivity.openActivity(this, "");
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("user", account);
            if (!TextUtils.isEmpty(cardBean.card_class)) {
                map.put("card", cardBean.card_class);
            } else if (!TextUtils.isEmpty(cardBean.bind_goods)) {
                map.put("card", cardBean.bind_goods);
            }
            map.put("token", token);
            map.put("spend", price);
            if (!TextUtils.isEmpty(promoCode)) {
                map.put("promo_code", promoCode);
            }
            Xutils.getInstance().post("https://www.shop.example/android_pay/index.php", map, new Xutils.XCallBack() {
                @Override
                public void onResponse(String result) {
                    // An empty body shows a dialog and starts nothing.
                    if (TextUtils.isEmpty(result)) {
                        MyDialogUtils.onShowDialogFalse(BasePayTwoActivity.this, "预订单信息为空,请重试！", null);
                    } else {
                        final String payInfo = result;
                        // The body is first tried as an error object. A non-null result shows its
                        // message, and code "1006" also runs LoginUtil.defaultLogin. Only when the
                        // parse gives null is the raw body passed to Alipay as the order string.
                        AliFalseCode aliFalseCode = JsonUtil.parseJsonToBean(payInfo, AliFalseCode.class);
                        if (aliFalseCode != null) {
                            MyDialogUtils.onShowDialogTrue(BasePayTwoActivity.this, aliFalseCode.message, null);
                            if ("1006".equals(aliFalseCode.code)) {
                                LoginUtil.defaultLogin(BasePayTwoActivity.this);
                            }
                        } else {
                            // Same worker-thread pattern as launchALiPay. order_num is not set
                            // here, so a "9000" result queries with whatever order number the
                            // field already holds.
                            final Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(BasePayTwoActivity.this);
                                    String result = alipay.pay(payInfo, true);
                                    Message msg = new Message();
                                    msg.what = 116;//RQF_PAY;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };
                            // 必须异步调用
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the UnionPay control's return for any requestCode or resultCode. An intent
        // without extras is ignored.
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null) {
            return;
        }
        Bundle bundle = data.getExtras();
        if (bundle == null) {
            return;
        }
        // The comparisons below ignore case. A missing or unknown "pay_result" matches no branch,
        // so no page opens.
        String result = data.getExtras().getString("pay_result");
        ELogUtils.e("ddddpay_result   " + result);
        if ("success".equalsIgnoreCase(result)) {
            //支付成功后,要查询后台结果
            getresultYinLian();
        } else if ("fail".equalsIgnoreCase(result)) {
            resultPayTwo("支付失败！", R.drawable.pay_fail, null);
        } else if ("cancel".equalsIgnoreCase(result)) {
             resultPayTwo("用户取消了支付", R.drawable.pay_fail, null);
        }
    }

    /**
     * 银联支付通过查询后台结果
     */
    private void getresultYinLian() {
        // Used after both an Alipay "9000" and a UnionPay success. It queries the server with
        // order_num and the current token.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("out_trade_no", order_num);
        map.put("token", CommonUtils.getToken());
        Xutils.getInstance().post("https://www.shop.example/App_Wx/wxPay/app_query.php", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                MyGeneralBean generalBean = JsonUtil.parseJsonToBean(result, MyGeneralBean.class);
                if (generalBean != null) {
                    // On "success", a non-null end_timestamp is saved as "user_end_time" before
                    // the code picks which page to open.
                    if ("success".equals(generalBean.status)) {
                        String end_time = generalBean.end_time;
                        String end_timestamp = generalBean.end_timestamp;
                        //key:user_end_time   value:过期时间的时间戳
                        if (end_timestamp != null) {
                            SPUtil.saveStringData(BasePayTwoActivity.this, "user_end_time", end_timestamp);
                        }
                        // Routing order: goods_type "拼团订单" opens the group-success page with
                        // order_num; otherwise type "12" opens the number page with weixin as
                        // "num", and type "6" opens PayresultTwoActivity directly. type is read
                        // only when goods_type is non-empty.
                        if (!TextUtils.isEmpty(generalBean.goods_type)) {
                            if (generalBean.goods_type.equals("拼团订单")) {//拼团
                                Intent intent = new Intent(BasePayTwoActivity.this, SpellGroupSuccessActivity.class);
                                intent.putExtra("spell_ddno", order_num);
                                startActivity(intent);
                                // Result code 22 is what the caller receives once this activity
                                // finishes; this method does not finish it.
                                setResult(22);
                            } else if (generalBean.type.equals("12")) {
                                Intent intent = new Intent(BasePayTwoActivity.this, PayresultTwoNumberActivity.class);
                                intent.putExtra("isresult", "result");
                                intent.putExtra("num", generalBean.weixin);
                                startActivity(intent);
                            } else if (generalBean.type.equals("6")) {
                                Intent intent = new Intent(BasePayTwoActivity.this, PayresultTwoActivity.class);
                                intent.putExtra("isresult", "result");
                                startActivity(intent);
                            } else {
                                if (end_time != null && !TextUtils.isEmpty(end_time)) {
                                    resultPayTwo("支付成功！", R.drawable.pay_success, generalBean);
                                } else {
                                    resultPayTwo("支付成功！", R.drawable.pay_success, generalBean);
                                }
                            }
                        } else {
                            // An empty goods_type skips type routing and opens the success page
                            // through resultPayTwo.
                            resultPayTwo("支付成功！", R.drawable.pay_success, generalBean);
                        }
                    } else {
                        // Any status other than "success" opens the failure page. A null parse
                        // opens nothing.
                        resultPayTwo("支付失败！", R.drawable.pay_fail, null);
                        ELogUtils.e("pay-------查询22222222222");
                    }
                }

            }
        });
    }

    /**
     * @param msg
     * @param imgRes
     * @param myGeneralBean
     */
    private void resultPay(String msg, final int imgRes, MyGeneralBean myGeneralBean) {
        //首先判断是否是支付成功,成功启动支付成功完善信息,失败弹窗提示用户
        if ("支付成功！".equals(msg)) {
            // Success opens PayresultActivity with the bean's pay_method, end_time, gift_str and
            // amount as extras, so this branch needs a non-null bean.
            Intent intent = new Intent(this, PayresultActivity.class);
            intent.putExtra("card", myGeneralBean.pay_method);
            intent.putExtra("member_end_time", myGeneralBean.end_time);
            intent.putExtra("add_month", myGeneralBean.gift_str);
            intent.putExtra("amount", myGeneralBean.amount);
            startActivity(intent);
        } else {
            // Any other message, including a server message passed with the success icon from a
            // "1006" code, shows a dialog titled "支付失败" whose listeners are empty.
            DialogUtils.showResult(this, msg, imgRes, "支付失败", new DialogUtils.OnDialogListener() {
                @Override
                public void onConfirmClick(String text) {

                }

                @Override
                public void onCancelClick(String text) {

                }
            });
        }
    }

    /**
     * Always opens PayresultTwoActivity; only the "isresult" extra differs. The exact text "支付成功！"
     * gives "result", and anything else gives "failure", for example "支付失败" from mHandler.
     */
    private void resultPayTwo(String msg, final int imgRes, MyGeneralBean myGeneralBean) {
        //首先判断是否是支付成功,成功与失败都进入支付结果页
        if ("支付成功！".equals(msg)) {
            Intent intent = new Intent(this, PayresultTwoActivity.class);
            intent.putExtra("isresult", "result");
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, PayresultTwoActivity.class);
            intent.putExtra("isresult", "failure");
            startActivity(intent);
        }
    }

    /**
     * 拼团购买支付接口
     */

    protected void SpellGroupPay(String goods, String groupType, String spend, String promoCode, String
            account,
                                 final String method, String title, String orderNum) {
        // Pays for a group-buy order. Goods, promo_code, group_type, title and orderNum are sent
        // only when non-empty; empty ones are left out rather than sent as empty strings.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user", account);
        map.put("token", CommonUtils.getToken());
        map.put("method", method);
        map.put("spend", spend);
        //terrace
        String umeng_channel = CommonUtils.getAppMetaData(this, "UMENG_CHANNEL");
        if (!TextUtils.isEmpty(umeng_channel) && umeng_channel.equals("1")) {
            map.put("terrace", "360yypt");
        } else if (!TextUtils.isEmpty(umeng_channel) && umeng_channel.equals("2")) {
            map.put("terrace", "yyb");
        } else if (!TextUtils.isEmpty(umeng_channel) && umeng_channel.equals("3")) {
            map.put("terrace", "xiaomi");
        } else if (!TextUtils.isEmpty(umeng_channel) && umeng_channel.equals("4")) {
            map.put("terrace", "bdsjzs");
        } else if (!TextUtils.isEmpty(umeng_channel) && umeng_channel.equals("5")) {
            map.put("terrace", "az");
        } else if (!TextUtils.isEmpty(umeng_channel) && umeng_channel.equals("6")) {
            map.put("terrace", "wdj");
        } else if (!TextUtils.isEmpty(umeng_channel) && umeng_channel.equals("7")) {
            map.put("terrace", "huawei");
        } else if (!TextUtils.isEmpty(umeng_channel) && umeng_channel.equals("8")) {
            map.put("terrace", "oppo");
        } else if (!TextUtils.isEmpty(umeng_channel) && umeng_channel.equals("9")) {
            map.put("terrace", "tz100");
        } else if (!TextUtils.isEmpty(umeng_channel) && umeng_channel.equals("10")) {
            map.put("terrace", "vivo");
        } else if (!TextUtils.isEmpty(umeng_channel) && umeng_channel.equals("11")) {
            map.put("terrace", "yhk-shu");
        } else if (!TextUtils.isEmpty(umeng_channel) && umeng_channel.equals("13")) {
            map.put("terrace", "jrtt");
        }

        if (!TextUtils.isEmpty(goods)) {
            map.put("goods", goods);
        }
        if (!TextUtils.isEmpty(promoCode)) {
            map.put("promo_code", promoCode);
        }
        if (!TextUtils.isEmpty(groupType)) {
            map.put("group_type", groupType);
        }

        if (!TextUtils.isEmpty(title)) {
            map.put("title", title);
        }

        if (!TextUtils.isEmpty(orderNum)) {
            map.put("orderNum", orderNum);
        }

        showProgress();
        Xutils.getInstance().post2("https://m.shop.example/api/app_pay.php", map, new Xutils.X2CallBack() {

            @Override
            public void onResponse(String result) {
                dismissProgress();
                ELogUtils.e("支付结果 " + result);
                AllPayBean allPayBean = JsonUtil.parseJsonToBean(result, AllPayBean.class);
                if (allPayBean != null) {
                    // "1014" is handled as in allPay: the new number is saved in order_num and
                    // "ddno" before the client is launched.
                    if ("1014".equals(allPayBean.code)) {
                        order_num = allPayBean.order_num;
                        SPUtil.saveStringData(BasePayTwoActivity.this.mContext, "ddno", order_num);
                        if ("wechat".equals(method)) {
                            launchWeChat(allPayBean.pay_str);
                        } else if ("alipay".equals(method)) {
                            launchALiPay(allPayBean.pay_str);
                        } else if ("unionpay".equals(method)) {
                            launchUnionPay(allPayBean.pay_str);
                        }
                    } else if ("1006".equals(allPayBean.code)) {
                        // "1006" means no client is needed. The number is saved as "ddno" and the
                        // group-success page opens with it, but order_num is left unchanged.
                        SPUtil.saveStringData(mContext, "ddno", allPayBean.order_num);
                        Intent intent = new Intent(BasePayTwoActivity.this, SpellGroupSuccessActivity.class);
                        intent.putExtra("spell_ddno", allPayBean.order_num);
                        startActivity(intent);
                    } else {
                        // Any other code shows the server's message in resultPay's failure dialog.
                        resultPay(allPayBean.message, R.drawable.pay_fail, null);
                    }
                }
            }

            @Override
            public void onError() {
                dismissProgress();
            }
        });
    }
}
