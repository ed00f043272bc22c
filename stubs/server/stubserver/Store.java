/*
 * Stand-in for the app's server, for tests and the start example: the data store. Loads
 * stubs/server/seed.json at start and keeps everything later requests change, in memory.
 * Records are Gson JsonObjects whose keys are the JSON field names of the app's beans (bean/vo).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.LongSupplier;

final class Store {

    static final int PAGE_SIZE = 10;
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Server start, unix seconds; seed times are hours from it. */
    final long start = now();

    final List<JsonObject> users = new ArrayList<>();
    final Map<Integer, String> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<Integer, JsonObject> subjects = new LinkedHashMap<>();
    final Map<Integer, JsonObject> points = new LinkedHashMap<>();
    final List<JsonObject> groups = new ArrayList<>();
    final Map<Integer, JsonObject> questions = new LinkedHashMap<>();
    final Map<Integer, JsonObject> papers = new LinkedHashMap<>();
    /** psid -> {psid, paperid, studentid, psstate, pschecked, dostart, submittime, costtime, userscore} */
    final Map<Integer, JsonObject> paperStudents = new LinkedHashMap<>();
    /** psqid -> answer row of one student for one paper question */
    final Map<Integer, JsonObject> psqs = new LinkedHashMap<>();
    final Map<Integer, JsonObject> exams = new LinkedHashMap<>();
    final Map<Integer, JsonObject> examStudents = new LinkedHashMap<>();
    final Map<Integer, JsonObject> epsqs = new LinkedHashMap<>();
    final Map<Integer, String> newsTypes = new HashMap<>();
    final List<JsonObject> news = new ArrayList<>();
    final List<JsonObject> notices = new ArrayList<>();
    final List<JsonObject> videos = new ArrayList<>();
    final Set<String> watched = new HashSet<>();
    final List<JsonObject> regions = new ArrayList<>();
    JsonObject dicts = new JsonObject();
    final List<JsonObject> schools = new ArrayList<>();
    final List<JsonObject> versions = new ArrayList<>();
    final List<JsonObject> pushes = new ArrayList<>();
    final List<JsonObject> collections = new ArrayList<>();
    /** "studentid:questionid" of mistakes the student removed -> when; a later wrong answer brings it back */
    final Map<String, Long> removedMistakes = new HashMap<>();
    /** practice (举一反三) records, TQuestionBrushBean fields */
    final List<JsonObject> brushes = new ArrayList<>();
    int nextBrushId = 1;

    /** every string in the seed: the files a GET may ask for */
    final Set<String> named = new HashSet<>();

    Store() {
        JsonObject seed = readSeed();
        collectStrings(seed);
        for (JsonElement e : seed.getAsJsonArray("users")) users.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("subjects")) subjects.put(i(e, "subjectid"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("points")) points.put(i(e, "pointid"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("groups")) groups.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            for (String k : new String[]{"qoption", "qanswer"}) {
                if (q.has(k) && !q.get(k).isJsonPrimitive() && !q.get(k).isJsonNull()) q.addProperty(k, q.get(k).toString());
            }
            JsonElement opt = q.get("qoption");
            int count = 0;
            if (opt != null && !opt.isJsonNull()) count = new JsonParser().parse(opt.getAsString()).getAsJsonArray().size();
            q.addProperty("qoptioncount", count);
            questions.put(i(q, "questionid"), q);
        }
        for (JsonElement e : seed.getAsJsonArray("papers")) {
            JsonObject p = e.getAsJsonObject();
            relTimes(p, "starttime", "stoptime");
            papers.put(i(p, "paperid"), p);
        }
        for (JsonElement e : seed.getAsJsonArray("paperStudents")) {
            JsonObject ps = e.getAsJsonObject();
            ps.addProperty("psstate", 0);
            ps.addProperty("pschecked", 0);
            int psid = i(ps, "psid");
            paperStudents.put(psid, ps);
            int order = 1;
            for (JsonElement pq : papers.get(i(ps, "paperid")).getAsJsonArray("questions")) {
                JsonObject row = answerRow(pq.getAsJsonArray(), order);
                row.addProperty("psqid", psid * 100 + order);
                row.addProperty("psid", psid);
                row.addProperty("paperid", i(ps, "paperid"));
                psqs.put(psid * 100 + order, row);
                order++;
            }
        }
        for (JsonElement e : seed.getAsJsonArray("exams")) {
            JsonObject x = e.getAsJsonObject();
            relTimes(x, "starttime", "endtime");
            exams.put(i(x, "examid"), x);
        }
        for (JsonElement e : seed.getAsJsonArray("examStudents")) {
            JsonObject es = e.getAsJsonObject();
            es.addProperty("submitted", 0);
            int epsid = i(es, "epsid");
            examStudents.put(epsid, es);
            JsonObject exam = exams.get(i(es, "examid"));
            int order = 1;
            for (JsonElement pq : exam.getAsJsonArray("questions")) {
                JsonObject row = answerRow(pq.getAsJsonArray(), order);
                row.addProperty("epsqid", epsid * 100 + order);
                row.addProperty("epsid", epsid);
                row.addProperty("epid", i(exam, "epid"));
                epsqs.put(epsid * 100 + order, row);
                order++;
            }
        }
        for (JsonElement e : seed.getAsJsonArray("newstypes")) newsTypes.put(i(e, "ntypeid"), s(e.getAsJsonObject(), "ntypename"));
        for (JsonElement e : seed.getAsJsonArray("news")) {
            JsonObject n = e.getAsJsonObject();
            relTimes(n, "createtime");
            n.addProperty("ntypename", newsTypes.get(i(n, "ntypeid")));
            news.add(n);
        }
        for (JsonElement e : seed.getAsJsonArray("notices")) {
            relTimes(e.getAsJsonObject(), "createtime");
            notices.add(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("videos")) {
            relTimes(e.getAsJsonObject(), "createtime");
            videos.add(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("watched")) watched.add(e.getAsJsonArray().get(0).getAsInt() + ":" + e.getAsJsonArray().get(1).getAsInt());
        for (JsonElement e : seed.getAsJsonArray("regions")) regions.add(e.getAsJsonObject());
        dicts = seed.getAsJsonObject("dicts");
        for (JsonElement e : seed.getAsJsonArray("schools")) schools.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("versions")) versions.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("pushes")) {
            relTimes(e.getAsJsonObject(), "createtime");
            pushes.add(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("collections")) collections.add(e.getAsJsonObject());
        // Work done before the server started goes through the same marking as a live request.
        for (JsonElement e : seed.getAsJsonArray("work")) {
            JsonObject w = e.getAsJsonObject();
            int psid = i(w, "psid");
            JsonObject ps = paperStudents.get(psid);
            long submit = start + w.get("submittime").getAsLong() * 3600;
            ps.addProperty("dostart", submit - 3600);
            int order = 1;
            for (JsonElement a : w.getAsJsonArray("answers")) {
                JsonArray arr = a.getAsJsonArray();
                Study.answer(this, psqs.get(psid * 100 + order), arr.get(0).getAsString(), arr.get(1).getAsInt(), submit);
                order++;
            }
            if (w.has("errorcases")) {
                for (JsonElement c : w.getAsJsonArray("errorcases")) {
                    JsonArray arr = c.getAsJsonArray();
                    JsonObject row = psqs.get(psid * 100 + arr.get(0).getAsInt());
                    row.addProperty("errorcase", arr.get(1).getAsInt());
                    row.addProperty("errorcasename", arr.get(2).getAsString());
                }
            }
            Study.finishPaper(this, ps, submit);
        }
    }

    private void collectStrings(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) collectStrings(m.getValue());
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) collectStrings(x);
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            named.add(e.getAsString());
        }
    }

    private JsonObject answerRow(JsonArray questionAndScore, int order) {
        JsonObject row = new JsonObject();
        row.addProperty("questionid", questionAndScore.get(0).getAsInt());
        row.addProperty("ptqscore", questionAndScore.get(1).getAsInt());
        row.addProperty("ptqorder", order);
        row.addProperty("answered", 0);
        row.add("useranswer", JsonNull.INSTANCE);
        row.addProperty("costtime", 0);
        row.addProperty("stuscore", 0);
        row.addProperty("corrected", 0);
        row.addProperty("checked", 0);
        row.addProperty("checkresult", 0);
        row.add("errorcase", JsonNull.INSTANCE);
        row.add("errorcasename", JsonNull.INSTANCE);
        return row;
    }

    private void relTimes(JsonObject o, String... keys) {
        for (String k : keys) {
            if (o.has(k)) o.addProperty(k, start + Math.round(o.get(k).getAsDouble() * 3600));
        }
    }

    private static JsonObject readSeed() {
        try {
            File f = new File("stubs/server/seed.json");
            java.security.CodeSource src = Store.class.getProtectionDomain().getCodeSource();
            if (!f.isFile() && src != null && "file".equals(src.getLocation().getProtocol())) {
                // Walk up from where the classes were loaded (e.g. target/test-classes).
                File dir = new File(src.getLocation().toURI());
                while (dir != null && !new File(dir, "stubs/server/seed.json").isFile() && !new File(dir, "seed.json").isFile()) {
                    dir = dir.getParentFile();
                }
                if (dir != null) {
                    f = new File(dir, "seed.json").isFile() ? new File(dir, "seed.json") : new File(dir, "stubs/server/seed.json");
                }
            }
            if (f.isFile()) {
                return new JsonParser().parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            }
            InputStream in = Store.class.getResourceAsStream("/seed.json");
            if (in == null) throw new IllegalStateException("stubs/server/seed.json not found");
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new JsonParser().parse(r).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot load the stand-in server's seed", e);
        }
    }

    // ------------------------------------------------------------------ lookups

    JsonObject user(int userid) {
        for (JsonObject u : users) if (i(u, "userid") == userid) return u;
        return null;
    }

    /** The user as the app's TUserBean sees it: everything but the password, with the current token. */
    JsonObject userBean(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("loginpwd");
        o.addProperty("token", tokens.get(i(u, "userid")));
        return o;
    }

    String newToken(int userid) {
        String t = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
        tokens.put(userid, t);
        return t;
    }

    String newSmsCode(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        smsCodes.put(phone, code);
        return code;
    }

    List<JsonObject> groupsOf(int userid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : groups) {
            for (JsonElement s : g.getAsJsonArray("students")) if (s.getAsInt() == userid) out.add(g);
        }
        return out;
    }

    String subjectName(int subjectid) {
        JsonObject s = subjects.get(subjectid);
        return s == null ? null : s(s, "subjectname");
    }

    /** The question as a NewTQuestionBean (no answer state yet). */
    JsonObject questionBean(int questionid) {
        JsonObject q = questions.get(questionid).deepCopy();
        JsonObject p = points.get(i(q, "pointid"));
        q.addProperty("pointname", p == null ? null : s(p, "pointname"));
        return q;
    }

    // ------------------------------------------------------------------ helpers

    /** The server's clock in milliseconds; tests may set another (StubServer.clock). */
    static volatile LongSupplier clock = System::currentTimeMillis;

    static long now() {
        return clock.getAsLong() / 1000;
    }

    static int i(JsonElement o, String k) {
        JsonElement v = o.getAsJsonObject().get(k);
        if (v == null || v.isJsonNull()) return 0;
        try {
            return v.getAsInt();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static long l(JsonObject o, String k) {
        JsonElement v = o.get(k);
        return v == null || v.isJsonNull() ? 0 : v.getAsLong();
    }

    static String s(JsonObject o, String k) {
        JsonElement v = o.get(k);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    /** One page of rows; size counts the rows on it, as the lists read it to stop asking for more. */
    static JsonObject page(List<JsonObject> all, int page) {
        JsonObject o = new JsonObject();
        JsonArray rows = slice(all, page);
        o.addProperty("size", rows.size());
        o.add("list", rows);
        return o;
    }

    /** Page numbers start at 1; 0 or less is read as 1. */
    static JsonArray slice(List<JsonObject> all, int page) {
        JsonArray a = new JsonArray();
        int from = (Math.max(page, 1) - 1) * PAGE_SIZE;
        for (int k = from; k < all.size() && k < from + PAGE_SIZE; k++) a.add(all.get(k));
        return a;
    }

    static JsonArray array(List<JsonObject> all) {
        JsonArray a = new JsonArray();
        for (JsonObject o : all) a.add(o);
        return a;
    }

    static JsonPrimitive str(String s) {
        return new JsonPrimitive(s);
    }

    static double round4(double d) {
        return Math.round(d * 10000) / 10000.0;
    }
}
