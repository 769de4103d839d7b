package com.ixranor.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ixranor.global.DeskMate100Application;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's HTTP layer over xUtils 3. Every request carries the login session as the cookie
 * PHPSESSID (SP "PHPSESSID") when there is one. Answers arrive as the raw body on the main thread;
 * on a failed request (no connection, HTTP error status) an X2CallBack gets onError(), an XCallBack
 * nothing.
 */
public class Xutils {

    private static final Xutils instance = new Xutils();

    public static Xutils getInstance() {
        return instance;
    }

    public interface XCallBack {
        void onResponse(String result);
    }

    public interface X2CallBack extends XCallBack {
        void onError();
    }

    public interface XUpLoadFile {
        void onSuccess(String result);

        void onFinished();
    }

    public interface XDownLoadCallBack {
        void onStarted();

        void onLoading(long total, long current, boolean isDownloading);

        void onSuccess(File result);

        void onError();

        void onFinished();
    }

    public void get(String url, XCallBack callBack) {
        get(url, null, callBack);
    }

    public void get2(String url, X2CallBack callBack) {
        get(url, null, callBack);
    }

    /** GET; the parameters go into the query string. */
    public void get(String url, Map<String, String> params, XCallBack callBack) {
        RequestParams requestParams = newParams(url);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) requestParams.addQueryStringParameter(e.getKey(), e.getValue());
            }
        }
        x.http().get(requestParams, new StringCallback(callBack));
    }

    /** POST; the parameters go in a form body. */
    public void post(String url, Map<String, String> params, XCallBack callBack) {
        x.http().post(formParams(url, params), new StringCallback(callBack));
    }

    /** The pay and search callers' POST: the same form POST as post(). */
    public void post2(String url, Map<String, String> params, X2CallBack callBack) {
        post(url, params, callBack);
    }

    /** POSTs a live-class order: the order fields plus spend, token and method. */
    public void postLiveHomeOrder(String url, Map<String, String> orderMap, String spend, String token, String method, X2CallBack callBack) {
        Map<String, String> params = new HashMap<>();
        if (orderMap != null) params.putAll(orderMap);
        params.put("spend", spend);
        params.put("token", token);
        params.put("method", method);
        post(url, params, callBack);
    }

    /** Multipart POST of the fields and files. */
    public void upLoadFile(String url, Map<String, String> params, Map<String, File> files, final XUpLoadFile callBack) {
        RequestParams requestParams = formParams(url, params);
        requestParams.setMultipart(true);
        if (files != null) {
            for (Map.Entry<String, File> e : files.entrySet()) {
                requestParams.addBodyParameter(e.getKey(), e.getValue());
            }
        }
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                rethrowCallbackError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                callBack.onFinished();
            }
        });
    }

    /** Downloads url to savePath; a null path means the update APK file, FileUtil.filess. */
    public void downLoadFile(String url, String savePath, final XDownLoadCallBack callBack) {
        RequestParams requestParams = newParams(url);
        if (savePath == null && FileUtil.filess != null) savePath = FileUtil.filess.getAbsolutePath();
        if (savePath != null) requestParams.setSaveFilePath(savePath);
        x.http().get(requestParams, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
                callBack.onStarted();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                callBack.onLoading(total, current, isDownloading);
            }

            @Override
            public void onSuccess(File result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                rethrowCallbackError(ex, isOnCallback);
                callBack.onError();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                callBack.onFinished();
            }
        });
    }

    private static RequestParams formParams(String url, Map<String, String> params) {
        RequestParams requestParams = newParams(url);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) requestParams.addBodyParameter(e.getKey(), e.getValue());
            }
        }
        return requestParams;
    }

    /** Request to url with the session cookie; xUtils' own cookie store is not used. */
    private static RequestParams newParams(String url) {
        RequestParams requestParams = new RequestParams(escapeUrl(url));
        requestParams.setUseCookie(false);
        Context context = DeskMate100Application.getContext();
        String session = context != null ? SPUtil.getStringData(context, "PHPSESSID", null) : null;
        if (!TextUtils.isEmpty(session)) requestParams.setHeader("Cookie", "PHPSESSID=" + session);
        return requestParams;
    }

    /**
     * Percent-encodes what may not stand in a URL (spaces, non-ASCII text the callers concatenate),
     * as Android's own HTTP stack does; everything else is left as written.
     */
    static String escapeUrl(String url) {
        StringBuilder sb = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            if (c <= 0x20 || c >= 0x7f || "\"<>\\^`{|}".indexOf(c) >= 0) {
                sb.append('%').append(String.format("%02X", c));
            } else {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }

    /** An exception thrown by the caller's own callback code is not a request failure: let it surface. */
    private static void rethrowCallbackError(Throwable ex, boolean isOnCallback) {
        if (!isOnCallback) return;
        if (ex instanceof RuntimeException) throw (RuntimeException) ex;
        if (ex instanceof Error) throw (Error) ex;
        throw new RuntimeException(ex);
    }

    /** Hands the body to the caller's callback; failures go to X2CallBack.onError(). */
    private static class StringCallback implements Callback.CommonCallback<String> {
        private final XCallBack callBack;

        StringCallback(XCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onSuccess(String result) {
            callBack.onResponse(result);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            rethrowCallbackError(ex, isOnCallback);
            if (callBack instanceof X2CallBack) ((X2CallBack) callBack).onError();
        }

        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }
    }
}
