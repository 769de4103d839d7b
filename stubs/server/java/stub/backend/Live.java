/*
 * Stand-in for the app's backend server, which can't be had: live rooms and courses (WebSocket address,
 * trtc_action room actions with mic and watch queues, room info, room chat text and images, video play
 * info, watch time, ratings, free-experience lessons, experience live lessons) and the rest (ads, notices,
 * share configs, pay-result offers, version.xml, visit statistics, client logs); endpoints.md C1-C16, E1-E5,
 * F1-F4, lesson play counts (C8). Left out: the endpoints only unreached code calls (C9 live_prep_action, C15 video lists).
 */
package stub.backend;

import com.google.gson.*;
import java.util.*;
import static stub.backend.Backend.*;

final class Live {
    private final Backend b;

    Live(Backend b) { this.b = b; }

    void register() {
        b.routes.put("/tztv/get_message_server.php", r -> m("scheme", "ws", "ip", Backend.HOST,
                "port", String.valueOf(b.ws.port()), "wss_domain", "", "wss_scheme", "", "wss_port", ""));
        b.routes.put("/tztv/trtc_action.php", this::trtc);
        b.routes.put("/tztv/trtc_get_room_info.php", r -> {
            Room rm = b.rooms.get(r.any("id", "roomId"));
            if (rm == null) return m("title", "", "room_info", "房间不存在");
            String s = rm.channel();
            return m("stream", s, "aliyun_rtmp_url", "rtmp://www.classroom.example/live/" + s, "aliyun_rtmp_video_url", "rtmp://www.classroom.example/live/" + s + "_video",
                    "aliyun_rtmp_record_url", "https://www.classroom.example/record/" + s + ".m3u8", "title", str(rm.info, "title"),
                    "user_name", str(rm.info, "teacher_id"), "star_name", str(rm.info, "teacher"), "star_age", str(rm.info, "star_age"),
                    "star_info", str(rm.info, "star_info"), "close_talk", rm.muted ? "1" : "0", "room_info", str(rm.info, "title"));
        });
        b.routes.put("/tztv/ask_action.php", this::chat);
        b.routes.put("/tztv/ask_image_action.php", r -> {
            Room rm = byChannel(r.p("channel"));
            byte[] img = r.files.get("message_image");
            if (r.user == null || rm == null || img == null) return m("f", r.user == null ? "2" : "4");
            if (rm.muted) return m("f", "6");
            String url = b.upload("live", img);
            b.ws.toGroup(rm.channel(), chatFrame(r.user, r.p("client_type"), "image", url), null);
            return m("f", "1", "url", url);
        });
        b.routes.put("/tztv/homework_action.php", r -> {
            Room rm = byChannel(r.p("channel"));
            if (rm != null && r.user != null && "unRegMic".equals(r.p("method"))) leaveMic(rm, String.valueOf(r.user.id));
            return m("status", "success");
        });
        b.routes.put("/tztv/teacher_client/ask_live_action.php", r -> {
            b.log("live", r.p("method") + " " + r.p("askid"));
            return m("status", "success");
        });
        b.routes.put("/api/video_url.php", this::playInfo);
        b.routes.put("/study_log/action/setVideoLookTime.php", r -> {
            User u = b.who(r);
            if (u == null) return m("code", 103, "status", 0, "data", "", "msg", "请先登录");
            int total = b.counters.merge("look:" + u.username + ":" + r.p("id"), r.i("looktime", 0), Integer::sum);
            return m("code", 200, "status", 1, "data", String.valueOf(total), "msg", "ok");
        });
        b.routes.put("/g15/evaluation.php", r -> {
            User u = b.who(r);
            if (u == null) u = b.users.get(r.p("user_name_title"));
            if (u == null) return m("loginstate", "0", "state", "100006", "message", "请先登录");
            b.counters.merge("rated:" + u.username + ":" + r.p("id"), 1, Integer::sum);
            b.log("rating", r.p("id") + " " + u.username + " effect=" + r.p("effect") + " frame=" + r.p("frame") + " voice=" + r.p("voice") + " " + r.p("proposal"));
            return m("loginstate", "1", "state", "0", "message", "评价成功");
        });
        b.routes.put("/tutorial_exp/api/course.php", r -> m("data", b.arr("experience_tabs")));
        // C14: a tab's lessons, 10 a page; state.need_login "1" where the tab asks for a login first
        b.routes.put("/tutorial_exp/api/ask_free.php", r -> {
            String needLogin = "0";
            for (JsonElement e : b.arr("experience_tabs"))
                if (str(e.getAsJsonObject(), "type").equals(r.p("course")) && str(e.getAsJsonObject(), "need_login").equals("1")) needLogin = "1";
            List<Object> l = new ArrayList<>();
            for (JsonElement e : b.arr("experience_lessons")) {
                JsonObject o = e.getAsJsonObject();
                if (r.p("course").isEmpty() || str(o, "type").equals(r.p("course")))
                    l.add(m("title", str(o, "title"), "teacher", str(o, "teacher"), "cover_path", "https://www.studyapp.example/photo/exp_" + str(o, "id") + ".png",
                            "record_url", "https://www.studyapp.example/video/exp_" + str(o, "id") + ".mp4"));
            }
            return m("state", m("need_login", needLogin), "data", page(l, r.i("page", 1), 10));
        });
        // C10: the free experience live lessons, 10 a page; no data past the last page
        b.routes.put("/api/video_experience.php", r -> {
            List<Object> l = new ArrayList<>();
            for (JsonElement e : b.arr("experience_live")) {
                JsonObject o = e.getAsJsonObject();
                String s = "exp_live_" + str(o, "id");
                l.add(m("video_id", str(o, "id"), "title", str(o, "title"), "teacher", str(o, "teacher"), "photo", "https://www.studyapp.example/photo/" + s + ".png",
                        "stream", s, "liveurl", List.of("https://www.studyapp.example/video/" + s + ".m3u8"), "num", str(o, "num"), "time", str(o, "time"),
                        "longtime", str(o, "longtime"), "checkfree", str(o, "checkfree")));
            }
            List<Object> pg = page(l, r.i("page", 1), 10);
            return m("data", pg.isEmpty() ? null : pg);
        });
        // C8: a lesson tap counts one more play of that experience lesson; an unknown id changes nothing
        b.routes.put("/tztv/api/watch_num.php", r -> {
            for (JsonElement e : b.arr("experience_live"))
                if (str(e.getAsJsonObject(), "id").equals(r.p("id"))) e.getAsJsonObject().addProperty("num", String.valueOf(num(e.getAsJsonObject(), "num") + 1));
            return m("status", "success");
        });
        b.routes.put("/manager/ad/api.php", this::ads);
        b.routes.put("/manager/solo/api/common/solo_news_title.php", this::notices);
        b.routes.put("/alliance/api/activety_conf.php", r -> {
            JsonObject hit = null;
            for (JsonElement e : b.arr("share")) if (hit == null || r.p("url").contains(str(e.getAsJsonObject(), "match"))) hit = e.getAsJsonObject();
            return m("title", str(hit, "title"), "url", r.p("url"), "description", str(hit, "description"),
                    "image", "https://www.studyapp.example/photo/app_logo.png", "total", "1", "state", "true", "loginstate", r.user != null ? "1" : "0", "message", "");
        });
        b.routes.put("/alliance/api/experience_card_code.php", r -> {
            Map<String, Object> res = map(b.obj("agency"));
            User u = b.who(r);
            res.putAll(m("loginstate", u != null ? "1" : "0", "state", "true", "data_list", List.of()));
            return res;
        });
        b.routes.put("/flash/moible_inotice.php", r -> m("status", "200", "message", "", "shareImg", str(b.data, "share_img"), "data", b.arr("pay_offers")));
        b.routes.put("/android/version.xml", r -> {
            StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update>\n");
            for (Map.Entry<String, JsonElement> e : b.obj("app").entrySet())
                x.append("  <").append(e.getKey()).append('>').append(e.getValue().getAsString()).append("</").append(e.getKey()).append(">\n");
            return x.append("</update>\n").toString();
        });
        // F2: the update package version.xml points at (the installer itself can't run here)
        b.routes.put("/android/update.apk", r -> new Reply(200, "application/vnd.android.package-archive",
                ("PK\3\4 update " + str(b.obj("app"), "version")).getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        b.routes.put("/space/api/check_visit_active.php", r -> m("status", "success", "visits", b.counters.merge("visit:" + r.p("terrace"), 1, Integer::sum)));
        b.routes.put("/api/log.php", r -> {
            b.log("client-log", r.p("filename") + " " + r.p("data"));
            return m("status", "success");
        });
    }

    static String photo(JsonObject v) { return "https://image.courses.example/video/" + str(v, "id") + ".png"; }

    static String videoUrl(JsonObject v) { return "https://www.studyapp.example/api/video_url.php?id=" + str(v, "id"); }

    private Room byChannel(String channel) {
        for (Room rm : b.rooms.values()) if (rm.channel().equals(channel) || rm.id().equals(channel)) return rm;
        return null;
    }

    static String command(String cmd, String data) {
        return GSON.toJson(m("type", "command", "from", "0@系统", "commands", cmd, "data", data));
    }

    static String chatFrame(User u, String client, String description, String value) {
        return GSON.toJson(m("type", "message", "from", u.from(), "state", m("uid", String.valueOf(u.id), "client_type", client.isEmpty() ? "android" : client,
                "teacher", "0", "vip", u.vip() ? "1" : "0"), "messages", List.of(m("description", description, "value", value))));
    }

    private void leaveMic(Room rm, String uid) {
        if (rm.mic.removeIf(e -> e.get("student_user_id").equals(uid))) b.ws.toGroup(rm.channel(), command("joinMicQueue", uid), null);
    }

    /** C2: room actions keyed by method (or type). */
    private Object trtc(Req r) {
        User u = r.user;
        String uid = u != null ? String.valueOf(u.id) : "", method = r.any("method", "type");
        if (method.equals("refuse_invite")) {
            Backend.Question q = b.questions.get(r.p("ask_id"));
            if (q == null || u == null || !q.user.equals(u.username) || !q.status.equals("invited")) return m("state", "100004", "message", "邀请不存在");
            q.status = "waiting"; q.room = "";
            return m("state", "0", "message", "已拒绝邀请");
        }
        Room rm = b.rooms.get(r.p("roomId"));
        if (rm == null) return m("status", "false", "message", "noRoom", "chinese_message", "房间不存在");
        switch (method) {
            case "getUserInfo" -> {
                String id = u != null ? uid : "guest" + b.nextId();
                return m("status", "success", "data", m("user_sig", md5("sig" + id + rm.id()), "user_id", id, "privatemapkey", md5("key" + id + rm.id()),
                        "app_id", str(b.data, "trtc_app_id"), "room_id", rm.id()));
            }
            case "getMicQueue" -> { return m("status", "success", "message", "", "data", rm.mic); }
            case "getWatchQueue" -> { return m("status", "success", "message", "", "data", rm.watch); }
        }
        if (u == null) return m("status", "false", "message", "notLogin", "chinese_message", "请先登录");
        switch (method) {
            case "joinMicQueue" -> {
                for (Map<String, String> e : rm.mic) if (e.get("student_user_id").equals(uid)) return m("status", "success", "message", "wasRegistered");
                if (u.tutorMinutes <= 0) return m("status", "false", "message", "noTime", "chinese_message", "您的辅导时间不足，请先购买");
                rm.mic.add(Map.of("channel", r.p("channel").isEmpty() ? rm.channel() : r.p("channel"), "student_user_id", uid,
                        "student_nick_name", u.nick, "ask_id", r.p("ask_id").isEmpty() ? "0" : r.p("ask_id"), "reg_time", String.valueOf(now()),
                        "vip", u.vip() ? "1" : "0", "client_type", r.p("client_type"), "agree_talk_time", "0", "video_type", r.p("video_type")));
                Backend.Question q = b.questions.get(r.p("ask_id"));
                if (q != null && q.user.equals(u.username) && q.open()) { q.status = "in_room"; q.room = rm.id(); }
                b.ws.toGroup(rm.channel(), command("joinMicQueue", uid), null);
            }
            case "unRegMic" -> leaveMic(rm, uid);
            case "closeMic" -> leaveMic(rm, r.p("student_uid").isEmpty() ? uid : r.p("student_uid"));
            case "joinWatchQueue" -> {
                rm.watch.removeIf(e -> e.get("uid").equals(uid));
                rm.watch.add(Map.of("channel", rm.channel(), "uid", uid, "nick_name", u.nick, "join_time", String.valueOf(now()),
                        "vip", u.vip() ? "1" : "0", "client_type", r.p("client_type")));
                b.ws.toGroup(rm.channel(), command("logoutWatchQueue", uid), null);
            }
            case "logoutWatchQueue" -> {
                if (rm.watch.removeIf(e -> e.get("uid").equals(uid))) b.ws.toGroup(rm.channel(), command("logoutWatchQueue", uid), null);
            }
            case "trtc_login", "trtc_joinRoom", "trtc_quitRoom" -> b.log("trtc", method + " " + rm.id() + " " + uid);
            default -> { return m("status", "false", "message", "unknownMethod", "chinese_message", "未知操作"); }
        }
        return m("status", "success", "message", "success");
    }

    /** C4: a chat line; codes 2 not logged in, 3 too long, 4 empty, 5 too fast, 6 muted; relayed to the room's group. */
    private Object chat(Req r) {
        Room rm = byChannel(r.p("channel"));
        String text = r.p("message");
        if (r.user == null) return m("f", "2");
        if (text.length() > 80) return m("f", "3");
        if (text.isEmpty() || rm == null) return m("f", "4");
        long last = rm.lastChat.getOrDefault(r.user.username, 0L);
        if (System.currentTimeMillis() - last < 3000) return m("f", "5");
        if (rm.muted) return m("f", "6");
        rm.lastChat.put(r.user.username, System.currentTimeMillis());
        b.ws.toGroup(rm.channel(), chatFrame(r.user, r.p("client_type"), "text", text), null);
        return m("f", "1");
    }

    /** C16: the file URLs of a video; free videos for all, others for members (103 login, 104 members only). */
    private Object playInfo(Req r) {
        JsonObject v = null;
        for (JsonElement e : b.arr("videos")) if (str(e.getAsJsonObject(), "id").equals(r.p("id"))) v = e.getAsJsonObject();
        if (v == null) return m("code", "101", "msg", "视频不存在");
        User u = b.who(r);
        if (!"1".equals(str(v, "checkfree"))) {
            if (u == null) return m("code", "103", "msg", "请先登录");
            if (!u.vip()) return m("code", "104", "msg", "会员课程，请购买后观看学习");
        }
        String base = "https://www.studyapp.example/video/" + str(v, "id");
        boolean rated = u != null && b.counters.containsKey("rated:" + u.username + ":" + str(v, "id"));
        return m("code", "200", "msg", "", "isExist", rated ? "1" : "0", "new_url", base + ".mp4", "new_bq", base + "_bq.mp4", "new_gq", base + "_gq.mp4",
                "new_cq", base + "_cq.mp4", "url", base + ".mp4", "bq", base + "_bq.mp4", "gq", base + "_gq.mp4", "cq", base + "_cq.mp4");
    }

    /** E1: ads by action (spreads = splash, ban = home banner, other = tutoring screens by position); click statistics. */
    private Object ads(Req r) {
        if (r.p("action").equals("app_add_statics")) { // ShowClickUtils: type 1 a click, 2 a share of the ad's page
            b.log("ad-statics", r.p("id") + " type " + r.p("type") + " user " + r.p("user"));
            return m("code", 200);
        }
        String action = r.p("action").replace("app_get_", "");
        List<Object> l = new ArrayList<>();
        for (JsonElement e : b.arr("ads")) {
            JsonObject a = e.getAsJsonObject();
            if (!str(a, "action").equals(action) || (!r.p("position").isEmpty() && !str(a, "position").equals(r.p("position")))) continue;
            String img = "https://www.edu-portal.example/ad/" + str(a, "id") + ".png";
            l.add(m("id", str(a, "id"), "ad_name", str(a, "name"), "ad_img", img, "ad_links", str(a, "link"), "appurl", str(a, "appurl"),
                    "ad_img_app", img, "ad_links_app", str(a, "link"), "is_online", "1"));
        }
        return m("code", 200, "data", l);
    }

    /** E2: notices of a type, 10 a page; is_view says whether the user has been shown it before. */
    private Object notices(Req r) {
        User u = b.who(r);
        List<Object> l = new ArrayList<>();
        for (JsonElement e : b.arr("notices")) {
            JsonObject n = e.getAsJsonObject();
            if (!r.p("news_type").isEmpty() && !str(n, "news_type").equals(r.p("news_type"))) continue;
            String seen = (u != null ? u.username : "") + ":" + str(n, "id");
            l.add(m("id", str(n, "id"), "titles", str(n, "titles"), "scontent", str(n, "scontent"), "sdate", str(n, "sdate"),
                    "is_view", b.seenNotices.contains(seen) ? "1" : "0", "detail_url", "https://www.notice-host.example/notice/" + str(n, "id") + ".html"));
        }
        List<Object> pg = page(l, r.i("page", 1), 10);
        if (u != null) for (Object o : pg) b.seenNotices.add(u.username + ":" + ((Map<?, ?>) o).get("id"));
        return m("data", m("result", pg));
    }
}
