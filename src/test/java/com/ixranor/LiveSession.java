package com.ixranor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.google.gson.JsonParser;
import com.ixranor.ui.activity.home.WhiteboardliveActivity;
import com.ixranor.ui.activity.live.live_ali.One2OneStu3Activity;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/** Shared set-up of the live-tutoring tests: a logged-in demo user, its video question, the top task. */
public final class LiveSession {
    public static final String USER = "tz1000";

    private LiveSession() {
    }

    /** Logs the demo user in (LoggedIn.as; its id is LoggedIn.uid) in a fresh process (see fresh()). */
    public static void login() {
        fresh();
        LoggedIn.as(USER);
    }

    /** Resets the app's process-wide live-room state and the double-tap guard, as a fresh process starts with them. */
    public static void fresh() {
        WhiteboardliveActivity.intoType = false;
        WhiteboardliveActivity.isLiving = false;
        WhiteboardliveActivity.isSpeakIng = 0;
        One2OneStu3Activity.intoType = false;
        Screens.noEarlierTap();
    }

    /** Submits a junior-maths video question (grade 7, course 2, so room 10001) as the logged-in user. */
    public static String askVideo() {
        String body = LoggedIn.get("https://ask.studyapp.example/api/user_video_submit.php?status=2&grade=7&course=2&title="
                + URLEncoder.encode("方程怎么解", StandardCharsets.UTF_8));
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").get("id").getAsString();
    }

    /** What the system's task list reports as the top activity (Robolectric's list is empty otherwise). */
    public static void top(Class<? extends Activity> cls) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(Screens.app(), cls);
        shadowOf((ActivityManager) Screens.app().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }
}
