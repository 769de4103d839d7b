package com.ixranor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixranor.ui.activity.home.WhiteboardliveActivity;
import com.ixranor.ui.activity.live.live_ali.One2OneStu3Activity;
import com.ixranor.ui.base.BaseActivity;
import com.ixranor.utils.CommonUtils;
import com.ixranor.utils.SPUtil;

import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;

/** Shared set-up of the live-tutoring tests: a logged-in demo user, its video question, the top task. */
public final class LiveSession {
    public static final String USER = "tz1000";
    /** Session token and numeric user id of the last login. */
    public static String token, uid;

    private LiveSession() {
    }

    /**
     * Logs the demo user in at the backend's login endpoint and stores what LoginActivity's success path
     * stores (plus user_per_id from the response). Also resets the app's process-wide live-room state, as a
     * fresh process starts with it.
     */
    public static void login() throws Exception {
        BaseActivity.anInt = 0;
        WhiteboardliveActivity.intoType = false;
        WhiteboardliveActivity.isLiving = false;
        WhiteboardliveActivity.isSpeakIng = 0;
        One2OneStu3Activity.intoType = false;
        ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", 0L); // no "double click" from an earlier test
        String pwd = md5("demo1234");
        JsonObject r = JsonParser.parseString(http("https://login.studyapp.example/login.php?type=json&username=" + USER
                + "&userpwd=" + pwd, null)).getAsJsonObject();
        token = r.getAsJsonObject("state").get("token").getAsString();
        JsonObject data = r.getAsJsonObject("data");
        uid = data.get("user_per_id").getAsString();
        Context c = Screens.app();
        SPUtil.saveBooleanData(c, "islanding", true);
        SPUtil.saveStringData(c, "username", USER);
        SPUtil.saveStringData(c, "userpwd", pwd);
        SPUtil.saveStringData(c, "PHPSESSID", token);
        SPUtil.saveStringData(c, "token", token);
        SPUtil.saveStringData(c, "nickname", data.get("nick_name").getAsString());
        SPUtil.saveStringData(c, "user_per_id", uid);
    }

    /** Submits a junior-maths video question (grade 7, course 2, so room 10001) as the logged-in user. */
    public static String askVideo() throws Exception {
        String body = http("https://ask.studyapp.example/api/user_video_submit.php?status=2&grade=7&course=2&title="
                + URLEncoder.encode("方程怎么解", "UTF-8"), token);
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").get("id").getAsString();
    }

    /** What the system's task list reports as the top activity (Robolectric's list is empty otherwise). */
    public static void top(Class<? extends Activity> cls) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(Screens.app(), cls);
        shadowOf((ActivityManager) Screens.app().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    public static String http(String url, String session) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        if (session != null) {
            con.setRequestProperty("Cookie", "PHPSESSID=" + session);
        }
        try (InputStream in = con.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
