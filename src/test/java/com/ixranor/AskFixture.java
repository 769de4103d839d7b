package com.ixranor;

import com.ixranor.utils.MD5Encoder;
import com.ixranor.utils.SPUtil;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Set-up shared by the ask-a-teacher tests: a logged-in user (what LoginActivity stores after the
 * backend's own login endpoint answers) and questions asked through the backend's own endpoints.
 */
public final class AskFixture {
    private AskFixture() {
    }

    /** Logs in through ulogin.php and stores what LoginActivity's success path stores. */
    public static void login(String user) throws Exception {
        String pwd = MD5Encoder.encode("demo1234");
        JSONObject o = new JSONObject(call("https://login.studyapp.example/ulogin.php?login_method=1&type=json&username=" + user + "&userpwd=" + pwd, null));
        android.content.Context c = Screens.app();
        SPUtil.saveBooleanData(c, "islanding", true);
        SPUtil.saveStringData(c, "username", user);
        SPUtil.saveStringData(c, "userpwd", pwd);
        SPUtil.saveStringData(c, "PHPSESSID", o.getJSONObject("state").getString("token"));
        SPUtil.saveStringData(c, "user_per_id", o.getJSONObject("data").getString("user_per_id"));
        SPUtil.saveBooleanData(c, "isVip", true);
    }

    /** Asks a question as the logged-in user (kind 1 text, 2 video, 3 voice); gives its id. */
    public static String ask(int kind, int grade, int course, String title, String content) throws Exception {
        String url = "https://ask.learnapp.example/api/" + (kind == 1 ? "user_text_submit.php" : "user_video_submit.php")
                + "?submit=submit&client_version=new&channel=android&status=" + kind + "&grade=" + grade + "&course=" + course
                + "&title=" + URLEncoder.encode(title, "UTF-8") + "&content=" + URLEncoder.encode(content, "UTF-8");
        return new JSONObject(call(url, SPUtil.getStringData(Screens.app(), "PHPSESSID", null))).getJSONObject("data").getString("id");
    }

    /** Waits for a user's next tap: CommonUtils.isFastDoubleClick drops taps within a second (real clock) of the last one. */
    public static void nextTap() throws InterruptedException {
        Thread.sleep(1000);
    }

    /** FileProvider keeps the storage roots of the first test that used it, but each test has its own folders. */
    public static void freshFileProvider() throws Exception {
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    static String call(String url, String session) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (session != null) c.setRequestProperty("Cookie", "PHPSESSID=" + session);
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
