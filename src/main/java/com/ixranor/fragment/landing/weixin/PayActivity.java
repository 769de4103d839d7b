/*
 * Runs a recharge screen that shows a stored amount and user name, downloads payment settings as
 * XML, and builds signed payment requests. initData starts the settings download through
 * requestPayXml, and parsePayInfo stores the app id, merchant id and API key in fields that the
 * signing code reads later. genProductArgs signs a parameter list and serializes it as XML,
 * parseXml turns flat XML into a map, and genPayReq fills payReq from prepayResult and signs it.
 * sendPayReq passes payReq on, so prepayResult must be set before genPayReq, and genPayReq must
 * run before sendPayReq.
 */
package com.ixranor.fragment.landing.weixin;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Xml;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.a.c_2;
import com.ixranor.R;
import com.ixranor.b.BaseActivity;
import com.ixranor.c.PayInfo;
import com.ixranor.e.AppConfig;
import com.ixranor.e.LogUtil;
import com.ixranor.e.PreferenceUtil;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.sourceforge.simcpux.DigestUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;

public class PayActivity extends BaseActivity  {
    private final static String TAG = "MicroMsg.SDKSample.PayActivity";

    TextView phoneText;
    EditText phoneEdit;
    /**
     * Filled by parsePayInfo from the APP_ID element, and null until the settings XML has been
     * parsed.
     */
    String appId;
    String mchId;
    /**
     * Used as the trailing key value in buildSign. While it is still null, the signed text ends in
     * key=null, because StringBuilder appends null as that text.
     */
    String apiKey;
    private ImageView backButton;
    private TextView moneyText, nameText, titleText;
    private Button submitButton;
    /**
     * 金额
     */
    private String money = null;
    /**
     * Created in onCreate and filled field by field in genPayReq. sendPayReq passes it on as it
     * stands.
     */
    com.c.a.b.f.a_2 payReq;
    final com.c.a.b.g.a_2 wxApi = com.c.a.b.g.c.a(this, null);
    /**
     * genPayReq reads prepay_id from this map, so it has to be set before that call.
     */
    Map<String, String> prepayResult;
    Handler handler = new PayHandler(this);
    /**
     * 支付验证信息
     */
    private PayInfo payInfo;
    /**
     * Collects every sign string built by buildSignWithKey, separated by blank lines, and grows
     * with each call.
     */
    StringBuffer debugLog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_online_ordering_form);
        payReq = new com.c.a.b.f.a_2();
        debugLog = new StringBuffer();
        wxApi.a(appId);
        initViews();
        initData();
    }

    private void initViews() {
        wxApi.a(appId);

        // If there is no payMoney preference, money stays null and initData shows ¥null.00.
        money = PreferenceUtil.getString(this, "payMoney", null);
        LogUtil.log("money", money);

        backButton = (ImageView) findViewById(R.id.bt_classify_leftaa_bar);
        moneyText = (TextView) findViewById(R.id.tv_from_money);
        nameText = (TextView) findViewById(R.id.tv_form_name);
        phoneText = (TextView) findViewById(R.id.tv_form_phone);
        phoneEdit = (EditText) findViewById(R.id.ed_from_phone);
        submitButton = (Button) findViewById(R.id.bt_form_submit);
        titleText = (TextView) findViewById(R.id.tv_title);
    }

    private void initData() {
        titleText.setText("在线充值");
        // The stored amount is shown with a fixed .00 suffix, so 50 becomes ¥50.00.
        moneyText.setText("¥" + money + ".00");
        String name = PreferenceUtil.getString(this, "username", "");
        // An empty or missing username leaves the layout's default text in place.
        if (!name.equals("")) {
            nameText.setText(name);
        }
        // Starts the settings download before the listeners are attached, and its result arrives
        // later through PayXmlCallback.
        requestPayXml();
        backButton.setOnClickListener(new BackClickListener(this));
        submitButton.setOnClickListener(new SubmitClickListener(this));
    }

    final void sendPayReq() {
        Log.e("--------", "进入了sendPayReq");
        wxApi.a(AppConfig.APP_ID);
        wxApi.a(payReq);
        LogUtil.log("registerApp", "registerApp");
    }

    /**
     * Each start tag other than the root xml becomes an entry from tag name to its text, so
     * <xml><prepay_id>abc</prepay_id></xml> gives {prepay_id=abc}. A repeated tag keeps its last
     * value. An element with child elements makes nextText throw, and any exception makes the
     * method return null instead of a partial map.
     */
    public Map parseXml(String xmlString) {
        Map<String, String> xml = null;
        try {
            xml = new HashMap();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xmlString));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                String nodeName = parser.getName();
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if ("xml".equals(nodeName) == false) {
                            String nodeValue = parser.nextText();
                            xml.put(nodeName, nodeValue);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = parser.next();
            }
            return xml;
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * Writes each pair as <name>value</name> inside one <xml> element, in list order, inserting
     * names and values as given.
     */
    private String toXml(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        sb.append("<xml>");
        for (int i = 0; i < params.size(); i++) {
            sb.append("<" + params.get(i).getName() + ">");
            sb.append(params.get(i).getValue());
            sb.append("</" + params.get(i).getName() + ">");
        }
        sb.append("</xml>");
        LogUtil.log("StringBuilder", sb.toString());
        return sb.toString();
    }


    /**
     * Joins the pairs as name=value& in list order, appends key=apiKey, and returns the digest in
     * upper case. For [(appid,A),(body,B)], the digested text is appid=A&body=B&key= followed by
     * apiKey. List order is part of the signed text, so callers control it.
     */
    private String buildSign(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append(apiKey);
        String packageSign = DigestUtil.digest(sb.toString().getBytes()).toUpperCase();
        LogUtil.log("packageSign", packageSign);
        return packageSign;
    }

    final void requestPrepay() {
        new PrepayTask(this).execute();
    }

    final String genProductArgs() {
        StringBuffer xml = new StringBuffer();
        String sign = "";
        String nonceStr = "";
        try {
            nonceStr = randomNonce();
            xml.append("</xml>");
            // Parameters are added in ascending name order because buildSign signs them in list
            // order.
            List<NameValuePair> packageParams = new LinkedList<NameValuePair>();
            packageParams.add(new BasicNameValuePair("appid", appId));
            packageParams.add(new BasicNameValuePair("body", "weixin"));
            packageParams.add(new BasicNameValuePair("mch_id", mchId));
            packageParams.add(new BasicNameValuePair("nonce_str", nonceStr));
            packageParams.add(new BasicNameValuePair("notify_url", "http://203.0.113.10/test"));
            packageParams.add(new BasicNameValuePair("out_trade_no", randomOutTradeNo()));
            packageParams.add(new BasicNameValuePair("spbill_create_ip", "127.0.0.1"));
            packageParams.add(new BasicNameValuePair("total_fee", "1"));
            packageParams.add(new BasicNameValuePair("trade_type", "APP"));
            sign = buildSign(packageParams);
            // The sign pair is appended after signing, so it is not part of its own digest.
            packageParams.add(new BasicNameValuePair("sign", sign));
            String xmlstring = toXml(packageParams);
            // The XML is encoded with the platform default charset and decoded as ISO8859-1, so
            // each byte becomes one char of the returned string.
            sign = new String(xmlstring.toString().getBytes(), "ISO8859-1");
        } catch (Exception e) {
            LogUtil.log(TAG, "genProductArgs fail, ex = " + e.getMessage());
            // Any failure makes the method return null.
            sign = null;
        }
        return sign;
    }

    final void genPayReq() {

        Log.e("--------", "进入了genPayReq");
        payReq.c = appId;
        payReq.d = mchId;
        payReq.e = prepayResult.get("prepay_id");
        payReq.h = "Sign=WXPay";
        payReq.f = randomNonce();
        // Seconds since the epoch, so 12345678 ms gives 12345.
        payReq.g = String.valueOf(currentTimestamp());

        // Keys are listed in ascending name order because buildSignWithKey signs them in list
        // order.
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", payReq.c));
        signParams.add(new BasicNameValuePair("noncestr", payReq.f));
        signParams.add(new BasicNameValuePair("package", payReq.h));
        signParams.add(new BasicNameValuePair("partnerid", payReq.d));
        signParams.add(new BasicNameValuePair("prepayid", payReq.e));
        signParams.add(new BasicNameValuePair("timestamp", payReq.g));

        // Unlike buildSign, this digest is not converted to upper case.
        payReq.i = buildSignWithKey(signParams);
        LogUtil.log("signParams", signParams.toString());
    }

    // Signs with the key from AppConfig instead of the downloaded API key.
    private String buildSignWithKey(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append(AppConfig.API_KEY);
        this.debugLog.append("sign str\n").append(sb.toString()).append("\n\n");
        String appSign = DigestUtil.digest(sb.toString().getBytes());
        Log.e("orion", appSign);
        return appSign;
    }

    private String randomNonce() {
        Random random = new Random();
        // The digest input is a random integer from 0 to 9999, so the nonce has at most 10,000
        // possible values.
        String randomNonce = DigestUtil.digest(String.valueOf(
                random.nextInt(10000)).getBytes());
        return randomNonce;
    }

    private long currentTimestamp() {//在payReq.g = String.valueOf(currentTimestamp());里用

        return System.currentTimeMillis() / 1000l;
    }

    private String randomOutTradeNo() {
        Random random = new Random();
        // Uses the same scheme as randomNonce, the digest of a random integer below 10000.
        return DigestUtil.digest(String.valueOf(random.nextInt(10000)).getBytes());
    }


    /**
     * A data start tag creates a fresh PayInfo, and the APP_ID, MCH_ID and API_KEY tags then set
     * both the matching field and the PayInfo. A key tag that comes before any data tag finds
     * payInfo null. That exception is caught and printed, and parsing stops there. The payInfo
     * field is returned either way, so the result can be null or an earlier result.
     */
    private PayInfo parsePayInfo(String xml) {
        try {
            byte[] bytesString = xml.getBytes();
            ByteArrayInputStream tInputStringStream = new ByteArrayInputStream(bytesString);
            XmlPullParser parser = Xml.newPullParser();
            // The bytes come from the default charset but are parsed as UTF-8.
            parser.setInput(tInputStringStream, "UTF-8");
            int event = parser.getEventType();
            String eventName;
            while (event != XmlPullParser.END_DOCUMENT) {
                eventName = parser.getName();
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if ("data".equals(eventName)) {
                            payInfo = new PayInfo();
                            List<PayInfo> data = new ArrayList<>();
                        } else if ("APP_ID".equals(eventName)) {
                            appId = parser.nextText();
                            payInfo.setAppId(appId);
                        } else if ("MCH_ID".equals(eventName)) {
                            mchId = parser.nextText();
                            payInfo.setMchId(mchId);
                        } else if ("API_KEY".equals(eventName)) {
                            apiKey = parser.nextText();
                            payInfo.setApiKey(apiKey);
                        }
                        break;
                    default:
                        break;
                }
                event = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payInfo;
    }

    private void requestPayXml() {
        c_2 xutils = new c_2();
        // Fetches the settings file with a GET request. PayXmlCallback is built with this
        // activity.
        xutils.a(com.a.a.d.b.d.GET, "http://m.shop.example/pay/pay.xml", new PayXmlCallback(this));
    }
}
