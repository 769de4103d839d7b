/*
 * Posts the username and an MD5 of the normalised password as a form, reads the JSON answer into
 * LandingStateBean and wraps the outcome in a Result. A successful login keeps the session token.
 * post() then sends that token as a PHPSESSID cookie on every later request, logout included.
 */
package com.ixranor.ui.activity.data;

import com.ixranor.bean.LandingStateBean;
import com.ixranor.ui.activity.data.model.LoggedInUser;
import com.ixranor.utils.DeskApi;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.MD5Encoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Logs in and out with the account server, as the login screen does (password login, MD5 of the
 * lower-cased password). Blocking: call it off the main thread.
 */
public class LoginDataSource {

    /**
     * Session token of the last successful login; null until then and after logout, and left
     * unchanged by a failed login.
     */
    private String token;

    public Result<LoggedInUser> login(String username, String password) {
        try {
            // The password is trimmed, lower-cased and stripped of all spaces before hashing, so
            // "My Pass " is hashed as "mypass".
            String userpwd = MD5Encoder.encode(password.trim().toLowerCase().replace(" ", ""));
            String result = post("https://login.studyapp.example/ulogin.php", "username=" + URLEncoder.encode(username, "UTF-8")
                    + "&login_method=1&userpwd=" + userpwd + "&type=json");
            LandingStateBean bean = JsonUtil.parseJsonToBean(result, LandingStateBean.class);
            // Success needs status "1" and success "true" as strings; a null or unparsable answer,
            // or any other value, is an Error.
            if (bean != null && bean.state != null && "1".equals(bean.state.status) && "true".equals(bean.state.success)) {
                token = bean.state.token;
                String nickname = bean.data != null && bean.data.nick_name != null ? bean.data.nick_name : username;
                return new Result.Success<>(new LoggedInUser(username, nickname));
            }
            return new Result.Error<>(new IOException("Error logging in"));
        } catch (IOException e) {
            return new Result.Error<>(new IOException("Error logging in", e));
        }
    }

    /**
     * Ends the session opened by the last login.
     */
    public void logout() {
        if (token != null) {
            try {
                post(DeskApi.LOGOUT, "type=json");
            } catch (IOException e) {
                // The session ends here whatever the server answers.
            }
            // Cleared only after the request, because post() reads the token to send the cookie.
            token = null;
        }
    }

    private String post(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (token != null) {
                connection.setRequestProperty("Cookie", "PHPSESSID=" + token);
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // Reads to the end of the stream in 4 KB chunks; a failing HTTP status makes
                // getInputStream throw, which login turns into an Error.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    response.write(buffer, 0, n);
                }
            }
            return response.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
