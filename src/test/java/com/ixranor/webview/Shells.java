package com.ixranor.webview;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonParser;
import com.ixranor.Screens;
import com.ixranor.utils.MD5Encoder;
import com.ixranor.utils.SPUtil;
import com.ixranor.utils.Xutils;

import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.HashMap;
import java.util.Map;

/** What the web shells' tests share: a login, and the screens a shell started. */
public final class Shells {
    private Shells() {
    }

    /** The intent of the screen started last by started(). */
    public static Intent lastStarted;

    /**
     * The next screen an activity started, as its class name (its action when the system picks it) plus
     * "#request code" when it waits for a result.
     */
    public static String started(Activity a) {
        IntentForResult forResult = shadowOf(a).getNextStartedActivityForResult();
        lastStarted = shadowOf(a).getNextStartedActivity();
        if (lastStarted == null) {
            return null;
        }
        return (lastStarted.getComponent() != null ? lastStarted.getComponent().getClassName() : lastStarted.getAction())
                + (forResult != null && forResult.requestCode >= 0 ? "#" + forResult.requestCode : "");
    }

    /** Logs a demo user in with the backend's own password login, then stores what LoginActivity's success path stores. */
    public static String login(String user) {
        Map<String, String> p = new HashMap<>();
        p.put("username", user);
        p.put("login_method", "1");
        p.put("userpwd", MD5Encoder.encode("demo1234"));
        p.put("type", "json");
        String[] reply = new String[1];
        Xutils.getInstance().post("https://login.studyapp.example/ulogin.php", p, r -> reply[0] = r);
        Screens.await(() -> reply[0] != null);
        String token = JsonParser.parseString(reply[0]).getAsJsonObject().getAsJsonObject("state").get("token").getAsString();
        SPUtil.saveStringData(Screens.app(), "username", user);
        SPUtil.saveStringData(Screens.app(), "PHPSESSID", token);
        SPUtil.saveStringData(Screens.app(), "userpwd", p.get("userpwd"));
        SPUtil.saveBooleanData(Screens.app(), "islanding", true);
        return token;
    }
}
