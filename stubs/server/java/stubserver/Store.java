/*
 * Stand-in for the app's real exam server, written for local runs and tests; it is not the real
 * service. This class holds the content read from data.json and, in memory, the accounts,
 * sessions, SMS codes and answer records, and works out every statistic from those records.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.MonthDay;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

final class Store {

    /** Ends a call with this Errorcode, Msgs and Data. */
    static final class Reply extends RuntimeException {
        final int code;
        final Object data;

        Reply(int code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    static final class Point {
        int id, level, score;
        String name;
        Point parent;
        final List<Point> sons = new ArrayList<>();
        final List<Q> qs = new ArrayList<>();   // every question under this point, at any depth
    }

    static final class Q {
        int id, material;
        Point k;                                // a third-level point
        String detail, ans, analysis, origin = "模拟题";
        String[] opts;
        boolean pic;
    }

    /** A real paper, simulation paper, mass mock exam or homework test (ids are distinct). */
    static final class Paper {
        int id, province, time;
        String kind, name, year, quarter, date, title, start, end, publish;
        final List<Q> qs = new ArrayList<>();
    }

    static final class Rec {
        Q q;
        boolean right;
        int time;
        LocalDate day;
    }

    static final class User {
        int id, object, type, province, city, best;
        String phone, password, openid, thirdType, realname = "";
        final List<Rec> recs = new ArrayList<>();
        final Set<Integer> wrong = new LinkedHashSet<>(), collected = new LinkedHashSet<>();
        final Map<Integer, Integer> paperScores = new HashMap<>();            // paper id -> best percent
        final Map<Integer, Map<Integer, String>> testChoices = new HashMap<>(); // test id -> question -> choose
        final Map<Integer, Integer> cursor = new HashMap<>();                  // point id -> next special set
        final Map<String, String[]> classes = new LinkedHashMap<>();           // code -> {status, time, name, number}
        String pendingClass;
    }

    /** One request: its form (first value of each field), its user, and the session it changes. */
    static final class Ctx {
        Map<String, String> form;
        String host, sid, newSession;
        User user;
        boolean dropSession;

        String f(String... names) {
            for (String n : names) {
                String v = form.get(n);
                if (v != null && !v.trim().isEmpty() && !v.equals("null")) return v.trim();
            }
            return null;
        }
    }

    final JSONArray objects, provinces, classes;
    final Map<Integer, Point> points = new LinkedHashMap<>();
    final List<Point> firsts = new ArrayList<>();
    final Map<Integer, Q> questions = new LinkedHashMap<>();
    final Map<Integer, String> materials = new HashMap<>();
    final Map<Integer, Paper> papers = new LinkedHashMap<>();
    final List<User> users = new ArrayList<>();
    final Map<String, User> sessions = new HashMap<>();
    final Map<String, String> sms = new HashMap<>();
    final List<String> notes = new ArrayList<>();   // feedback, corrections, device tokens, logs
    final Random rnd = new Random();
    int apps;

    Store() {
        JSONObject d;
        try (InputStream in = Store.class.getResourceAsStream("/stubserver/data.json")) {
            d = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("stubserver/data.json not found on the classpath", e);
        }
        objects = d.getJSONArray("objects");
        provinces = d.getJSONArray("provinces");
        classes = d.getJSONArray("classes");
        for (Object o : d.getJSONArray("points")) addPoint((JSONObject) o, null);
        for (Object o : d.getJSONArray("materials")) {
            materials.put(((JSONObject) o).getIntValue("id"), ((JSONObject) o).getString("text"));
        }
        for (Object o : d.getJSONArray("questions")) {
            JSONObject j = (JSONObject) o;
            Q q = new Q();
            q.id = j.getIntValue("id");
            q.k = points.get(j.getIntValue("k"));
            q.detail = j.getString("q");
            q.opts = j.getJSONArray("o").toArray(new String[0]);
            q.ans = j.getString("a");
            q.analysis = j.getString("x");
            q.material = j.getIntValue("m");
            q.pic = j.getIntValue("p") == 1;
            questions.put(q.id, q);
            for (Point p = q.k; p != null; p = p.parent) p.qs.add(q);
        }
        for (String kind : new String[]{"papers", "simulations", "mocks", "tests"}) {
            for (Object o : d.getJSONArray(kind)) {
                JSONObject j = (JSONObject) o;
                Paper p = new Paper();
                p.kind = kind;
                p.id = j.getIntValue("id");
                p.province = j.getIntValue("province");
                p.time = j.getIntValue("time");
                p.name = j.getString("name");
                p.year = j.getString("year");
                p.quarter = j.getString("quarter");
                p.date = j.getString("date");
                p.title = j.getString("title");
                p.start = j.getString("start");
                p.end = j.getString("end");
                p.publish = j.getString("publish");
                for (Object id : j.getJSONArray("q")) {
                    Q q = questions.get((Integer) id);
                    p.qs.add(q);
                    if (kind.equals("papers") && q.origin.equals("模拟题")) q.origin = p.name;
                }
                papers.put(p.id, p);
            }
        }
    }

    private void addPoint(JSONObject j, Point parent) {
        Point p = new Point();
        p.id = j.getIntValue("id");
        p.name = j.getString("name");
        p.score = j.getIntValue("score");
        p.parent = parent;
        p.level = parent == null ? 1 : parent.level + 1;
        points.put(p.id, p);
        if (parent == null) firsts.add(p); else parent.sons.add(p);
        JSONArray sons = j.getJSONArray("sons");
        if (sons != null) for (Object o : sons) addPoint((JSONObject) o, p);
    }

    // ------------------------------------------------------------------ dispatch

    Object call(String path, Ctx c) {
        switch (path) {
            case "/api2/pubblico/getServerTime":
                return "";
            case "/api2/login/doLogin": {
                String name = c.f("userName", "username", "phone"), pw = c.f("password");
                if (name == null || pw == null) return "3";
                User u = byPhone(name);
                if (u == null) return name.matches("1\\d{10}") ? "4" : "3";
                if (!u.password.equals(pw)) return "2";
                login(c, u);
                return "1";
            }
            case "/api2/login/doLogout":
                if (c.sid != null) sessions.remove(c.sid);
                c.dropSession = true;
                return "1";
            case "/api2/register/checkPhone":
                return byPhone(c.f("phone")) != null ? "1" : "0";
            case "/api2/register/sendSms": {
                String phone = c.f("phone");
                if (phone == null || !phone.matches("1\\d{10}")) throw new Reply(1, "手机号码格式不正确", "0");
                String code = String.valueOf(100000 + rnd.nextInt(900000));
                sms.put(phone, code);
                System.out.println("[stubserver] SMS gateway stand-in: code " + code + " for " + phone);
                return "1";
            }
            case "/api2/register/checkSms":
                if (!smsOk(c.f("phone"), c.f("captcha", "code"))) throw new Reply(0, "验证码错误", "0");
                return "1";
            case "/api2/register/doRegister": {
                String phone = c.f("phone"), pw = c.f("password");
                if (phone == null || !phone.matches("1\\d{10}")) throw new Reply(0, "手机号码格式不正确", "0");
                if (byPhone(phone) != null) throw new Reply(0, "该手机号已注册", "0");
                if (!smsOk(phone, c.f("captcha", "code"))) throw new Reply(0, "验证码错误", "0");
                if (pw == null) throw new Reply(0, "密码不能为空", "0");
                User u = newUser(profile(c, "0"));
                u.phone = phone;
                u.password = pw;
                sms.remove(phone);
                login(c, u);
                return "1";
            }
            case "/api2/register/resetPassword": {
                String phone = c.f("phone"), pw = c.f("password");
                User u = byPhone(phone);
                if (u == null) throw new Reply(0, "该手机未注册", "0");
                if (!smsOk(phone, c.f("code", "captcha"))) throw new Reply(0, "验证码错误", "0");
                if (pw == null) throw new Reply(0, "密码不能为空", "0");
                u.password = pw;
                sms.remove(phone);
                login(c, u);                                // the app opens home right after the reset
                return "1";
            }
            case "/api2/login/authorizeLogin": {
                User u = byOpenid(c.f("openid"), c.f("thirdType", "type", "third_type"));
                if (u == null) return "2";
                login(c, u);
                return "1";
            }
            case "/api2/register/authorizeRegister": {
                String openid = c.f("openid"), type = c.f("type", "thirdType", "third_type");
                if (openid == null || type == null) throw new Reply(0, "缺少openid或type", "0");
                int[] p = profile(c, "0");
                User u = byOpenid(openid, type);
                if (u == null) u = newUser(p); else setProfile(u, p);
                u.openid = openid;
                u.thirdType = type;
                login(c, u);
                return "1";
            }
            case "/login/authorizeCallback/wx/android": {
                String code = c.f("code");
                if (code == null) throw new Reply(1, "缺少code", "");
                return o("access_token", ExamServer.md5("access" + code), "openid", ExamServer.wxOpenid(code),
                        "refresh_token", ExamServer.md5("refresh" + code));
            }
            case "/api2/pubblico/getExaminationObjectAndType": {
                JSONArray a = new JSONArray();
                for (Object o : objects) {
                    JSONObject j = (JSONObject) o;
                    JSONArray types = new JSONArray();
                    for (Object t : j.getJSONArray("types")) {
                        types.add(o("type_id", ((JSONObject) t).getString("id"), "type_name", ((JSONObject) t).getString("name")));
                    }
                    a.add(o("object_id", j.getString("id"), "object_name", j.getString("name"), "type", types));
                }
                return a;
            }
            case "/api2/pubblico/findALLProvinceCity": {
                JSONArray a = new JSONArray();
                for (Object o : provinces) {
                    JSONObject j = (JSONObject) o;
                    JSONArray cities = new JSONArray();
                    for (Object t : j.getJSONArray("cities")) {
                        cities.add(o("city_id", ((JSONObject) t).getString("id"), "city_name", ((JSONObject) t).getString("name")));
                    }
                    a.add(o("province_id", j.getString("id"), "province_name", j.getString("name"), "city", cities));
                }
                return o("province", a);
            }
            case "/api2/pubblico/getPointList": {
                JSONObject rev = new JSONObject(true), pos = new JSONObject(true);
                for (Point f : firsts) {
                    JSONObject fs = new JSONObject(true);
                    for (Point s : f.sons) {
                        JSONObject ts = new JSONObject(true);
                        for (Point t : s.sons) {
                            ts.put("" + t.id, o("name", t.name, "sons", new JSONObject()));
                            rev.put("" + t.id, o("first_id", f.id, "second_id", s.id));
                        }
                        fs.put("" + s.id, o("name", s.name, "sons", ts));
                    }
                    pos.put("" + f.id, o("name", f.name, "sons", fs));
                }
                return o("version", "1", "point_reverse", rev, "point_positive", pos);
            }
            case "/dev/app/add":
                notes.add("app " + c.form);
                return o("appId", String.valueOf(++apps));
            case "/dev/log/add":
                notes.add("log " + c.form);
                return "1";
            case "/simulate/GetTestPaper": {
                String enc = c.f("useridencode");
                for (User x : users) if (String.valueOf(x.id).equals(enc)) c.user = x;
                if (c.user == null) throw new Reply(3, "未登录", "");
                List<Paper> sims = kind("simulations");
                for (Paper p : sims) if (!c.user.paperScores.containsKey(p.id)) return paperDetail(p);
                return paperDetail(sims.get(c.user.recs.size() % sims.size()));
            }
            default:
                if (c.user == null) {
                    if (!path.startsWith("/api2/")) throw new Reply(404, "no such path: " + path, "");
                    throw new Reply(3, "未登录", "");
                }
                return user(path, c, c.user);
        }
    }

    private Object user(String path, Ctx c, User u) {
        Map<Q, Boolean> l = latest(u);
        switch (path) {
            case "/api2/pubblico/getUserBaseInfo":
                return o("user_city", "" + u.city, "user_examination_object", "" + u.object,
                        "user_examination_type", "" + u.type, "user_mail", "",
                        "user_name", u.phone != null ? u.phone : u.thirdType + "_" + u.id,
                        "user_province", "" + u.province, "user_realname", u.realname, "user_sex", "",
                        "user_telephone", u.phone == null ? "" : u.phone);
            case "/api2/base/getUserBaseInfo": {
                JSONObject t = find("types", u.type);
                MonthDay md = MonthDay.parse("--" + t.getString("date"));
                LocalDate today = LocalDate.now(), next = md.atYear(today.getYear());
                if (next.isBefore(today)) next = next.plusYears(1);
                return o("object_id", "" + u.object, "type_id", "" + u.type,
                        "object_name", byId(objects, u.object).getString("name"), "type_name", t.getString("name"),
                        "predict_score", "" + predict(u), "total_score", "" + total(),
                        "remaining_days", "" + ChronoUnit.DAYS.between(today, next),
                        "do_questions_num", "" + u.recs.size(), "practice_days", "" + days(u));
            }
            case "/api2/user/modifyUserBaseInfo": {
                String name = c.f("user_realname");
                if (name == null) throw new Reply(1, "昵称不能为空", "0");
                u.realname = name;
                return "1";
            }
            case "/api2/user/submitFeedback":
                if (c.f("content") == null) throw new Reply(1, "反馈内容不能为空", "0");
                notes.add("feedback " + u.id + ": " + c.f("content") + " / " + c.f("contact"));
                return "1";
            case "/api2/pubblico/postDeviceToken":
                notes.add("device " + u.id + ": " + c.f("device_token", "deviceToken", "token") + " / " + c.f("type", "device_type"));
                return "1";
            case "/api2/pubblico/modifyObjectProvinceInfo":
                setProfile(u, profile(c, null));
                return "1";
            case "/api2/base/getFirstPointBaseInfo": {
                JSONArray a = new JSONArray();
                for (Point f : firsts) {
                    double m = mastery(l, f);
                    a.add(o("point_id", "" + f.id, "point_name", f.name, "point_did", "" + people(f),
                            "point_heat", 1 + Math.min(4, answers(f) / 10), "point_level", 1,
                            "point_master_degree", dec(m), "point_predict_score", Math.round(f.score * m),
                            "point_total_score", f.score));
                }
                return a;
            }
            case "/api2/base/getSecondPointBaseInfo": {
                JSONArray a = new JSONArray();
                for (Point s : point(c.f("first_point_id"), 1).sons) {
                    JSONArray thirds = new JSONArray();
                    for (Point t : s.sons) thirds.add(pointRow(l, t));
                    a.add(pointRow(l, s).fluentPut("third_point", thirds));
                }
                return a;
            }
            case "/api2/base/getAuthoritativeForecast": {
                Point f = point(c.f("first_point_id"), 1);
                JSONArray trend = new JSONArray(), types = new JSONArray();
                for (Point s : f.sons) trend.add(o("point_name", s.name, "point_question_num", "" + paperQuestions(s, null).size()));
                TreeSet<String> years = new TreeSet<>(Collections.reverseOrder());
                for (Paper p : kind("papers")) years.add(p.year);
                for (String y : years) {
                    JSONArray w = new JSONArray();
                    for (Point s : f.sons) {
                        List<Q> qs = paperQuestions(s, y);
                        Set<Point> th = new HashSet<>();
                        for (Q q : qs) th.add(q.k);
                        w.add(o("exam_point_name", s.name, "exam_point_num", th.size(), "exam_point_question_num", qs.size()));
                    }
                    types.add(o("exam_year_name", y + "年", "exam_point_weight", w));
                }
                return o("exam_point_trend", trend, "exam_point_type", types);
            }
            case "/api2/base/getCapabilityReport": {
                int right = 0, seconds = 0, pred = predict(u), rank = 1;
                for (Rec r : u.recs) {
                    if (r.right) right++;
                    seconds += r.time;
                }
                for (User x : users) if (predict(x) > pred) rank++;
                return o("accuracy", "" + (u.recs.isEmpty() ? 0 : Math.round(100.0 * right / u.recs.size())),
                        "all_rank", "" + users.size(), "do_questions_num", "" + u.recs.size(),
                        "highly_score", "" + u.best, "practice_days", "" + days(u),
                        "practice_time", "" + (seconds + 59) / 60, "predict_score", "" + pred,
                        "ranking", "" + rank, "total_score", "" + total());
            }
            case "/api2/exercise/getSpecialExercise": {
                Point p = point(c.f("point"), 0);
                // a third-level point gives the questions not answered yet while any are left
                List<Q> qs = new ArrayList<>();
                if (c.f("point").startsWith("3_")) for (Q q : p.qs) if (!l.containsKey(q)) qs.add(q);
                boolean rotate = qs.isEmpty();
                if (rotate) qs = p.qs;
                int n = qs.size(), start = rotate ? u.cursor.getOrDefault(p.id, 0) : 0;
                JSONArray a = new JSONArray();
                for (int i = 0; i < Math.min(15, n); i++) a.add(question(u, qs.get((start + i) % n), c.host));
                if (rotate) u.cursor.put(p.id, n == 0 ? 0 : (start + 15) % n);
                return a;
            }
            case "/api2/exercise/getExercise":
            case "/api2/exercise/newGetExercise": {
                JSONArray a = new JSONArray();
                for (String id : split(c.f("question_id"))) {
                    Q q = questions.get(num(id));
                    if (q != null) a.add(question(u, q, c.host));
                }
                return a;
            }
            case "/api2/exercise/getQuickExercise":
            case "/api2/exercise/getIntelligentExercise": {
                List<Q> all = new ArrayList<>(questions.values());
                Collections.shuffle(all, rnd);
                boolean quick = path.endsWith("getQuickExercise");
                // quick: questions not done yet first; intelligent: weakest third-level points first
                all.sort(quick ? Comparator.comparing((Q q) -> l.containsKey(q))
                        : Comparator.comparingDouble((Q q) -> mastery(l, q.k)).thenComparing(q -> Boolean.TRUE.equals(l.get(q))));
                JSONArray a = new JSONArray();
                for (Q q : all.subList(0, Math.min(quick ? 20 : 10, all.size()))) a.add(question(u, q, c.host));
                return a;
            }
            case "/api2/statistics/postSingleQuestion":
                record(u, q(c.f("question_id")), "1".equals(c.f("did_right_wrong")), num(c.f("time_did")));
                return "1";
            case "/api2/statistics/postMultiQuestion":
            case "/api2/simulate/postSimulateExamination": {
                String[] ids = split(c.f("question_id_array")), rw = split(c.f("did_right_wrong_array"));
                String[] tm = split(c.f("time_did_array"));
                int right = 0, n = 0;
                for (int i = 0; i < ids.length; i++) {
                    Q q = questions.get(num(ids[i]));
                    if (q == null) continue;
                    boolean ok = i < rw.length && rw[i].equals("1");
                    record(u, q, ok, i < tm.length ? num(tm[i]) : 0);
                    n++;
                    if (ok) right++;
                }
                submitted(u, papers.get(num(c.f("examination_id"))), right, n);
                return "1";
            }
            case "/api2/statistics/newPostMultiQuestion": {
                String[] ids = split(c.f("question_id_str")), ch = split(c.f("choose_str")), tm = split(c.f("time_did_str"));
                Map<Integer, String> choices = new LinkedHashMap<>();
                int right = 0;
                for (int i = 0; i < ids.length; i++) {
                    Q q = questions.get(num(ids[i]));
                    if (q == null) continue;
                    String choose = i < ch.length ? ch[i] : "4";
                    choices.put(q.id, choose);
                    if (choose.equals("4")) continue;  // not answered
                    record(u, q, choose.equals("0"), i < tm.length ? num(tm[i]) : 0);
                    if (choose.equals("0")) right++;
                }
                Paper p = papers.get(num(c.f("do_id")));
                if (p != null && p.kind.equals("tests")) u.testChoices.put(p.id, choices);
                submitted(u, p, right, choices.size());
                return "1";
            }
            case "/api2/myquestions/addMyCollectQuestion":
                if (!u.collected.add(q(c.f("question_id")).id)) throw new Reply(4, "已收藏", "0");
                return "1";
            case "/api2/myquestions/deleteMyCollectQuestion":
                u.collected.remove(q(c.f("question_id")).id);
                return "1";
            case "/api2/myquestions/deleteMyWrongQuestion":
                u.wrong.remove(q(c.f("question_id")).id);
                return "1";
            case "/api2/myquestions/errorCorrection":
                notes.add("correction " + q(c.f("question_id")).id + " by " + u.id + ": " + c.f("error_log"));
                return "1";
            case "/api2/myquestions/getMyWrongPoint":
            case "/api2/myquestions/getMyCollectPoint": {
                boolean wrong = path.endsWith("getMyWrongPoint");
                JSONArray a = new JSONArray();
                for (Point f : firsts) {
                    int n = inPoint(wrong ? u.wrong : u.collected, f).size();
                    if (n == 0) continue;
                    double m = mastery(l, f);
                    a.add(wrong ? o("point_did_num", "" + done(l, f), "point_id", "" + f.id, "point_name", f.name,
                            "point_predict_score", "" + Math.round(f.score * m), "point_wrong_num", "" + n, "point_level", "1")
                            : o("point_id", "" + f.id, "point_level", "1", "point_master_degree", dec(m), "point_name", f.name,
                            "point_total_score", "" + f.score, "point_predict_score", "" + Math.round(f.score * m),
                            "point_collect_num", "" + n));
                }
                return wrong ? o("wrong_book_exist", a.isEmpty() ? 0 : 1, "wrong_point", a)
                        : o("collect_exist", a.isEmpty() ? "0" : "1", "collect_point", a);
            }
            case "/api2/myquestions/getMyWrongQuestionId":
            case "/api2/myquestions/getMyCollectQuestionId": {
                Point p = point(c.f("point_id"), 0);
                JSONArray a = new JSONArray();
                for (Q q : inPoint(path.endsWith("getMyWrongQuestionId") ? u.wrong : u.collected, p)) a.add(o("question_id", "" + q.id));
                return a;
            }
            case "/api2/examine/getAllExamProvince": {
                JSONArray a = new JSONArray();
                for (Object o : provinces) {
                    int n = 0, id = ((JSONObject) o).getIntValue("id");
                    for (Paper p : kind("papers")) if (p.province == id) n++;
                    if (n > 0) a.add(o("province_id", "" + id, "province_short_name", ((JSONObject) o).getString("name"), "province_exam_num", "" + n));
                }
                return a;
            }
            case "/api2/examine/getAllRealExam": {
                int province = num(c.f("provinceId", "province_id", "province"));
                JSONArray a = new JSONArray();
                for (Paper p : kind("papers")) {
                    if (p.province != province) continue;
                    a.add(o("examination_id", "" + p.id, "examination_name", p.name, "examination_use_num", "" + takers(p),
                            "examination_time", p.date, "examination_quarter", p.quarter, "examination_user", "" + takers(p),
                            "examination_type", "1", "examination_average_score", "" + average(p),
                            "did", u.paperScores.containsKey(p.id) ? 1 : 0));
                }
                if (a.isEmpty()) throw new Reply(0, "本省暂无考试试卷数据", null);
                return a;
            }
            case "/api2/examine/getRealExamDetail":
                return paperDetail(paper(c.f("examination_id"), "papers"));
            case "/api2/simulate/getSimulateExaminationQuestion":
                return paperDetail(paper(c.f("examination_id"), "mocks"));
            case "/api2/simulate/getAllSimulateExamination": {
                JSONArray a = new JSONArray();
                for (Paper p : kind("mocks")) {
                    a.add(o("did_num", u.paperScores.containsKey(p.id) ? "1" : "0", "examination_id", "" + p.id,
                            "examination_name", p.name, "examination_time", p.year, "examination_title", p.title,
                            "examination_user", "" + takers(p)));
                }
                if (a.isEmpty()) throw new Reply(1, "目前还没有试题", "");
                return a;
            }
            case "/api2/test/getTestList": {
                JSONArray a = new JSONArray();
                for (Paper p : kind("tests")) {
                    a.add(o("test_id", "" + p.id, "status", u.testChoices.containsKey(p.id) ? "1" : "2", "test_name", p.name,
                            "test_question_num", "" + p.qs.size(), "test_time", "" + p.time, "test_start_time", p.start,
                            "test_end_time", p.end, "publish_time", p.publish));
                }
                return o("flag", a.isEmpty() ? "2" : "1", "test", a);
            }
            case "/api2/test/getTestQuestion": {
                JSONArray a = new JSONArray();
                for (Q q : paper(c.f("test_id"), "tests").qs) a.add(o("question_id", "" + q.id));
                return a;
            }
            case "/api2/test/getUserQuestionStatistics": {
                Paper p = paper(c.f("test_id"), "tests");
                Map<Integer, String> ch = u.testChoices.getOrDefault(p.id, Collections.emptyMap());
                JSONArray a = new JSONArray();
                for (Q q : p.qs) {
                    Point f = q.k.parent.parent;
                    a.add(o("question_id", "" + q.id, "choose", ch.getOrDefault(q.id, "4"), "menu_id", "" + f.id, "menu_name", f.name));
                }
                return a;
            }
            case "/api2/discovery/getPointBillboard": {
                List<Point> seconds = new ArrayList<>();
                for (Point f : firsts) seconds.addAll(f.sons);
                seconds.sort(Comparator.comparingInt((Point p) -> -people(p)).thenComparingInt(p -> -answers(p)));
                JSONArray a = new JSONArray();
                for (Point p : seconds) {
                    a.add(o("point_did", "" + people(p), "point_name", p.name, "point_do_questions_num", "" + answers(p),
                            "point_total_question_num", "" + p.qs.size(), "point_id", "" + p.id));
                }
                return a;
            }
            case "/api2/discovery/getMyClass": {
                JSONArray a = new JSONArray();
                for (Map.Entry<String, String[]> e : u.classes.entrySet()) {
                    JSONObject k = classByCode(e.getKey());
                    a.add(o("school_name", k.getString("school"), "class_name", k.getString("name"), "time", e.getValue()[1],
                            "status", e.getValue()[0], "teacher", k.getJSONArray("teachers")));
                }
                return o("flag", a.isEmpty() ? "2" : "1", "class", a);
            }
            case "/api2/discovery/postClassVerifyCode": {
                String code = c.f("code");
                JSONObject k = code == null ? null : classByCode(code);
                if (k == null) return o("flag", "2");
                String[] m = u.classes.get(k.getString("code"));
                if (m != null) return o("flag", m[0].equals("1") ? "3" : "4");
                u.pendingClass = k.getString("code");
                return o("flag", "1", "class", o("class_name", k.getString("name"), "school_name", k.getString("school"),
                        "time", k.getString("time"), "status", "1", "teacher", k.getJSONArray("teachers")));
            }
            case "/api2/discovery/postClassUserInfo": {
                String name = c.f("truename"), number = c.f("number");
                if (u.pendingClass == null) throw new Reply(1, "请先输入班级验证码", "0");
                if (name == null || number == null) throw new Reply(1, "请填写姓名和学号", "0");
                u.classes.put(u.pendingClass, new String[]{"2", "" + System.currentTimeMillis() / 1000, name, number});
                u.pendingClass = null;
                return "1";
            }
            default:
                throw new Reply(404, "no such path: " + path, "");
        }
    }

    // ------------------------------------------------------------------ accounts

    User byPhone(String phone) {
        for (User u : users) if (u.phone != null && u.phone.equals(phone)) return u;
        return null;
    }

    User byOpenid(String openid, String type) {
        for (User u : users) if (u.openid != null && u.openid.equals(openid) && u.thirdType.equals(type)) return u;
        return null;
    }

    private boolean smsOk(String phone, String code) {
        String s = phone == null ? null : sms.get(phone);
        return s != null && s.equals(code);
    }

    private void login(Ctx c, User u) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, u);
        c.newSession = sid;
        c.user = u;
    }

    /** examination_object, examination_type, province, city, each checked against the content. */
    int[] profile(Ctx c, String fallback) {
        int[] p = new int[4];
        String[] names = {"examination_object", "examination_type", "province", "city"};
        for (int i = 0; i < 4; i++) p[i] = num(c.f(names[i]) == null ? fallback : c.f(names[i]));
        if (byId(objects, p[0]) == null || find("types", p[1]) == null || byId(provinces, p[2]) == null || find("cities", p[3]) == null) {
            throw new Reply(1, "考试对象、类型或地区有误", "0");
        }
        return p;
    }

    User newUser(int[] p) {
        User u = new User();
        u.id = users.size() + 1;
        setProfile(u, p);
        users.add(u);
        return u;
    }

    private static void setProfile(User u, int[] p) {
        u.object = p[0];
        u.type = p[1];
        u.province = p[2];
        u.city = p[3];
    }

    /** The first object, type, province and city of the content, for accounts a test makes. */
    int[] defaultProfile() {
        JSONObject obj = objects.getJSONObject(0), prov = provinces.getJSONObject(0);
        return new int[]{obj.getIntValue("id"), obj.getJSONArray("types").getJSONObject(0).getIntValue("id"),
                prov.getIntValue("id"), prov.getJSONArray("cities").getJSONObject(0).getIntValue("id")};
    }

    // ------------------------------------------------------------------ content helpers

    private static JSONObject byId(JSONArray a, int id) {
        for (Object o : a) if (((JSONObject) o).getIntValue("id") == id) return (JSONObject) o;
        return null;
    }

    /** A type (among the objects) or a city (among the provinces) by id. */
    private JSONObject find(String sub, int id) {
        for (Object o : sub.equals("types") ? objects : provinces) {
            JSONObject j = byId(((JSONObject) o).getJSONArray(sub), id);
            if (j != null) return j;
        }
        return null;
    }

    private JSONObject classByCode(String code) {
        for (Object o : classes) if (((JSONObject) o).getString("code").equalsIgnoreCase(code)) return (JSONObject) o;
        return null;
    }

    /** "1_12", "2_11", "3_111" or a bare id (ids are distinct over the levels); level 0 = any. */
    private Point point(String s, int level) {
        Point p = s == null ? null : points.get(num(s.substring(s.indexOf('_') + 1)));
        if (p == null || (level != 0 && p.level != level)) throw new Reply(1, "知识点不存在", "");
        return p;
    }

    private Q q(String id) {
        Q q = questions.get(num(id));
        if (q == null) throw new Reply(1, "题目不存在", "0");
        return q;
    }

    private Paper paper(String id, String kind) {
        Paper p = papers.get(num(id));
        if (p == null || !p.kind.equals(kind)) throw new Reply(1, "试卷不存在", "");
        return p;
    }

    private List<Paper> kind(String kind) {
        List<Paper> l = new ArrayList<>();
        for (Paper p : papers.values()) if (p.kind.equals(kind)) l.add(p);
        return l;
    }

    private static boolean inPoint(Q q, Point p) {
        for (Point x = q.k; x != null; x = x.parent) if (x == p) return true;
        return false;
    }

    private List<Q> inPoint(Set<Integer> ids, Point p) {
        List<Q> l = new ArrayList<>();
        for (int id : ids) if (inPoint(questions.get(id), p)) l.add(questions.get(id));
        return l;
    }

    /** The real papers' questions under a point, of one year or of all years. */
    private List<Q> paperQuestions(Point p, String year) {
        List<Q> l = new ArrayList<>();
        for (Paper x : kind("papers")) {
            if (year == null || year.equals(x.year)) for (Q q : x.qs) if (inPoint(q, p)) l.add(q);
        }
        return l;
    }

    /** {exam, question: [{sons: [{sons: [ids]}]}]}: one group per first-level point, then per second-level. */
    private JSONObject paperDetail(Paper p) {
        JSONArray groups = new JSONArray();
        for (Point f : firsts) {
            JSONArray seconds = new JSONArray();
            for (Point s : f.sons) {
                JSONArray ids = new JSONArray();
                for (Q q : p.qs) if (q.k.parent == s) ids.add("" + q.id);
                if (!ids.isEmpty()) seconds.add(o("sons", ids));
            }
            if (!seconds.isEmpty()) groups.add(o("point_name", f.name, "sons", seconds));
        }
        return o("exam", o("examination_id", "" + p.id, "name", p.name, "time", "" + p.time, "num", "" + p.qs.size()),
                "question", groups);
    }

    private JSONObject question(User u, Q q, String host) {
        JSONArray sel = new JSONArray();
        String[] wrong = new String[3];
        int w = 0;
        for (int i = 0; i < q.opts.length; i++) {
            String letter = "ABCD".substring(i, i + 1);
            boolean right = letter.equals(q.ans);
            if (!right) wrong[w++] = letter;
            sel.add(o("original_order", right ? "0" : "" + w, "detail", q.opts[i]));
        }
        int use = 0, pass = 0;
        for (User x : users) {
            for (Rec r : x.recs) {
                if (r.q != q) continue;
                use++;
                if (r.right) pass++;
            }
        }
        String analysis = q.analysis + (q.pic ? "<p><img src=\"http://" + host + ExamServer.PICTURE + "\" /></p>" : "");
        return o("question_id", q.id, "question_detail", q.detail, "question_right_ans", q.ans,
                "question_wrong_ans_1", wrong[0], "question_wrong_ans_2", wrong[1], "question_wrong_ans_3", wrong[2],
                "question_knowledge_point_id", q.k.id, "is_collected", u.collected.contains(q.id) ? 1 : 0,
                "selections", sel, "question_analysis", analysis, "question_type", q.material == 0 ? "0" : "1",
                "question_materia_detail", q.material == 0 ? "" : materials.get(q.material),
                "question_material_index_id", q.material, "origin", q.origin,
                "question_use_num", "" + use, "question_pass_num", "" + pass,
                "is_wrong_question", u.wrong.contains(q.id) ? "1" : "0");
    }

    private JSONObject pointRow(Map<Q, Boolean> l, Point p) {
        int all = paperQuestions(p.parent, null).size();
        return o("point_id", "" + p.id, "point_name", p.name, "point_level", "" + p.level,
                "point_appear_probability", dec(all == 0 ? 0 : (double) paperQuestions(p, null).size() / all),
                "point_do_questions_num", done(l, p), "point_total_questions_num", p.qs.size());
    }

    // ------------------------------------------------------------------ records and statistics

    private void record(User u, Q q, boolean right, int time) {
        Rec r = new Rec();
        r.q = q;
        r.right = right;
        r.time = Math.max(0, time);
        r.day = LocalDate.now();
        u.recs.add(r);
        if (!right) u.wrong.add(q.id);
    }

    /** A paper, mock exam, homework or quick test handed in: its percent, and "did" for a paper. */
    private static void submitted(User u, Paper p, int right, int n) {
        int pct = n == 0 ? 0 : Math.round(100f * right / n);
        u.best = Math.max(u.best, pct);
        if (p != null) u.paperScores.merge(p.id, pct, Math::max);
    }

    /** Each question's latest result for the user. */
    private static Map<Q, Boolean> latest(User u) {
        Map<Q, Boolean> m = new HashMap<>();
        for (Rec r : u.recs) m.put(r.q, r.right);
        return m;
    }

    /** Share of the point's questions whose latest answer is right. */
    private static double mastery(Map<Q, Boolean> l, Point p) {
        int n = 0;
        for (Q q : p.qs) if (Boolean.TRUE.equals(l.get(q))) n++;
        return p.qs.isEmpty() ? 0 : (double) n / p.qs.size();
    }

    private static int done(Map<Q, Boolean> l, Point p) {
        int n = 0;
        for (Q q : p.qs) if (l.containsKey(q)) n++;
        return n;
    }

    int predict(User u) {
        Map<Q, Boolean> l = latest(u);
        int s = 0;
        for (Point f : firsts) s += Math.round(f.score * mastery(l, f));
        return s;
    }

    private int total() {
        int s = 0;
        for (Point f : firsts) s += f.score;
        return s;
    }

    private static int days(User u) {
        Set<LocalDate> d = new HashSet<>();
        for (Rec r : u.recs) d.add(r.day);
        return d.size();
    }

    /** Users who answered a question of the point. */
    private int people(Point p) {
        int n = 0;
        for (User u : users) {
            for (Rec r : u.recs) {
                if (inPoint(r.q, p)) {
                    n++;
                    break;
                }
            }
        }
        return n;
    }

    /** All users' answers under the point. */
    private int answers(Point p) {
        int n = 0;
        for (User u : users) for (Rec r : u.recs) if (inPoint(r.q, p)) n++;
        return n;
    }

    private int takers(Paper p) {
        int n = 0;
        for (User u : users) if (u.paperScores.containsKey(p.id)) n++;
        return n;
    }

    private int average(Paper p) {
        int n = 0, s = 0;
        for (User u : users) {
            Integer v = u.paperScores.get(p.id);
            if (v != null) {
                n++;
                s += v;
            }
        }
        return n == 0 ? 0 : s / n;
    }

    // ------------------------------------------------------------------ small helpers

    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        return j;
    }

    private static String dec(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static String[] split(String s) {
        if (s == null) return new String[0];
        String[] a = s.split(",");
        for (int i = 0; i < a.length; i++) a[i] = a[i].trim();
        return a;
    }

    private static int num(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
