package com.ixranor;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonParser;

/** Set-up shared by the ask-a-teacher tests: questions asked through the backend's own endpoints (log in with LoggedIn). */
public final class AskFixture {
    private AskFixture() {
    }

    /** Asks a question as the logged-in user (kind 1 text, 2 video, 3 voice); gives its id. */
    public static String ask(int kind, int grade, int course, String title, String content) {
        String url = "https://ask.learnapp.example/api/" + (kind == 1 ? "user_text_submit.php" : "user_video_submit.php")
                + "?submit=submit&client_version=new&channel=android&status=" + kind + "&grade=" + grade + "&course=" + course
                + "&title=" + URLEncoder.encode(title, StandardCharsets.UTF_8) + "&content=" + URLEncoder.encode(content, StandardCharsets.UTF_8);
        return JsonParser.parseString(LoggedIn.get(url)).getAsJsonObject().getAsJsonObject("data").get("id").getAsString();
    }
}
