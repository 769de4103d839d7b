/*
 * Stand-in for the app's backend server, which can't be had: "ask a teacher" (subject lists per grade,
 * may-I-ask checks, text / video / voice question submit with an optional image, the user's current
 * question, my questions, answers, follow-ups, answer ratings, search, listen-in rooms; endpoints.md D1-D12).
 * There are no teachers here: Backend.invite and Backend.answer play their part for tests.
 */
package stub.backend;

import com.google.gson.*;
import java.util.*;
import static stub.backend.Backend.*;

final class Ask {
    private final Backend b;

    Ask(Backend b) { this.b = b; }

    void register() {
        b.routes.put("/api/ask_index.php", this::index);
        b.routes.put("/api/user_question.php", this::userQuestion);
        b.routes.put("/api/user_submit_verify.php", this::verify);
        b.routes.put("/api/user_text_submit.php", this::submit);
        b.routes.put("/api/user_video_submit.php", this::submit);
        b.routes.put("/ask_xiaoxin_submit.php", this::formSubmit);
        b.routes.put("/my_ask.php", this::mine);
        b.routes.put("/my_ask_answer.php", r -> detail(b.questions.get(r.any("id", "ask_id"))));
        b.routes.put("/server/appendajax.php", r -> {
            Question q = b.questions.get(r.p("appendid"));
            if (q == null || r.user == null || !q.user.equals(r.user.username)) return m("flag", "false", "message", "无法追问该问题");
            if (r.p("recontxts").isEmpty()) return m("flag", "false", "message", "追问内容不能为空");
            q.followUp = r.p("recontxts");
            return m("flag", "true", "message", "追问成功");
        });
        b.routes.put("/server/evaluation_api.php", r -> {
            for (Question q : b.questions.values())
                for (Answer a : q.answers)
                    if (a.id.equals(r.p("answer"))) {
                        a.grades = r.p("grades"); a.comment = r.p("content");
                        return m("flag", "true", "message", "评价成功");
                    }
            return m("flag", "false", "message", "回答不存在");
        });
        b.routes.put("/api/ask_search_info.php", this::search);
        b.routes.put("/api/similar_ask_search.php", r -> {
            Question q = b.questions.get(r.p("ask_id"));
            List<Object> l = new ArrayList<>();
            if (q != null) for (Question x : similarAnswered(q))
                l.add(m("id", x.id, "titles", x.title, "ask_sphoto", x.pic, "ask_answer_content", x.answers.get(0).content,
                        "answer_sphoto", "", "ask_answer_url", url(x), "cover_path", "", "is_record", 0));
            List<Object> pg = page(l, r.i("page", 1), 10);
            return m("status", pg.isEmpty() ? 300 : 200, "message", pg.isEmpty() ? "没有更多了" : "", "data", m("data", pg));
        });
    }

    static String stage(int grade) { return grade <= 6 ? "primary" : grade <= 9 ? "junior" : "high"; }

    static String stageName(int grade) { return grade <= 6 ? "小学" : grade <= 9 ? "初中" : "高中"; }

    private JsonArray subjects(int grade) { return b.obj("subjects").getAsJsonArray(stage(grade)); }

    private String subject(int grade, int course) {
        JsonArray s = subjects(grade);
        return course >= 1 && course <= s.size() ? s.get(course - 1).getAsString() : "";
    }

    private Question open(User u) {
        Question last = null;
        if (u != null) for (Question q : b.questions.values()) if (q.user.equals(u.username) && q.open()) last = q;
        return last;
    }

    private Room roomFor(String subject, int grade) {
        for (Room rm : b.rooms.values())
            if (str(rm.info, "subject").equals(subject) && str(rm.info, "stage").equals(stage(grade))) return rm;
        return null;
    }

    /** True when at least half of the keyword's characters occur in the text. */
    static boolean similar(String key, String text) {
        key = key.replaceAll("\\s", "");
        if (key.isEmpty()) return true;
        int hit = 0;
        for (char c : key.toCharArray()) if (text.indexOf(c) >= 0) hit++;
        return hit * 2 >= key.length();
    }

    /** Other answered questions whose title and content come close to the question's title. */
    private List<Question> similarAnswered(Question q) {
        List<Question> l = new ArrayList<>();
        for (Question x : b.questions.values())
            if (x != q && !x.answers.isEmpty() && !x.status.equals("deleted") && similar(q.title, x.title + x.content)) l.add(x);
        return l;
    }

    private boolean videoLike(String title) {
        for (JsonElement e : b.arr("videos")) if (similar(title, str(e.getAsJsonObject(), "title"))) return true;
        return false;
    }

    static String url(Question q) { return "https://ask.studysite.example/my_ask_answer.php?id=" + q.id; }

    /** D1: the Q&A index, keyed by get_type. */
    private Object index(Req r) {
        User u = b.who(r);
        switch (r.p("get_type")) {
            case "get_text_courses", "get_video_courses" -> {
                int grade = Math.max(1, Math.min(12, r.i("grade", 1)));
                JsonArray s = subjects(grade);
                List<Object> courses = new ArrayList<>();
                for (int i = 0; i < s.size(); i++) {
                    Question q = null;
                    if (u != null) for (Question x : b.questions.values())
                        if (x.user.equals(u.username) && x.open() && x.grade == grade && x.course == i + 1) q = x;
                    Room rm = roomFor(s.get(i).getAsString(), grade);
                    String id = q != null ? q.id : "";
                    courses.add(m("subject", s.get(i).getAsString(), "submit", q != null ? "true" : "false", "ask_id", id,
                            "listen", String.valueOf(rm != null), "even_wheat", String.valueOf(rm != null && !id.isEmpty() && rm.mic.stream().anyMatch(e -> id.equals(e.get("ask_id"))))));
                }
                return m("data_list", m("courses", courses, "notice", str(b.data, "ask_notice")));
            }
            case "enter_room" -> {
                Question q = open(u);
                if (q == null || q.room.isEmpty()) return m("message", "暂无可进入的房间");
                Room rm = b.rooms.get(q.room);
                return m("data", m("id", rm.id(), "ask_id", q.id, "stream", rm.channel(), "user_name", str(rm.info, "teacher")));
            }
            case "get_listen_room" -> { return listen(r); }
            case "similar_course_list" -> {
                List<Object> l = new ArrayList<>();
                for (JsonElement e : b.arr("videos")) {
                    JsonObject v = e.getAsJsonObject();
                    if (similar(r.p("title"), str(v, "title"))) l.add(m("videourl", Live.videoUrl(v), "title", str(v, "title"),
                            "photo", Live.photo(v), "teacher", str(v, "teacher"), "checkfree", str(v, "checkfree"), "video_id", str(v, "id"), "video_ratio", "16:9"));
                }
                List<Object> pg = page(l, r.i("page", 1), 10);
                // the app takes a missing list for "no (more) lessons"
                return m("state", u == null ? "1" : "0", "data_list", pg.isEmpty() ? null : pg);
            }
            case "show_user_first" -> {
                String[] kinds = {"text", "video", "audio"};
                Map<String, Object> d = m();
                for (int k = 0; k < 3; k++) {
                    boolean asked = false;
                    if (u != null) for (Question q : b.questions.values()) asked |= q.user.equals(u.username) && q.kind == k + 1;
                    d.put(kinds[k], u != null && !asked ? "true" : "false");
                }
                return m("data", d);
            }
            case "description" -> { return m("data", m("scalar", str(b.obj("descriptions"), r.p("type")))); }
            default -> { return m("state", "100003", "message", "未知的请求类型"); }
        }
    }

    private Object listen(Req r) {
        int grade = r.i("grade", 1);
        Room rm = roomFor(subject(grade, r.i("course", 0)), grade);
        if (rm == null) return m("total", "0", "message", "暂无可旁听的课堂");
        String ask = rm.mic.isEmpty() ? "" : rm.mic.get(0).get("ask_id");
        return m("total", "1", "message", "", "data", m("id", rm.id(), "ask_id", ask, "stream", rm.channel(), "star_name", str(rm.info, "teacher")));
    }

    /** D2: the user's current question and what to do with it, keyed by type. */
    private Object userQuestion(Req r) {
        User u = b.who(r);
        Question q = b.questions.get(r.p("ask_id"));
        if (q != null && (u == null || !q.user.equals(u.username))) q = null;
        switch (r.p("type")) {
            case "get_user_last_question" -> {
                if (u == null) return m("loginstate", "0", "total", "0", "state", "100001", "message", "请先登录", "data", m("status", 100001));
                if (q == null || !q.open()) q = open(u);
                if (q == null) return m("loginstate", "1", "total", "0", "state", "0", "message", "暂无提问");
                int ahead = 0;
                for (Question x : b.questions.values()) if (x.status.equals("waiting") && x.kind > 1 && x.time < q.time) ahead++;
                Room rm = b.rooms.get(q.room);
                return m("loginstate", "1", "total", "1", "state", "0", "message", "", "data", m("ask_id", q.id, "id", q.id,
                        "start_time", q.time, "estimation_time", 5 * (ahead + 1), "status", q.status.equals("waiting") ? 1 : q.status.equals("invited") ? 2 : 3,
                        "invite", q.status.equals("waiting") ? "false" : "true", "invite_time", q.inviteTime, "room_id", q.room,
                        "stream", rm != null ? rm.channel() : "", "grade", q.grade, "course", q.course, "title", q.title,
                        "star_name", rm != null ? str(rm.info, "teacher") : "", "similar", String.valueOf(!similarAnswered(q).isEmpty()),
                        "similar_course", String.valueOf(videoLike(q.title)), "live_room", q.room, "peak_period", "0"));
            }
            case "delete_ask" -> {
                if (q == null || !q.open()) return m("state", "100003", "message", "提问不存在");
                q.status = "deleted";
                String id = q.id;
                for (Room rm : b.rooms.values()) rm.mic.removeIf(e -> id.equals(e.get("ask_id")));
                return m("state", "0", "message", "删除成功");
            }
            case "listen" -> { return listen(r); }
            case "video_update_text" -> {
                if (q == null || !q.open()) return m("state", "100004", "message", "提问不存在");
                q.kind = 1;
                return m("state", "0", "message", "已转为文字提问");
            }
            default -> { return m("state", "100003", "message", "未知的请求类型"); }
        }
    }

    /** The rules for asking: logged in, text needs membership, video / voice need tutoring time. */
    private Object rule(User u, int kind) {
        if (u == null) return m("state", "100001", "loginstate", "0", "message", "请先登录");
        if (kind == 1 && !u.vip()) return m("state", "100002", "loginstate", "1", "message", "您还不是会员，购买会员后即可提问");
        if (kind > 1 && u.tutorMinutes <= 0) return m("state", "100005", "loginstate", "1", "message", "您的辅导时间不足，请先购买");
        return null;
    }

    /** D3: may the user ask in this subject now? */
    private Object verify(Req r) {
        User u = b.who(r);
        Object no = rule(u, r.i("status", 1));
        if (no != null) return no;
        for (Room rm : b.rooms.values())
            if (str(rm.info, "subject").equals(r.p("subject")) && !rm.mic.isEmpty() && r.i("status", 1) > 1)
                return m("state", "100009", "loginstate", "1", "message", "该科目正在直播，可以先去旁听",
                        "data_list", List.of(m("id", rm.id(), "stream", rm.channel(), "star_name", str(rm.info, "teacher"), "user_name", str(rm.info, "teacher"))));
        return m("state", "0", "loginstate", "1", "message", "", "data", m("id", ""));
    }

    /** D4 / D5: a new question (status 1 text, 2 video, 3 voice) with an optional image. */
    private Object submit(Req r) {
        User u = b.who(r);
        int kind = r.i("status", r.path.contains("video") ? 2 : 1), grade = r.i("grade", 0), course = r.i("course", 0);
        Object no = rule(u, kind);
        if (no != null) return no;
        if (grade < 1 || grade > 12 || subject(grade, course).isEmpty() || (kind == 1 && r.p("content").isEmpty() && r.files.isEmpty()))
            return m("state", "100003", "message", "请选择年级和科目并填写问题");
        for (Question x : b.questions.values())
            if (x.user.equals(u.username) && x.open() && x.grade == grade && x.course == course)
                return m("state", "100004", "message", "您已经在该科目提问过了", "data", m("id", x.id));
        Question q = new Question(b.nextId(), u.username);
        q.kind = kind; q.grade = grade; q.course = course;
        q.stage = stageName(grade); q.subject = subject(grade, course);
        q.title = r.p("title").isEmpty() ? q.subject + "问题" : r.p("title");
        q.content = r.p("content");
        byte[] img = r.files.get("PreviewImage");
        if (img != null && img.length > 0) q.pic = b.upload("ask", img);
        b.questions.put(q.id, q);
        return m("state", "0", "message", "提交成功", "data", m("id", q.id));
    }

    /** The older question form's subjects, numbered from 1 (LearnAskFragment). */
    private static final String[] FORM_COURSES = {"语文", "数学", "英语", "政治", "历史", "地理", "化学", "物理", "生物"};

    /** D6: the older question form: a member's titled question, grade 1-12, subject 1-9, optional image. */
    private Object formSubmit(Req r) {
        User u = b.who(r);
        int grade = r.i("Grades", 0), course = r.i("Courses", 0);
        String no = u == null ? "请先登录" : !u.vip() ? "您还不是收费会员！" : grade < 1 || grade > 12 || course < 1 || course > FORM_COURSES.length
                || r.p("titles").isEmpty() || r.p("Contents").isEmpty() ? "请填写完整的问题" : null;
        if (no != null) return m("data", m("success", "false", "message", no, "id", ""));
        for (Question x : b.questions.values())
            if (!x.status.equals("deleted") && x.title.equals(r.p("titles")) && x.content.equals(r.p("Contents")))
                return m("data", m("success", "false", "message", x.user.equals(u.username) ? "此问题您已经提问过了，无法再次提交相同问题！" : "此问题已经有人提问过了！", "id", x.id));
        Question q = new Question(b.nextId(), u.username);
        q.kind = 1; q.grade = grade; q.course = course; q.stage = stageName(grade); q.subject = FORM_COURSES[course - 1];
        q.title = r.p("titles"); q.content = r.p("Contents");
        byte[] img = r.files.get("PreviewImage");
        if (img != null && img.length > 0) q.pic = b.upload("ask", img);
        b.questions.put(q.id, q);
        return m("data", m("success", "true", "message", "提问成功", "id", q.id));
    }

    /** D7: the user's questions, newest first, 10 a page. */
    private Object mine(Req r) {
        User u = b.who(r);
        if (u == null) return m("state", m("loginstate", "0"), "msg", "请先登录", "list", List.of());
        List<Object> l = new ArrayList<>();
        int subject = r.i("subject", 0);
        for (Question q : b.questions.values())
            if (q.user.equals(u.username) && !q.status.equals("deleted") && (subject == 0 || q.course == subject))
                l.add(0, m("id", q.id, "ask_title", q.title, "ask_content", q.content, "ask_pic", q.pic, "ask_time", String.valueOf(q.time),
                        "subject", q.subject, "classes", q.stage, "status", String.valueOf(q.kind), "is_answer", q.answers.isEmpty() ? "0" : "1",
                        "check_ask", q.answers.stream().anyMatch(a -> !a.grades.isEmpty()) ? "1" : "0", "recontxts", q.followUp, "url", url(q)));
        return m("state", m("loginstate", "1"), "msg", "", "list", page(l, r.i("page", 1), 10));
    }

    /** D8: a question with its answers. */
    private Object detail(Question q) {
        if (q == null || q.status.equals("deleted")) return m("status", "false", "msg", "问题不存在");
        List<Object> l = new ArrayList<>();
        for (Answer a : q.answers)
            l.add(m("id", a.id, "answer_name", a.teacher, "answer_head", "https://www.service.example/photo/teacher.png", "answer_content", a.content,
                    "answer_pic", "", "answer_time", String.valueOf(a.time), "answer_count", String.valueOf(q.answers.size()),
                    "is_check", a.grades.isEmpty() ? "0" : "1", "record_url", m(), "grades", a.grades, "comment", a.comment));
        return m("status", "true", "msg", "", "question_detail", m("id", q.id, "ask_title", q.title, "subject", q.subject,
                "ask_content", q.content + (q.pic.isEmpty() ? "" : " " + q.pic), "ask_pic", q.pic, "ask_time", String.valueOf(q.time),
                "recontxts", q.followUp, "is_answer", q.answers.isEmpty() ? "0" : "1", "check_ask", "0"), "answer_list", l);
    }

    /**
     * D11: keyword search over answered questions (with the question's picture as url), the exam bank and
     * videos (purl: the play-info address). An empty question or exam list is sent as false: without exams
     * the app falls back to its single-page shape, without questions it shows "nothing found".
     */
    private Object search(Req r) {
        String key = r.p("title");
        List<Object> res = new ArrayList<>(), exam = new ArrayList<>(), video = new ArrayList<>();
        for (Question q : b.questions.values())
            if (!q.answers.isEmpty() && !q.status.equals("deleted") && similar(key, q.title + q.content)) {
                List<Object> an = new ArrayList<>();
                for (Answer a : q.answers) an.add(m("sContents", a.content, "sphoto", "", "record_url", ""));
                res.add(m("title", q.title, "content", q.content, "url", q.pic, "anwser", an));
            }
        for (JsonElement e : b.arr("exams"))
            if (similar(key, str(e.getAsJsonObject(), "titles"))) exam.add(map(e));
        for (JsonElement e : b.arr("videos")) {
            JsonObject v = e.getAsJsonObject();
            if (similar(key, str(v, "title"))) video.add(m("title", str(v, "title"), "sphoto", Live.photo(v), "checkfree", str(v, "checkfree"),
                    "purl", Live.videoUrl(v)));
        }
        return m("result", res.isEmpty() ? false : res, "exam", exam.isEmpty() ? false : exam, "video", video);
    }

    /** Test hook: a teacher invites the question's owner into a room (WebSocket invite frame, 8.1). */
    static boolean invite(Backend b, String askId) {
        Question q = b.questions.get(askId);
        User u = q == null ? null : b.users.get(q.user);
        if (u == null || !q.open()) return false;
        Room rm = null;
        for (Room x : b.rooms.values()) if (str(x.info, "subject").equals(q.subject) || rm == null) rm = x;
        q.status = "invited"; q.room = rm.id(); q.inviteTime = now();
        String teacher = str(rm.info, "teacher");
        b.ws.toUser(String.valueOf(u.id), GSON.toJson(m("type", "message", "from", str(rm.info, "teacher_id") + "@" + teacher, "to", u.from(),
                "messages", List.of(m("questionId", q.id, "coach", "coach" + rm.id() + "00000@" + teacher, "stream", rm.channel(),
                        "subject", q.subject, "class", List.of(q.stage), "studentId", String.valueOf(u.id), "status", String.valueOf(q.kind),
                        "teachNameTitle", teacher, "coach_Over", "no", "messageType", "invite")))));
        return true;
    }

    /** Test hook: a teacher answers a question; its owner is told over the WebSocket. */
    static Answer answer(Backend b, String askId, String teacher, String text) {
        Question q = b.questions.get(askId);
        if (q == null || q.status.equals("deleted")) return null;
        Answer a = new Answer(b.nextId(), teacher, text);
        q.answers.add(a);
        q.status = "answered";
        User u = b.users.get(q.user);
        String uid = String.valueOf(u.id);
        Map<String, Object> msg = q.kind == 1
                ? m("messageType", "text", "questionTitle", q.title, "questionId", q.id, "studentId", uid)
                : m("message_type", "video", "value", "您的提问【" + q.title + "】已被老师解答", "ask_id", q.id, "student_id", uid);
        b.ws.toUser(uid, GSON.toJson(m("type", "message", "from", "0@" + teacher, "to", u.from(), "messages", List.of(msg))));
        return a;
    }

    /** Frames from a student's client about an invite: accepted (into the room) or declined (back to waiting). */
    static void onClientMessage(Backend b, String uid, JsonObject msg) {
        for (Question q : b.questions.values()) {
            User u = b.users.get(q.user);
            if (!q.status.equals("invited") || !String.valueOf(u.id).equals(uid)) continue;
            if ("accept_invite".equals(str(msg, "msg_type")) && q.id.equals(str(msg, "value"))) q.status = "in_room";
            if ("no".equals(str(msg, "coach_no"))) { q.status = "waiting"; q.room = ""; }
        }
    }
}
