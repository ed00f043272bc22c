/*
 * Stand-in for the app's server, for tests and the start example: homework, exams, marking,
 * reports, single and stage analytics, error reasons, the mistakes book and its practice
 * (举一反三) with history. Everything is computed from the answers stored in Store.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;

import static stubserver.Store.i;
import static stubserver.Store.l;
import static stubserver.Store.s;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

final class Study {

    /** Objective question types, marked on submission; others wait for a teacher (or self-marking). */
    private static final Set<Integer> OBJECTIVE = new HashSet<>(Arrays.asList(1, 2, 4, 5, 6, 7, 8));
    private static final int DEFAULT_SCORE = 5;

    private Study() {
    }

    static void routes(Map<String, StubServer.Handler> m) {
        m.put("paperStudent/listStuPaper", Study::listPapers);
        m.put("paperStudent/updateStuPaperCheck", Study::recallPaper);
        m.put("paperStudent/startDoPaper", Study::startPaper);
        m.put("paperStudentQuestion/getPaperQuestion", Study::paperQuestions);
        m.put("paperStudentQuestion/submitQuestion", Study::submitPaperQuestion);
        m.put("paperStudent/submitPaper", Study::submitPaper);
        m.put("paperStudent/getStuPaper", Study::report);
        m.put("paperStudentQuestion/saveErrorcase", Study::saveErrorcase);
        m.put("paperStudentQuestion/getErrorQuestion", Study::paperErrors);
        m.put("singleAnalyze/getSingleQscoreAndDuration", Study::singleTime);
        m.put("singleAnalyze/getSinglePointrate", Study::singlePoints);
        m.put("singleAnalyze/getSingleErrorcase", Study::singleErrorcase);
        m.put("group/getStuAnaSubject", Study::analysedSubjects);
        m.put("stageAnalyze/getStageCosttimeAnalyze", Study::stageTime);
        m.put("stageAnalyze/getStageQtyperate", r -> stageRates(r, true));
        m.put("stageAnalyze/getStagePointrate", r -> stageRates(r, false));
        m.put("stageAnalyze/getStageErrorcase", Study::stageErrorcase);
        m.put("examGroupStudent/getExamByStu", Study::examList);
        m.put("examSubject/getRecentlyExamByEpid", Study::examDetail);
        m.put("examPaperStudent/startDoExam", Study::startExam);
        m.put("examPaperStuQue/submitQuestion", Study::submitExamQuestion);
        m.put("examPaperStudent/submitPaper", Study::submitExam);
        m.put("group/getStuErrSubject", Study::mistakeSubjects);
        m.put("question/getAllError", Study::mistakeList);
        m.put("question/yiChuQuestion", Study::removeMistake);
        m.put("question/saveBrushQuestionPrent", Study::brushParent);
        m.put("question/saveBrushQuestions", Study::brushChild);
        m.put("question/getQuestions", Study::brushNext);
        m.put("question/getFlushQuestionHistory", Study::brushHistory);
    }

    private static Store st() {
        return StubServer.store();
    }

    // ------------------------------------------------------------------ marking

    /** A JSON array of strings; anything else is read as one answer. */
    static List<String> answers(String json) {
        List<String> out = new ArrayList<>();
        if (json == null || json.trim().isEmpty()) return out;
        try {
            JsonElement e = new JsonParser().parse(json);
            if (e.isJsonArray()) {
                for (JsonElement x : e.getAsJsonArray()) out.add(x.isJsonNull() ? "" : x.getAsString().trim());
                return out;
            }
        } catch (RuntimeException ignored) {
            // not JSON: a plain answer
        }
        out.add(json.trim());
        return out;
    }

    private static boolean blank(List<String> a) {
        for (String x : a) if (!x.isEmpty()) return false;
        return true;
    }

    private static String letters(String s) {
        char[] c = s.toUpperCase(Locale.ROOT).replaceAll("[^A-Z]", "").toCharArray();
        Arrays.sort(c);
        return new String(c);
    }

    /** Score of an answer against the question's key, or -1 when it needs a person to mark it. */
    static int mark(JsonObject q, String answer, int full) {
        List<String> a = answers(answer);
        int ctype = i(q, "ctype");
        if (blank(a)) return 0;
        if (!OBJECTIVE.contains(ctype)) return -1;
        String key = s(q, "qanswer");
        if (ctype == 2) {
            String mine = letters(String.join("", a));
            String right = letters(key);
            if (mine.equals(right)) return full;
            for (char c : mine.toCharArray()) if (right.indexOf(c) < 0) return 0;
            return full / 2;
        }
        if (ctype == 7 || ctype == 8) {
            List<String> keys = answers(key);
            int good = 0;
            for (int k = 0; k < keys.size() && k < a.size(); k++) if (keys.get(k).equalsIgnoreCase(a.get(k))) good++;
            return keys.isEmpty() ? 0 : full * good / keys.size();
        }
        return a.get(0).equals(key.trim()) ? full : 0;
    }

    /** Stores an answer on a paper or exam question row and marks it. */
    static void answer(Store st, JsonObject row, String useranswer, int costtime, long time) {
        row.addProperty("useranswer", useranswer);
        row.addProperty("answered", 2);
        row.addProperty("costtime", Math.max(costtime, 0));
        row.addProperty("answertime", time);
        int full = i(row, "ptqscore");
        int score = mark(st.questions.get(i(row, "questionid")), useranswer, full);
        setScore(row, score);
    }

    private static void setScore(JsonObject row, int score) {
        int full = i(row, "ptqscore");
        row.addProperty("stuscore", Math.max(score, 0));
        row.addProperty("checked", score >= 0 ? 1 : 0);
        row.addProperty("corrected", score < 0 ? 0 : score == full ? 2 : 3);
        row.addProperty("checkresult", score == full ? 1 : 0);
    }

    private static List<JsonObject> rowsOf(Map<Integer, JsonObject> rows, String idKey, int id) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows.values()) if (i(row, idKey) == id) out.add(row);
        out.sort(Comparator.comparingInt(o -> i(o, "ptqorder")));
        return out;
    }

    /** Unanswered questions score 0; the score is the sum of the marked ones. */
    private static void total(List<JsonObject> rows, JsonObject into, long time) {
        int cost = 0;
        int score = 0;
        int paperscore = 0;
        boolean pending = false;
        for (JsonObject row : rows) {
            if (i(row, "checked") == 0 && answers(s(row, "useranswer")).isEmpty()) {
                setScore(row, 0);
                row.addProperty("answertime", time);
            }
            pending |= i(row, "checked") == 0;
            cost += i(row, "costtime");
            score += i(row, "stuscore");
            paperscore += i(row, "ptqscore");
        }
        into.addProperty("submittime", time);
        into.addProperty("costtime", cost);
        into.addProperty("userscore", score);
        into.addProperty("paperscore", paperscore);
        into.addProperty("pending", pending ? 1 : 0);
    }

    static void finishPaper(Store st, JsonObject ps, long time) {
        total(rowsOf(st.psqs, "psid", i(ps, "psid")), ps, time);
        ps.addProperty("psstate", 1);
        ps.addProperty("pschecked", i(ps, "pending") == 1 ? 0 : 1);
    }

    /** A question row as the app's NewTQuestionBean. */
    private static JsonObject rowBean(JsonObject row) {
        JsonObject q = st().questionBean(i(row, "questionid"));
        for (Map.Entry<String, JsonElement> e : row.entrySet()) q.add(e.getKey(), e.getValue());
        return q;
    }

    private static JsonObject studentOf(StubServer.Req r) {
        return Api.me(r, "studentid");
    }

    // ------------------------------------------------------------------ homework

    private static JsonObject paperRow(JsonObject ps) {
        JsonObject p = st().papers.get(i(ps, "paperid"));
        JsonObject o = new JsonObject();
        for (String k : new String[]{"psid", "paperid", "studentid", "psstate", "pschecked", "userscore", "paperscore", "costtime"}) {
            if (ps.has(k)) o.add(k, ps.get(k));
        }
        for (String k : new String[]{"papername", "subjectid", "groupid", "starttime", "stoptime"}) o.add(k, p.get(k));
        o.addProperty("subjectname", st().subjectName(i(p, "subjectid")));
        o.addProperty("papernum", p.getAsJsonArray("questions").size());
        o.addProperty("correctrate", i(ps, "pschecked") == 1 && i(ps, "paperscore") > 0
                ? Store.round4((double) i(ps, "userscore") / i(ps, "paperscore")) : 0);
        return o;
    }

    private static JsonObject listPapers(StubServer.Req r) {
        JsonObject u = studentOf(r);
        if (u == null) return fail(2, "请先登录");
        String subject = r.text("subjectid");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ps : st().paperStudents.values()) {
            JsonObject p = st().papers.get(i(ps, "paperid"));
            if (i(ps, "studentid") != i(u, "userid")) continue;
            if (r.has("psstate") && i(ps, "psstate") != r.i("psstate")) continue;
            if (r.has("pschecked") && i(ps, "pschecked") != r.i("pschecked")) continue;
            if (!subject.isEmpty() && !"0".equals(subject) && !subject.equals(String.valueOf(i(p, "subjectid")))) continue;
            out.add(paperRow(ps));
        }
        out.sort(Comparator.comparingLong((JsonObject o) -> l(o, "starttime")).reversed());
        return ok(Store.page(out, r.i("page", 1)));
    }

    private static JsonObject paper(StubServer.Req r) {
        JsonObject ps = st().paperStudents.get(r.i("psid"));
        return ps != null && (!r.has("uid") || i(ps, "studentid") == r.i("uid")) ? ps : null;
    }

    private static JsonObject recallPaper(StubServer.Req r) {
        JsonObject ps = paper(r);
        if (ps == null) return fail(1, "作业不存在");
        if (i(ps, "psstate") == 0) return fail(1, "作业尚未提交");
        if (i(ps, "pschecked") == 1) return fail(1, "作业已批改，不可追回");
        ps.addProperty("psstate", 0);
        ps.remove("submittime");
        return ok(Store.str("追回成功"), "追回成功");
    }

    private static JsonObject startPaper(StubServer.Req r) {
        JsonObject ps = paper(r);
        if (ps == null) return fail(1, "作业不存在");
        if (i(ps, "psstate") != 0) return fail(1, "作业已提交");
        if (Store.now() < l(st().papers.get(i(ps, "paperid")), "starttime")) return fail(1, "作业尚未开始");
        if (!ps.has("dostart")) ps.addProperty("dostart", Store.now());
        return ok(new JsonArray(), "开始答题");
    }

    private static JsonObject paperQuestions(StubServer.Req r) {
        JsonObject ps = paper(r);
        if (ps == null) return fail(1, "作业不存在");
        JsonObject p = st().papers.get(i(ps, "paperid"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rowsOf(st().psqs, "psid", i(ps, "psid"))) {
            JsonObject b = rowBean(row);
            b.addProperty("studentid", i(ps, "studentid"));
            b.addProperty("groupid", i(p, "groupid"));
            out.add(b);
        }
        return ok(Store.array(out));
    }

    private static JsonObject submitPaperQuestion(StubServer.Req r) {
        JsonObject row = st().psqs.get(r.i("psqid"));
        if (row == null) return fail(1, "试题不存在");
        JsonObject ps = st().paperStudents.get(i(row, "psid"));
        if (r.has("uid") && i(ps, "studentid") != r.i("uid")) return fail(1, "试题不存在");
        if (i(ps, "psstate") != 0) return fail(1, "作业已提交，不能再作答");
        answer(st(), row, r.s("useranswer"), r.i("costtime"), Store.now());
        return ok(Store.str("提交成功"), "提交成功");
    }

    private static JsonObject submitPaper(StubServer.Req r) {
        JsonObject ps = paper(r);
        if (ps == null) return fail(1, "作业不存在");
        if (i(ps, "psstate") != 0) return fail(1, "作业已提交");
        finishPaper(st(), ps, Store.now());
        return ok(Store.str("提交作业成功"), "提交作业成功");
    }

    private static JsonObject report(StubServer.Req r) {
        JsonObject ps = paper(r);
        if (ps == null) return fail(1, "作业不存在");
        if (i(ps, "psstate") != 1) return fail(1, "作业尚未提交");
        JsonObject o = paperRow(ps);
        List<JsonObject> rows = rowsOf(st().psqs, "psid", i(ps, "psid"));
        int correct = 0;
        for (JsonObject row : rows) if (i(row, "corrected") == 2) correct++;
        int rank = 1;
        for (JsonObject other : st().paperStudents.values()) {
            if (i(other, "paperid") == i(ps, "paperid") && i(other, "psstate") == 1 && i(other, "userscore") > i(ps, "userscore")) rank++;
        }
        JsonObject u = st().user(i(ps, "studentid"));
        o.addProperty("username", u == null ? null : s(u, "username"));
        o.addProperty("studentname", u == null ? null : s(u, "username"));
        o.addProperty("qnum", rows.size());
        o.addProperty("correctnum", correct);
        o.addProperty("rank", rank);
        o.addProperty("starttime", l(ps, "dostart"));
        o.addProperty("stoptime", l(ps, "submittime"));
        return ok(o);
    }

    private static JsonObject saveErrorcase(StubServer.Req r) {
        JsonObject row = st().psqs.get(r.i("psqid"));
        if (row == null) return fail(1, "试题不存在");
        if (i(row, "checked") == 1 && i(row, "stuscore") >= i(row, "ptqscore")) return fail(1, "该题没有失分");
        row.addProperty("errorcase", r.i("errorcase"));
        row.addProperty("errorcasename", r.text("errorcasename"));
        return ok(Store.str("保存成功"), "保存成功");
    }

    private static boolean lost(JsonObject row) {
        return i(row, "checked") == 1 && i(row, "stuscore") < i(row, "ptqscore");
    }

    private static JsonObject paperErrors(StubServer.Req r) {
        JsonObject ps = paper(r);
        if (ps == null) return fail(1, "作业不存在");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rowsOf(st().psqs, "psid", i(ps, "psid"))) if (lost(row)) out.add(rowBean(row));
        return ok(Store.array(out));
    }

    // ------------------------------------------------------------------ analytics

    /** The submitted paper of a student, or null. */
    private static JsonObject submitted(int paperid, int studentid) {
        for (JsonObject ps : st().paperStudents.values()) {
            if (i(ps, "paperid") == paperid && i(ps, "studentid") == studentid && i(ps, "psstate") == 1) return ps;
        }
        return null;
    }

    private static int studentid(StubServer.Req r) {
        return r.has("studentid") ? r.i("studentid") : r.i("uid");
    }

    private static JsonObject singleTime(StubServer.Req r) {
        JsonObject ps = submitted(r.i("paperid"), studentid(r));
        if (ps == null) return fail(1, "作业尚未提交");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rowsOf(st().psqs, "psid", i(ps, "psid"))) {
            double sumRate = 0;
            double maxRate = 0;
            int sumCost = 0;
            int minCost = Integer.MAX_VALUE;
            int n = 0;
            for (JsonObject peer : st().psqs.values()) {
                JsonObject pps = st().paperStudents.get(i(peer, "psid"));
                if (i(pps, "paperid") != i(ps, "paperid") || i(pps, "psstate") != 1 || i(peer, "ptqorder") != i(row, "ptqorder")) continue;
                double rate = rate(i(peer, "stuscore"), i(peer, "ptqscore"));
                sumRate += rate;
                maxRate = Math.max(maxRate, rate);
                sumCost += i(peer, "costtime");
                minCost = Math.min(minCost, i(peer, "costtime"));
                n++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("studentid", i(ps, "studentid"));
            o.addProperty("questionid", i(row, "questionid"));
            o.addProperty("ptqorder", i(row, "ptqorder"));
            o.addProperty("costtime", i(row, "costtime"));
            o.addProperty("stuscorerate", Store.round4(rate(i(row, "stuscore"), i(row, "ptqscore"))));
            o.addProperty("avgscorerate", Store.round4(sumRate / n));
            o.addProperty("maxscorerate", Store.round4(maxRate));
            o.addProperty("avgcosttime", sumCost / n);
            o.addProperty("mincosttime", minCost);
            out.add(o);
        }
        return ok(Store.array(out));
    }

    private static double rate(int got, int of) {
        return of == 0 ? 0 : (double) got / of;
    }

    /** Per key: {question count, total score, student's score, student's rate, average rate, highest rate}. */
    private static Map<Integer, double[]> compare(Set<Integer> paperids, int studentid, Function<JsonObject, Integer> key) {
        Map<Integer, Map<Integer, int[]>> byStudent = new HashMap<>();
        for (JsonObject row : st().psqs.values()) {
            JsonObject ps = st().paperStudents.get(i(row, "psid"));
            if (!paperids.contains(i(ps, "paperid")) || i(ps, "psstate") != 1 || i(row, "checked") != 1) continue;
            int[] a = byStudent.computeIfAbsent(i(ps, "studentid"), k -> new TreeMap<>()).computeIfAbsent(key.apply(row), k -> new int[3]);
            a[0] += i(row, "ptqscore");
            a[1] += i(row, "stuscore");
            a[2]++;
        }
        Map<Integer, double[]> out = new LinkedHashMap<>();
        Map<Integer, int[]> mine = byStudent.get(studentid);
        if (mine == null) return out;
        for (Map.Entry<Integer, int[]> e : mine.entrySet()) {
            double sum = 0;
            double max = 0;
            int n = 0;
            for (Map<Integer, int[]> other : byStudent.values()) {
                int[] a = other.get(e.getKey());
                if (a == null) continue;
                double rt = rate(a[1], a[0]);
                sum += rt;
                max = Math.max(max, rt);
                n++;
            }
            int[] a = e.getValue();
            out.put(e.getKey(), new double[]{a[2], a[0], a[1], Store.round4(rate(a[1], a[0])), Store.round4(sum / n), Store.round4(max)});
        }
        return out;
    }

    private static int pointOf(JsonObject row) {
        return i(st().questions.get(i(row, "questionid")), "pointid");
    }

    private static int qtypeOf(JsonObject row) {
        return i(st().questions.get(i(row, "questionid")), "qtypeid");
    }

    private static String pointName(int pointid) {
        JsonObject p = st().points.get(pointid);
        return p == null ? null : s(p, "pointname");
    }

    private static JsonObject singlePoints(StubServer.Req r) {
        int sid = studentid(r);
        JsonObject ps = submitted(r.i("paperid"), sid);
        if (ps == null) return fail(1, "作业尚未提交");
        JsonArray a = new JsonArray();
        for (Map.Entry<Integer, double[]> e : compare(new HashSet<>(Arrays.asList(r.i("paperid"))), sid, Study::pointOf).entrySet()) {
            double[] v = e.getValue();
            JsonObject o = new JsonObject();
            o.addProperty("studentid", sid);
            o.addProperty("paperid", r.i("paperid"));
            o.addProperty("groupid", i(st().papers.get(r.i("paperid")), "groupid"));
            o.addProperty("pointid", e.getKey());
            o.addProperty("pointname", pointName(e.getKey()));
            o.addProperty("pointrate", v[3]);
            o.addProperty("avgpointrate", v[4]);
            o.addProperty("maxpointrate", v[5]);
            o.addProperty("userAccuracy", v[3]);
            o.addProperty("averageAccuracy", v[4]);
            o.addProperty("highAccuracy", v[5]);
            a.add(o);
        }
        return ok(a);
    }

    private static JsonObject singleErrorcase(StubServer.Req r) {
        JsonObject ps = submitted(r.i("paperid"), studentid(r));
        if (ps == null) return fail(1, "作业尚未提交");
        return ok(errorcases(rowsOf(st().psqs, "psid", i(ps, "psid"))));
    }

    /** The lost-mark reasons of the period's homework, as for one homework. */
    private static JsonObject stageErrorcase(StubServer.Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject ps : stagePapers(r)) rows.addAll(rowsOf(st().psqs, "psid", i(ps, "psid")));
        return ok(errorcases(rows));
    }

    /** Per reason given: how many questions, their orders, knowledge points and share of all reasons. */
    private static JsonArray errorcases(List<JsonObject> rows) {
        Map<Integer, List<JsonObject>> byCase = new TreeMap<>();
        int all = 0;
        for (JsonObject row : rows) {
            if (i(row, "errorcase") == 0) continue;
            byCase.computeIfAbsent(i(row, "errorcase"), k -> new ArrayList<>()).add(row);
            all++;
        }
        JsonArray a = new JsonArray();
        for (Map.Entry<Integer, List<JsonObject>> e : byCase.entrySet()) {
            List<String> orders = new ArrayList<>();
            Set<Integer> pts = new HashSet<>();
            for (JsonObject row : e.getValue()) {
                orders.add(String.valueOf(i(row, "ptqorder")));
                pts.add(pointOf(row));
            }
            int n = e.getValue().size();
            JsonObject o = new JsonObject();
            o.addProperty("errorcase", e.getKey());
            o.addProperty("errorcause", e.getKey());
            o.addProperty("errorcasename", e.getKey() == 99 ? "其它" : s(e.getValue().get(0), "errorcasename"));
            o.addProperty("questionnum", n);
            o.addProperty("errorcasenum", n);
            o.addProperty("errornum", n);
            o.addProperty("pointnum", pts.size());
            o.addProperty("qorders", String.join(",", orders));
            o.addProperty("errorcaserate", Store.round4((double) n / all));
            o.addProperty("errorrate", Store.round4((double) n / all));
            a.add(o);
        }
        return a;
    }

    private static JsonObject analysedSubjects(StubServer.Req r) {
        Set<Integer> ids = new HashSet<>();
        for (JsonObject ps : st().paperStudents.values()) {
            if (i(ps, "studentid") == studentid(r) && i(ps, "pschecked") == 1) ids.add(i(st().papers.get(i(ps, "paperid")), "subjectid"));
        }
        return ok(subjectList(ids));
    }

    private static JsonArray subjectList(Set<Integer> ids) {
        JsonArray a = new JsonArray();
        int order = 1;
        for (JsonObject s : st().subjects.values()) {
            if (!ids.contains(i(s, "subjectid"))) continue;
            JsonObject o = s.deepCopy();
            o.addProperty("subjectorder", order++);
            a.add(o);
        }
        return a;
    }

    private static long day(String date, long otherwise) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(date).getTime() / 1000;
        } catch (ParseException | RuntimeException e) {
            return otherwise;
        }
    }

    /** Papers of the subject the student submitted between starttime and the end of endtime (yyyy-MM-dd). */
    private static List<JsonObject> stagePapers(StubServer.Req r) {
        long from = day(r.text("starttime"), 0);
        long to = day(r.text("endtime"), Long.MAX_VALUE - 86400) + 86400;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ps : st().paperStudents.values()) {
            JsonObject p = st().papers.get(i(ps, "paperid"));
            long t = l(ps, "submittime");
            if (i(ps, "studentid") == studentid(r) && i(ps, "psstate") == 1 && t >= from && t < to
                    && (r.i("subjectid") == 0 || i(p, "subjectid") == r.i("subjectid"))) out.add(ps);
        }
        out.sort(Comparator.comparingLong(o -> l(o, "submittime")));
        return out;
    }

    private static JsonObject stageTime(StubServer.Req r) {
        JsonArray list = new JsonArray();
        int less = 0;
        int more = 0;
        int max = 0;
        int min = Integer.MAX_VALUE;
        for (JsonObject ps : stagePapers(r)) {
            int sum = 0;
            int n = 0;
            int fastest = Integer.MAX_VALUE;
            for (JsonObject peer : st().paperStudents.values()) {
                if (i(peer, "paperid") != i(ps, "paperid") || i(peer, "psstate") != 1) continue;
                sum += i(peer, "costtime");
                fastest = Math.min(fastest, i(peer, "costtime"));
                n++;
            }
            int mine = i(ps, "costtime");
            double avg = (double) sum / n;
            JsonObject o = new JsonObject();
            o.addProperty("costtimetotal", mine);
            o.addProperty("avgcosttime", Math.round(avg * 100) / 100.0);
            o.addProperty("mincosttime", fastest);
            o.addProperty("time", new SimpleDateFormat("MM-dd", Locale.ROOT).format(new Date(l(ps, "submittime") * 1000)));
            list.add(o);
            if (mine <= avg) less++;
            else more++;
            max = Math.max(max, mine);
            min = Math.min(min, mine);
        }
        JsonObject stage = new JsonObject();
        stage.addProperty("lesscount", less);
        stage.addProperty("morecount", more);
        stage.addProperty("maxcosttime", max);
        stage.addProperty("mincosttime", list.size() == 0 ? 0 : min);
        JsonObject o = new JsonObject();
        o.add("listStageCosttime", list);
        o.add("stageCosttime", stage);
        return ok(o);
    }

    /** byType: per question type (StageWorktypeAccuracy); otherwise per knowledge point (PersonStageKnowledge). */
    private static JsonObject stageRates(StubServer.Req r, boolean byType) {
        Set<Integer> paperids = new HashSet<>();
        for (JsonObject ps : stagePapers(r)) paperids.add(i(ps, "paperid"));
        Map<Integer, String> typeNames = new HashMap<>();
        for (JsonObject q : st().questions.values()) typeNames.put(i(q, "qtypeid"), s(q, "qtypename"));
        JsonArray a = new JsonArray();
        for (Map.Entry<Integer, double[]> e : compare(paperids, studentid(r), byType ? Study::qtypeOf : Study::pointOf).entrySet()) {
            double[] v = e.getValue();
            JsonObject o = new JsonObject();
            o.addProperty("qnum", (int) v[0]);
            o.addProperty("sumqscore", (int) v[1]);
            o.addProperty("sumstuscore", (int) v[2]);
            if (byType) {
                o.addProperty("qtypeid", e.getKey());
                o.addProperty("qtypename", typeNames.get(e.getKey()));
                o.addProperty("userAccuracy", v[3]);
                o.addProperty("avgqtyperate", v[4]);
                o.addProperty("averageAccuracy", v[4]);
                o.addProperty("maxqtyperate", v[5]);
                o.addProperty("highAccuracy", v[5]);
            } else {
                o.addProperty("pointid", e.getKey());
                o.addProperty("pointname", pointName(e.getKey()));
                o.addProperty("pointaccuracy", Math.round(v[3] * 1000) / 10.0 + "%");
                o.addProperty("avgpointrate", v[4]);
                o.addProperty("maxpointrate", v[5]);
            }
            a.add(o);
        }
        return ok(a);
    }

    // ------------------------------------------------------------------ exams

    private static JsonObject examOf(JsonObject es) {
        return st().exams.get(i(es, "examid"));
    }

    private static JsonObject examRow(JsonObject es) {
        JsonObject x = examOf(es);
        JsonObject o = new JsonObject();
        for (String k : new String[]{"examid", "epid", "esid", "examname", "subjectid", "starttime", "endtime"}) o.add(k, x.get(k));
        o.addProperty("epsid", i(es, "epsid"));
        o.addProperty("subjectname", st().subjectName(i(x, "subjectid")));
        o.addProperty("esstate", Store.now() < l(x, "starttime") ? 3 : 4);
        return o;
    }

    /** Exams still to sit: not submitted and not yet over. */
    private static JsonObject examList(StubServer.Req r) {
        JsonObject u = studentOf(r);
        if (u == null) return fail(2, "请先登录");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject es : st().examStudents.values()) {
            if (i(es, "studentid") == i(u, "userid") && i(es, "submitted") == 0 && Store.now() < l(examOf(es), "endtime")) out.add(examRow(es));
        }
        out.sort(Comparator.comparingLong(o -> l(o, "starttime")));
        JsonObject o = new JsonObject();
        o.addProperty("total", out.size());
        o.add("list", Store.slice(out, r.i("page", 1)));
        return ok(o);
    }

    private static JsonObject exam(StubServer.Req r) {
        JsonObject es = st().examStudents.get(r.i("epsid"));
        return es != null && (!r.has("uid") || i(es, "studentid") == r.i("uid")) ? es : null;
    }

    private static JsonArray examQuestions(JsonObject es) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rowsOf(st().epsqs, "epsid", i(es, "epsid"))) {
            JsonObject b = rowBean(row);
            b.addProperty("studentid", i(es, "studentid"));
            // The exam screen shows a question's score from qscore.
            b.addProperty("qscore", i(row, "ptqscore"));
            out.add(b);
        }
        return Store.array(out);
    }

    private static JsonObject examDetail(StubServer.Req r) {
        JsonObject es = exam(r);
        if (es == null) return fail(1, "考试不存在");
        if (i(es, "submitted") == 1) return fail(1, "考试已提交");
        JsonObject o = examRow(es);
        JsonObject x = examOf(es);
        o.addProperty("examcomm", s(x, "examcomm"));
        o.add("psqList", examQuestions(es));
        JsonObject sub = new JsonObject();
        for (String k : new String[]{"examid", "epid", "esid", "subjectid", "starttime", "endtime", "examname"}) sub.add(k, x.get(k));
        sub.add("esstate", o.get("esstate"));
        sub.addProperty("subjectname", st().subjectName(i(x, "subjectid")));
        o.add("examSubjectBean", sub);
        return ok(o);
    }

    private static JsonObject startExam(StubServer.Req r) {
        JsonObject es = exam(r);
        if (es == null) return fail(1, "考试不存在");
        JsonObject x = examOf(es);
        if (i(es, "submitted") == 1) return fail(1, "考试已提交");
        if (Store.now() < l(x, "starttime")) return fail(1, "考试尚未开始");
        if (Store.now() > l(x, "endtime")) return fail(1, "考试已结束");
        if (!es.has("dostart")) es.addProperty("dostart", Store.now());
        return ok(examQuestions(es), "开始考试");
    }

    private static final int GRACE = 120;

    private static JsonObject submitExamQuestion(StubServer.Req r) {
        JsonObject row = st().epsqs.get(r.i("epsqid"));
        if (row == null) return fail(1, "试题不存在");
        JsonObject es = st().examStudents.get(i(row, "epsid"));
        if (r.has("uid") && i(es, "studentid") != r.i("uid")) return fail(1, "试题不存在");
        if (i(es, "submitted") == 1) return fail(1, "考试已提交");
        if (!es.has("dostart")) return fail(1, "考试尚未开始");
        if (Store.now() > l(examOf(es), "endtime") + GRACE) return fail(1, "考试已结束");
        answer(st(), row, r.s("useranswer"), r.i("costtime"), Store.now());
        return ok(Store.str("提交成功"), "提交成功");
    }

    private static JsonObject submitExam(StubServer.Req r) {
        JsonObject es = exam(r);
        if (es == null) return fail(1, "考试不存在");
        if (i(es, "submitted") == 1) return fail(1, "考试已提交");
        if (!es.has("dostart")) return fail(1, "考试尚未开始");
        total(rowsOf(st().epsqs, "epsid", i(es, "epsid")), es, Store.now());
        es.addProperty("submitted", 1);
        return ok(Store.str("已成功提交试卷"), "已成功提交试卷~");
    }

    // ------------------------------------------------------------------ mistakes

    /** The student's wrong answers in submitted homework and exams, newest first, one per question. */
    private static List<JsonObject> mistakes(int studentid) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject row : st().psqs.values()) {
            JsonObject ps = st().paperStudents.get(i(row, "psid"));
            if (i(ps, "studentid") == studentid && i(ps, "psstate") == 1 && lost(row)) all.add(row);
        }
        for (JsonObject row : st().epsqs.values()) {
            JsonObject es = st().examStudents.get(i(row, "epsid"));
            if (i(es, "studentid") == studentid && i(es, "submitted") == 1 && lost(row)) all.add(row);
        }
        all.sort(Comparator.comparingLong((JsonObject o) -> l(o, "answertime")).reversed());
        Set<Integer> seen = new HashSet<>();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : all) {
            int qid = i(row, "questionid");
            Long removed = st().removedMistakes.get(studentid + ":" + qid);
            if ((removed != null && l(row, "answertime") <= removed) || !seen.add(qid)) continue;
            out.add(row);
        }
        return out;
    }

    private static JsonObject mistakeSubjects(StubServer.Req r) {
        Set<Integer> ids = new HashSet<>();
        for (JsonObject row : mistakes(studentid(r))) ids.add(i(st().questions.get(i(row, "questionid")), "subjectid"));
        return ok(subjectList(ids));
    }

    private static JsonObject mistakeList(StubServer.Req r) {
        String subject = r.text("subjectid");
        String text = r.text("directorname");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : mistakes(studentid(r))) {
            JsonObject q = st().questionBean(i(row, "questionid"));
            if (!subject.isEmpty() && !"0".equals(subject) && !subject.equals(String.valueOf(i(q, "subjectid")))) continue;
            if (!text.isEmpty() && !String.valueOf(s(q, "directorname")).contains(text) && !String.valueOf(s(q, "pointname")).contains(text)
                    && !s(q, "qstem").replaceAll("<[^>]*>", "").contains(text)) continue;
            // A fresh copy to redo: the wrong answer and its score ride along, the answer state does not.
            q.addProperty("ptqscore", i(row, "ptqscore"));
            q.addProperty("stuscore", i(row, "stuscore"));
            q.addProperty("paperid", i(row, "paperid"));
            q.addProperty("psqid", i(row, "psqid"));
            q.addProperty("epsqid", i(row, "epsqid"));
            q.addProperty("epid", i(row, "epid"));
            q.addProperty("studentid", studentid(r));
            q.addProperty("answerjson", s(row, "useranswer"));
            q.addProperty("answered", 0);
            out.add(q);
        }
        return ok(Store.slice(out, r.i("currpage", 1)));
    }

    private static JsonObject removeMistake(StubServer.Req r) {
        int sid = studentid(r);
        int qid = r.i("questionid");
        for (JsonObject row : mistakes(sid)) {
            if (i(row, "questionid") == qid) {
                st().removedMistakes.put(sid + ":" + qid, Store.now());
                return ok(Store.str("移出成功"), "移出成功");
            }
        }
        return fail(1, "该题不在错题本中");
    }

    // ------------------------------------------------------------------ practice (举一反三)

    private static JsonObject brush(int id) {
        for (JsonObject b : st().brushes) if (i(b, "id") == id) return b;
        return null;
    }

    /** The score a practised question is worth: what it was worth where the student got it wrong. */
    private static int worth(int studentid, int questionid) {
        for (JsonObject row : mistakes(studentid)) if (i(row, "questionid") == questionid) return i(row, "ptqscore");
        return DEFAULT_SCORE;
    }

    private static JsonObject newBrush(int studentid, int questionid, int qbpid, int questionpid, int batchnum, int qscore) {
        JsonObject b = new JsonObject();
        int id = st().nextBrushId++;
        b.addProperty("id", id);
        b.addProperty("qbid", id);
        b.addProperty("questionid", questionid);
        b.addProperty("qbpid", qbpid);
        b.addProperty("questionpid", questionpid);
        b.addProperty("batchnum", batchnum);
        b.addProperty("qborder", 0);
        b.addProperty("qbtype", qbpid == 0 ? 1 : 2);
        b.addProperty("qbstatus", 0);
        b.add("answerjson", JsonNull.INSTANCE);
        b.addProperty("studentid", studentid);
        b.addProperty("checkresult", 0);
        b.addProperty("costtime", 0);
        b.addProperty("createtime", Store.now());
        b.addProperty("qscore", qscore);
        b.addProperty("ctype", i(st().questions.get(questionid), "ctype"));
        st().brushes.add(b);
        return b;
    }

    /** Stores an answer on a practice record; objective types are marked, checkresult given by the student wins. */
    private static void brushAnswer(JsonObject b, StubServer.Req r) {
        if (r.p.containsKey("answerjson")) b.addProperty("answerjson", r.s("answerjson"));
        b.addProperty("qbstatus", blank(answers(s(b, "answerjson"))) ? 0 : 1);
        b.addProperty("costtime", r.i("costtime"));
        if (r.has("checkresult")) {
            b.addProperty("checkresult", Math.max(0, Math.min(r.i("checkresult"), i(b, "qscore"))));
            b.addProperty("marked", 1);
        } else {
            int score = mark(st().questions.get(i(b, "questionid")), s(b, "answerjson"), i(b, "qscore"));
            b.addProperty("checkresult", Math.max(score, 0));
            b.addProperty("marked", score >= 0 ? 1 : 0);
        }
    }

    private static JsonObject brushBean(JsonObject b) {
        JsonObject o = b.deepCopy();
        o.remove("marked");
        return o;
    }

    private static JsonObject brushParent(StubServer.Req r) {
        int sid = studentid(r);
        int qid = r.i("questionid");
        if (!st().questions.containsKey(qid)) return fail(1, "试题不存在");
        int batch = 1;
        for (JsonObject b : st().brushes) if (i(b, "studentid") == sid) batch = Math.max(batch, i(b, "batchnum") + 1);
        JsonObject b = newBrush(sid, qid, 0, qid, batch, worth(sid, qid));
        brushAnswer(b, r);
        return ok(brushBean(b), "提交成功");
    }

    private static JsonObject brushChild(StubServer.Req r) {
        JsonObject b = brush(r.i("qbid"));
        if (b == null || i(b, "studentid") != studentid(r)) return fail(1, "练习记录不存在");
        brushAnswer(b, r);
        return ok(brushBean(b), "提交成功");
    }

    /** The next similar question of a practice batch: same knowledge point first, then same subject. */
    private static JsonObject brushNext(StubServer.Req r) {
        JsonObject parent = brush(r.i("qbid"));
        if (parent == null || i(parent, "studentid") != studentid(r)) return fail(1, "练习记录不存在");
        if (i(parent, "qbpid") != 0) parent = brush(i(parent, "qbpid"));
        JsonObject origin = st().questions.get(i(parent, "questionid"));
        Set<Integer> used = new HashSet<>();
        used.add(i(origin, "questionid"));
        for (JsonObject b : st().brushes) if (i(b, "qbpid") == i(parent, "id")) used.add(i(b, "questionid"));
        JsonObject pick = null;
        for (int pass = 0; pass < 2 && pick == null; pass++) {
            for (JsonObject q : st().questions.values()) {
                if (used.contains(i(q, "questionid")) || i(q, "subjectid") != i(origin, "subjectid")) continue;
                if (pass == 0 && i(q, "pointid") != i(origin, "pointid")) continue;
                pick = q;
                break;
            }
        }
        if (pick == null) return ok(JsonNull.INSTANCE, "没有相关试题");
        JsonObject child = newBrush(studentid(r), i(pick, "questionid"), i(parent, "id"), i(parent, "questionid"), i(parent, "batchnum"), i(parent, "qscore"));
        JsonObject q = st().questionBean(i(pick, "questionid"));
        q.addProperty("ptqscore", i(parent, "qscore"));
        q.addProperty("studentid", studentid(r));
        JsonObject o = new JsonObject();
        o.addProperty("qbpid", i(parent, "id"));
        o.addProperty("questionpid", i(parent, "questionid"));
        o.add("question", q);
        o.add("sonQuestionBrushHistory", brushBean(child));
        return ok(o);
    }

    private static JsonObject historyEntry(JsonObject b) {
        JsonObject q = st().questionBean(i(b, "questionid"));
        q.addProperty("checkresult", i(b, "checkresult"));
        q.add("answerjson", b.get("answerjson"));
        q.addProperty("qscore", i(b, "qscore"));
        q.addProperty("ptqscore", i(b, "qscore"));
        q.addProperty("costtime", i(b, "costtime"));
        return q;
    }

    /** Practice history by batch; the counts are answered records (this week and overall) and how many were right. Success is code 1 here. */
    private static JsonObject brushHistory(StubServer.Req r) {
        int sid = studentid(r);
        String subject = r.text("subjectid");
        List<JsonObject> parents = new ArrayList<>();
        int week = 0;
        int weekTrue = 0;
        int total = 0;
        int totalTrue = 0;
        long weekAgo = Store.now() - 7 * 86400;
        for (JsonObject b : st().brushes) {
            JsonObject q = st().questions.get(i(b, "questionid"));
            if (i(b, "studentid") != sid || (!subject.isEmpty() && !"0".equals(subject) && !subject.equals(String.valueOf(i(q, "subjectid"))))) continue;
            if (i(b, "qbpid") == 0) parents.add(b);
            if (i(b, "qbstatus") == 0 && i(b, "marked") == 0) continue;
            boolean right = i(b, "marked") == 1 && i(b, "checkresult") >= i(b, "qscore");
            total++;
            if (right) totalTrue++;
            if (l(b, "createtime") >= weekAgo) {
                week++;
                if (right) weekTrue++;
            }
        }
        parents.sort(Comparator.comparingInt((JsonObject b) -> i(b, "id")).reversed());
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject p : parents) {
            JsonArray entries = new JsonArray();
            entries.add(historyEntry(p));
            for (JsonObject b : st().brushes) if (i(b, "qbpid") == i(p, "id")) entries.add(historyEntry(b));
            JsonObject item = historyEntry(p);
            item.addProperty("batchnum", i(p, "batchnum"));
            item.add("questionBeans", entries);
            item.add("questiondList", entries);
            items.add(item);
        }
        JsonObject o = new JsonObject();
        o.addProperty("weakCount", week);
        o.addProperty("weakTrueCount", weekTrue);
        o.addProperty("countTotal", total);
        o.addProperty("countTotalTrue", totalTrue);
        o.add("questiondList", Store.slice(items, r.i("currpage", 1)));
        return StubServer.envelope(1, "查询成功", o);
    }
}
