/*
 * Stand-in for the app's server, for tests and the start example: accounts, SMS codes, classes,
 * news, notices, recorded lessons, schools, push history, favourites and the app version.
 * Homework, exams, mistakes and analytics are in Study.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.Store.i;
import static stubserver.Store.s;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * Route handlers for the stub server. Each takes a parsed request and returns the reply built by
 * StubServer.ok or StubServer.fail, reading and changing the Store from StubServer.store().
 * Handlers edit stored objects in place, so view counters, passwords, class members, watched
 * lessons and favourites carry over to later calls on the same store.
 */
final class Api {

    private Api() {
    }

    /**
     * Each request path maps to one handler. The two SMS-code paths share smsCode and differ only
     * in the reset flag: register_code wants a phone with no account, and resetpwd_code wants one
     * that has an account.
     */
    static void routes(Map<String, StubServer.Handler> m) {
        m.put("user/login_student2", Api::login);
        m.put("user/selectSchoolLogin", Api::selectSchool);
        m.put("user/getUserByUserId", Api::getUser);
        m.put("user/updateHeadPic", Api::updateHeadPic);
        m.put("user/updatePwd", Api::updatePwd);
        m.put("user/update", Api::updateUser);
        m.put("system/register_code", r -> smsCode(r, false));
        m.put("userapi/resetpwd_code", r -> smsCode(r, true));
        m.put("system/register", Api::register);
        m.put("userapi/forgetpwd", Api::forgetPwd);
        m.put("app/getNewAppVersionOne", Api::version);
        m.put("group/groupsbystudentid", Api::myGroups);
        m.put("group/groupbycode", Api::groupByCode);
        m.put("group/savegstudent", Api::joinGroup);
        m.put("notice/list", Api::noticeList);
        m.put("notice/detail", Api::noticeDetail);
        m.put("news/list_ad_news", Api::adNews);
        m.put("news/list", Api::newsList);
        m.put("news/detail", Api::newsDetail);
        m.put("newstag/list2", Api::newsTags);
        m.put("videoStudent/listVideoStudent", Api::videoList);
        m.put("video/getVideoDetails", Api::videoDetail);
        m.put("video/recommend", Api::videoRecommend);
        m.put("sschool/sisad_list", Api::schoolAds);
        m.put("sdict/search_list", Api::schoolDicts);
        m.put("sregion/list2", Api::regions);
        m.put("sschool/list2", Api::schoolList);
        m.put("sschool/detail", Api::schoolDetail);
        m.put("sschool/related_list", Api::relatedSchools);
        m.put("pushhistory/list", Api::pushHistory);
        m.put("paperQuestion/saveCollectQuestion", Api::saveCollect);
        m.put("paperQuestion/deleteCollectQuestion", Api::deleteCollect);
        m.put("personCenter/myquestionscollection", Api::myCollections);
    }

    /**
     * The store is looked up on every call rather than kept, so handlers always act on whatever
     * StubServer.store() returns at that moment.
     */
    private static Store st() {
        return StubServer.store();
    }

    /** The logged-in user of a SApi call (uid), or of a call naming the user itself. */
    static JsonObject me(StubServer.Req r, String key) {
        // A request that names key picks that user; otherwise uid does. For example, userid=7 with
        // uid=3 gives user 7. Every caller tests the result for null and replies with a failure in
        // that case.
        int id = r.has(key) ? r.i(key) : r.i("uid");
        return st().user(id);
    }

    // ------------------------------------------------------------------ accounts

    private static List<JsonObject> accounts(String loginname) {
        // Several accounts can share one login name. This returns every match in store order, and
        // login, updatePwd and forgetPwd act on the whole list.
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : st().users) if (loginname.equals(s(u, "loginname"))) out.add(u);
        return out;
    }

    private static JsonObject login(StubServer.Req r) {
        List<JsonObject> list = accounts(r.text("loginname"));
        if (list.isEmpty()) return fail(1, "账号不存在");
        // Only the first matching account's password is checked. On success, each account with
        // that name gets a new token and all of them are returned in one array.
        if (!r.text("loginpwd").equals(s(list.get(0), "loginpwd"))) return fail(1, "密码错误");
        JsonArray a = new JsonArray();
        for (JsonObject u : list) {
            st().newToken(i(u, "userid"));
            a.add(st().userBean(u));
        }
        return ok(a, "登录成功");
    }

    private static JsonObject selectSchool(StubServer.Req r) {
        JsonObject u = st().user(r.i("userid"));
        // Both the user id and its login name must match before a new token is issued; the token
        // is the reply's data.
        if (u == null || !r.text("loginname").equals(s(u, "loginname"))) return fail(1, "账号不存在");
        return ok(Store.str(st().newToken(i(u, "userid"))), "登录成功");
    }

    private static JsonObject getUser(StubServer.Req r) {
        JsonObject u = me(r, "userid");
        return u == null ? fail(1, "用户不存在") : ok(st().userBean(u));
    }

    private static JsonObject updateHeadPic(StubServer.Req r) {
        JsonObject u = me(r, "userid");
        if (u == null) return fail(1, "用户不存在");
        if (!r.has("picPath")) return fail(1, "头像地址为空");
        // The path is stored as given and echoed back as the data.
        u.addProperty("headpic", r.text("picPath"));
        return ok(Store.str(r.text("picPath")), "更新头像成功");
    }

    private static JsonObject updatePwd(StubServer.Req r) {
        JsonObject u = me(r, "userid");
        if (u == null) return fail(1, "用户不存在");
        // The old password is checked against this account only, but the new one is then written
        // to every account with the same login name. This keeps their passwords equal, as login
        // compares against the first of them.
        if (!r.text("oldLoginpwd").equals(s(u, "loginpwd"))) return fail(1, "原密码错误");
        if (r.text("loginpwd").length() < 6) return fail(1, "新密码长度不能少于6位");
        for (JsonObject a : accounts(s(u, "loginname"))) a.addProperty("loginpwd", r.text("loginpwd"));
        return ok(JsonNull.INSTANCE, "密码修改成功");
    }

    private static JsonObject updateUser(StubServer.Req r) {
        JsonObject u = me(r, "userid");
        if (u == null) return fail(1, "用户不存在");
        // Only these four fields can change, and only those present in the request's parameter
        // map; any other parameter is ignored.
        for (String k : new String[]{"cardid", "userbirthday", "parentname", "parentphone"}) {
            if (r.p.containsKey(k)) u.addProperty(k, r.text(k));
        }
        return ok(Store.str("提交成功"), "提交成功");
    }

    private static JsonObject smsCode(StubServer.Req r, boolean reset) {
        String phone = r.text("loginname");
        // A phone must be 11 digits starting with 1, for example 13800000000. It is checked before
        // any account lookup.
        if (!phone.matches("1\\d{10}")) return fail(1, "手机号格式不正确");
        boolean known = !accounts(phone).isEmpty();
        if (reset && !known) return fail(1, "该手机号未注册");
        if (!reset && known) return fail(1, "该手机号已注册");
        st().newSmsCode(phone);
        return ok(JsonNull.INSTANCE, "验证码已发送");
    }

    /** The code must be the last one issued for the phone; it is used up by a successful check. */
    private static boolean takeCode(StubServer.Req r) {
        // smsCodes holds one code per phone, so only the code stored now for it matches. Removing
        // it on success makes a code single-use; a wrong code leaves it in place for another try.
        String code = st().smsCodes.get(r.text("loginname"));
        if (code == null || !code.equals(r.text("logincode"))) return false;
        st().smsCodes.remove(r.text("loginname"));
        return true;
    }

    private static JsonObject register(StubServer.Req r) {
        String phone = r.text("loginname");
        // The checks run in this order so the code is consumed only once the phone is free and the
        // password has at least 6 characters. A failure before takeCode leaves the code usable.
        if (!accounts(phone).isEmpty()) return fail(1, "该手机号已注册");
        if (r.text("loginpwd").length() < 6) return fail(1, "密码长度不能少于6位");
        if (!takeCode(r)) return fail(1, "验证码错误");
        // A new id is one past the highest existing userid. For example, ids 1, 2 and 5 give 6; an
        // empty user list gives 1.
        int id = 0;
        for (JsonObject u : st().users) id = Math.max(id, i(u, "userid"));
        JsonObject u = new JsonObject();
        u.addProperty("userid", id + 1);
        u.addProperty("loginname", phone);
        u.addProperty("loginpwd", r.text("loginpwd"));
        u.addProperty("username", phone);
        u.addProperty("userphone", phone);
        u.addProperty("usertype", r.i("usertype", 2));
        u.addProperty("userstate", 1);
        u.addProperty("edstate", 1);
        u.addProperty("schoolstate", 1);
        u.addProperty("createtime", Store.now());
        st().users.add(u);
        // The new id goes back as text.
        return ok(Store.str(String.valueOf(id + 1)), "注册成功");
    }

    private static JsonObject forgetPwd(StubServer.Req r) {
        List<JsonObject> list = accounts(r.text("loginname"));
        if (list.isEmpty()) return fail(1, "该手机号未注册");
        if (r.text("loginpwd").length() < 6) return fail(1, "密码长度不能少于6位");
        if (!takeCode(r)) return fail(1, "验证码错误");
        // Every account under the phone gets the new password.
        for (JsonObject u : list) u.addProperty("loginpwd", r.text("loginpwd"));
        return ok(JsonNull.INSTANCE, "密码重置成功");
    }

    private static JsonObject version(StubServer.Req r) {
        JsonObject best = null;
        for (JsonObject v : st().versions) {
            // Among versions of the requested versiontype, the highest versioncode wins. Only a
            // strictly higher code replaces the current best, so with codes 3, 5, 5 the first 5 is
            // returned.
            if (i(v, "versiontype") == r.i("versiontype") && (best == null || i(v, "versioncode") > i(best, "versioncode"))) best = v;
        }
        return best == null ? fail(1, "暂无版本信息") : ok(best);
    }

    // ------------------------------------------------------------------ classes

    private static JsonObject groupBean(JsonObject g) {
        // The copy drops the students array and keeps only its size; for example, students [4, 9]
        // gives studentnum 2. The stored group keeps the full list.
        JsonObject o = g.deepCopy();
        o.remove("students");
        o.addProperty("studentnum", g.getAsJsonArray("students").size());
        return o;
    }

    private static JsonObject myGroups(StubServer.Req r) {
        JsonObject u = me(r, "studentid");
        // Code 2 is used when no user is found, as in joinGroup and videoList; other failures use
        // code 1.
        if (u == null) return fail(2, "请先登录");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : st().groupsOf(i(u, "userid"))) out.add(groupBean(g));
        return ok(Store.array(out));
    }

    private static JsonObject groupByCode(StubServer.Req r) {
        for (JsonObject g : st().groups) {
            // Class codes match regardless of case, and the first match wins.
            if (s(g, "groupcode").equalsIgnoreCase(r.text("groupcode"))) return ok(groupBean(g));
        }
        return fail(1, "班级不存在，请检查班级码");
    }

    private static JsonObject joinGroup(StubServer.Req r) {
        JsonObject u = me(r, "studentid");
        if (u == null) return fail(2, "请先登录");
        for (JsonObject g : st().groups) {
            if (i(g, "groupid") != r.i("groupid")) continue;
            for (JsonElement e : g.getAsJsonArray("students")) {
                // A student already in the class is refused. Otherwise the id is appended to the
                // stored array, which raises studentnum in later groupBean results.
                if (e.getAsInt() == i(u, "userid")) return fail(1, "你已在该班级中");
            }
            g.getAsJsonArray("students").add(i(u, "userid"));
            return ok(Store.str("加入成功"), "加入成功");
        }
        return fail(1, "班级不存在");
    }

    // ------------------------------------------------------------------ notices and news

    private static JsonObject noticeList(StubServer.Req r) {
        int schoolid = r.i("schoolid");
        int edid = r.i("edid");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : st().notices) {
            int ns = i(n, "schoolid");
            int ne = i(n, "edid");
            // A notice with schoolid 0 goes to everyone. Otherwise it needs the request's school,
            // and its edid must match unless either side is 0. For example, a notice for school 5
            // and edid 3 shows for schoolid 5 with edid 3 or 0, but not for edid 4 or schoolid 0.
            if (ns == 0 || (schoolid != 0 && ns == schoolid && (ne == 0 || edid == 0 || ne == edid))) out.add(n);
        }
        // Notices are sorted newest first by createtime, then Store.slice takes the requested
        // page.
        out.sort(Comparator.comparingLong((JsonObject n) -> Store.l(n, "createtime")).reversed());
        return ok(Store.slice(out, r.i("page", 1)));
    }

    private static JsonObject noticeDetail(StubServer.Req r) {
        for (JsonObject n : st().notices) if (i(n, "nid") == r.i("nid")) return ok(n);
        return fail(1, "公告不存在");
    }

    private static JsonObject newsBean(JsonObject n) {
        JsonObject o = n.deepCopy();
        // Tags are removed from the copy only. hasTag and newsTags still read them from the stored
        // item.
        o.remove("tags");
        return o;
    }

    private static boolean hasTag(JsonObject n, String tag) {
        // Tags match exactly and case-sensitively.
        for (JsonElement t : n.getAsJsonArray("tags")) if (t.getAsString().equals(tag)) return true;
        return false;
    }

    private static JsonObject adNews(StubServer.Req r) {
        List<JsonObject> out = new ArrayList<>();
        // Items with nistop 1 form the ad list, in store order and without paging.
        for (JsonObject n : st().news) if (i(n, "nistop") == 1) out.add(newsBean(n));
        return ok(Store.array(out));
    }

    private static JsonObject newsList(StubServer.Req r) {
        String tag = r.text("ntagname");
        String text = r.text("ncontent");
        int type = r.i("ntypeid");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : st().news) {
            // The filters combine. A type of 0, or an empty tag or text, skips that filter. The
            // text matches as a substring of the title or content, or as an exact tag.
            if (type != 0 && i(n, "ntypeid") != type) continue;
            if (!tag.isEmpty() && !hasTag(n, tag)) continue;
            if (!text.isEmpty() && !s(n, "ntitle").contains(text) && !s(n, "ncontent").contains(text) && !hasTag(n, text)) continue;
            out.add(newsBean(n));
        }
        out.sort(Comparator.comparingLong((JsonObject n) -> Store.l(n, "createtime")).reversed());
        return ok(Store.slice(out, r.i("page", 1)));
    }

    private static JsonObject findNews(int nid) {
        for (JsonObject n : st().news) if (i(n, "nid") == nid) return n;
        return null;
    }

    private static JsonObject newsDetail(StubServer.Req r) {
        JsonObject n = findNews(r.i("nid"));
        if (n == null) return fail(1, "资讯不存在");
        // The stored ncount rises by one before copying, so the returned copy already counts this
        // view.
        n.addProperty("ncount", i(n, "ncount") + 1);
        return ok(newsBean(n));
    }

    private static JsonObject newsTags(StubServer.Req r) {
        // LinkedHashMap keeps tags in first-seen order, and id rises for every tag, including
        // filtered-out ones. So a tag keeps the id it has in the unfiltered list: tags a, b, c
        // filtered by "c" give one row with ntagid 3.
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject n : st().news) {
            for (JsonElement t : n.getAsJsonArray("tags")) counts.merge(t.getAsString(), 1, Integer::sum);
        }
        JsonArray a = new JsonArray();
        int id = 1;
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            if (e.getKey().contains(r.text("ntagname"))) {
                JsonObject t = new JsonObject();
                t.addProperty("ntagid", id);
                t.addProperty("ntagname", e.getKey());
                t.addProperty("ntagcount", e.getValue());
                a.add(t);
            }
            id++;
        }
        return ok(a);
    }

    /** page/news_detail?nid=..[&hide=1]: the article as an HTML page; hide=1 leaves out the title. */
    static String newsPage(Store st, StubServer.Req r) {
        JsonObject n = findNews(r.i("nid"));
        // An unknown nid gives null, and the caller decides the reply. Only "<" in the title is
        // escaped; the content goes in as stored HTML.
        if (n == null) return null;
        String title = s(n, "ntitle").replace("<", "&lt;");
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(title).append("</title></head><body>");
        if (r.i("hide") != 1) b.append("<h1>").append(title).append("</h1>");
        return b.append(s(n, "ncontent")).append("</body></html>").toString();
    }

    // ------------------------------------------------------------------ recorded lessons

    private static JsonObject videoBean(JsonObject v, int userid) {
        JsonObject o = v.deepCopy();
        o.addProperty("userid", userid);
        // vsstate is 1 when the watched set holds the key "userid:vid", for example "7:12", which
        // videoDetail adds.
        o.addProperty("vsstate", st().watched.contains(userid + ":" + i(v, "vid")) ? 1 : 0);
        return o;
    }

    private static JsonObject videoList(StubServer.Req r) {
        JsonObject u = me(r, "userid");
        if (u == null) return fail(2, "请先登录");
        int userid = i(u, "userid");
        // The fallback -1 lists lessons in both states; 0 or 1 keeps only lessons with that state
        // for this user.
        int state = r.i("vsstate", -1);
        List<JsonObject> out = new ArrayList<>();
        // Lessons come from every class the user belongs to, matched by groupid, and are sorted
        // newest first.
        for (JsonObject g : st().groupsOf(userid)) {
            for (JsonObject v : st().videos) {
                if (i(v, "groupid") != i(g, "groupid")) continue;
                JsonObject b = videoBean(v, userid);
                if (state == -1 || i(b, "vsstate") == state) out.add(b);
            }
        }
        out.sort(Comparator.comparingLong((JsonObject v) -> Store.l(v, "createtime")).reversed());
        return ok(Store.page(out, r.i("page", 1)));
    }

    private static JsonObject findVideo(int vid) {
        for (JsonObject v : st().videos) if (i(v, "vid") == vid) return v;
        return null;
    }

    /** Opening a lesson counts as watching it. */
    private static JsonObject videoDetail(StubServer.Req r) {
        JsonObject v = findVideo(r.i("vid"));
        if (v == null) return fail(1, "课程不存在");
        // The viewer is studentid if given, else uid. A viewer of 0 still raises vcount but
        // records no watch.
        int userid = r.has("studentid") ? r.i("studentid") : r.i("uid");
        v.addProperty("vcount", i(v, "vcount") + 1);
        if (userid != 0) st().watched.add(userid + ":" + i(v, "vid"));
        return ok(videoBean(v, userid));
    }

    private static JsonObject videoRecommend(StubServer.Req r) {
        JsonObject v = findVideo(r.i("vid"));
        if (v == null) return fail(1, "课程不存在");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : st().videos) {
            // Recommends other lessons with the same subject and class, paged, with vsstate worked
            // out for uid.
            if (i(o, "vid") != i(v, "vid") && i(o, "subjectid") == i(v, "subjectid") && i(o, "groupid") == i(v, "groupid")) {
                out.add(videoBean(o, r.i("uid")));
            }
        }
        return ok(Store.slice(out, r.i("page", 1)));
    }

    // ------------------------------------------------------------------ schools

    private static JsonObject region(int regionid) {
        for (JsonObject g : st().regions) if (i(g, "regionid") == regionid) return g;
        return null;
    }

    /** List fields of a school (SSchool), with the region name. */
    private static JsonObject schoolRow(JsonObject sc) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"schoolid", "schoolname", "schoolabbr", "schoollevel", "schoologo", "schoolpic", "bxxz", "xxlx", "xxsx",
                "livestate", "uptypename", "regionid", "count", "sorder", "sisad"}) {
            // Only fields the school has are copied, so missing ones stay absent rather than null.
            // regionname becomes null when the region is unknown.
            if (sc.has(k)) o.add(k, sc.get(k));
        }
        JsonObject g = region(i(sc, "regionid"));
        o.addProperty("regionname", g == null ? null : s(g, "regionname"));
        return o;
    }

    private static JsonObject schoolAds(StubServer.Req r) {
        List<JsonObject> out = new ArrayList<>();
        // Schools with sisad 1 form the ad list, unpaged.
        for (JsonObject sc : st().schools) if (i(sc, "sisad") == 1) out.add(schoolRow(sc));
        return ok(Store.array(out));
    }

    private static JsonObject schoolDicts(StubServer.Req r) {
        return ok(st().dicts);
    }

    private static JsonObject regions(StubServer.Req r) {
        return ok(Store.array(st().regions));
    }

    private static boolean same(String filter, JsonObject sc, String key) {
        // An empty filter accepts every school.
        return filter.isEmpty() || filter.equals(s(sc, key));
    }

    private static JsonObject schoolList(StubServer.Req r) {
        int level = r.i("schoollevel");
        int regionid = r.i("regionid");
        String name = r.text("schoolname");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject sc : st().schools) {
            if (level != 0 && i(sc, "schoollevel") != level) continue;
            if (regionid != 0 && i(sc, "regionid") != regionid) continue;
            // The name matches as a substring of schoolname or as an exact schoolabbr. Each of the
            // following text filters must equal the school's field unless it is empty.
            if (!name.isEmpty() && !s(sc, "schoolname").contains(name) && !name.equals(s(sc, "schoolabbr"))) continue;
            if (!same(r.text("bxxz"), sc, "bxxz") || !same(r.text("xxcc"), sc, "xxcc") || !same(r.text("xxlb"), sc, "xxlb")
                    || !same(r.text("yxlx"), sc, "yxlx") || !same(r.text("livestate"), sc, "livestate")
                    || !same(r.text("uptypename"), sc, "uptypename")) continue;
            out.add(schoolRow(sc));
        }
        // sorder 2: most viewed first; otherwise the schools' own order.
        if (r.i("sorder") == 2) out.sort(Comparator.comparingInt((JsonObject o) -> i(o, "count")).reversed());
        else out.sort(Comparator.comparingInt((JsonObject o) -> i(o, "sorder")));
        // Both sorts are stable, so schools with equal count or sorder keep their store order.
        return ok(Store.slice(out, r.i("page", 1)));
    }

    private static JsonObject schoolDetail(StubServer.Req r) {
        for (JsonObject sc : st().schools) {
            if (i(sc, "schoolid") != r.i("schoolid")) continue;
            // The stored view count rises before copying, so both this reply and later sorder=2
            // lists include this view.
            sc.addProperty("count", i(sc, "count") + 1);
            JsonObject o = sc.deepCopy();
            o.add("region", region(i(sc, "regionid")));
            o.addProperty("regionname", s(region(i(sc, "regionid")), "regionname"));
            JsonArray envs = new JsonArray();
            int k = 1;
            // envs are stored as plain paths and numbered from 1 in stored order. scores are
            // stored as [year, scoreline] pairs and expanded into objects.
            for (JsonElement e : sc.getAsJsonArray("envs")) {
                JsonObject env = new JsonObject();
                env.addProperty("envid", k++);
                env.addProperty("schoolid", i(sc, "schoolid"));
                env.add("envpath", e);
                envs.add(env);
            }
            o.add("envs", envs);
            JsonArray scores = new JsonArray();
            for (JsonElement e : sc.getAsJsonArray("scores")) {
                JsonObject one = new JsonObject();
                one.add("year", e.getAsJsonArray().get(0));
                one.add("scoreline", e.getAsJsonArray().get(1));
                scores.add(one);
            }
            o.add("scores", scores);
            // This writes into the deep copy's enroll object, so the stored school's enroll object
            // is left unchanged.
            o.getAsJsonObject("enroll").addProperty("schoolid", i(sc, "schoolid"));
            return ok(o);
        }
        return fail(1, "学校不存在");
    }

    private static JsonObject relatedSchools(StubServer.Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject sc : st().schools) {
            // Related schools share the level but have a different id. They must also match xxsx
            // unless that filter is empty. The list is unpaged.
            if (i(sc, "schoolid") != r.i("schoolid") && i(sc, "schoollevel") == r.i("schoollevel") && same(r.text("xxsx"), sc, "xxsx")) {
                out.add(schoolRow(sc));
            }
        }
        return ok(Store.array(out));
    }

    // ------------------------------------------------------------------ messages and favourites

    private static JsonObject pushHistory(StubServer.Req r) {
        int userid = r.i("uid");
        List<JsonObject> out = new ArrayList<>();
        // A push with userid 0 goes to every user.
        for (JsonObject p : st().pushes) if (i(p, "userid") == 0 || i(p, "userid") == userid) out.add(p);
        out.sort(Comparator.comparingLong((JsonObject p) -> Store.l(p, "createtime")).reversed());
        // createtime goes out as date-time text, which the message list shows
        JsonArray a = new JsonArray();
        // This list is paged by currpage rather than page.
        for (JsonElement e : Store.slice(out, r.i("currpage", 1))) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            // createtime is stored in seconds, hence the multiplication by 1000. It is formatted
            // in the JVM's default time zone, so 0 shows as 1970-01-01 00:00:00 only under UTC.
            p.addProperty("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(Store.l(p, "createtime") * 1000)));
            a.add(p);
        }
        return ok(a);
    }

    private static JsonObject saveCollect(StubServer.Req r) {
        // Only question favourites are accepted. The question must exist, and a user can save it
        // only once.
        if (!"t_question".equals(r.text("collectiontype"))) return fail(1, "收藏类型错误");
        int qid = r.i("collectiontypeid");
        if (!st().questions.containsKey(qid)) return fail(1, "试题不存在");
        for (JsonObject c : st().collections) {
            if (i(c, "userid") == r.i("uid") && i(c, "questionid") == qid) return fail(1, "已收藏该题");
        }
        JsonObject c = new JsonObject();
        c.addProperty("userid", r.i("uid"));
        c.addProperty("questionid", qid);
        st().collections.add(c);
        return ok(Store.str("收藏成功"), "收藏成功");
    }

    /** The user's favourites, newest first, as TQuestionBean rows: testid carries the question id. */
    private static JsonObject myCollections(StubServer.Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : st().collections) {
            if (i(c, "userid") != r.i("uid")) continue;
            JsonObject q = st().questions.get(i(c, "questionid"));
            JsonObject row = new JsonObject();
            // testid carries the question id as text, read with s.
            row.addProperty("testid", s(q, "questionid"));
            row.addProperty("ctype", i(q, "ctype"));
            row.addProperty("subjectid", i(q, "subjectid"));
            row.addProperty("complexity", i(q, "qlevel"));
            row.addProperty("typeTextName", s(q, "qtypename"));
            row.addProperty("ponitnames", s(st().points.get(i(q, "pointid")), "pointname"));
            row.addProperty("collect", 1);
            JsonObject model = new JsonObject();
            model.addProperty("docHtml", s(q, "qstem"));
            // a choice question's option texts, as QuestionOption rows
            JsonArray options = new JsonArray();
            String qoption = s(q, "qoption");
            if (qoption != null) {
                // qoption is JSON array text, and only primitive elements become options. When no
                // options result, questionModel has no options field at all.
                for (JsonElement o : new JsonParser().parse(qoption).getAsJsonArray()) {
                    if (!o.isJsonPrimitive()) continue;
                    JsonObject opt = new JsonObject();
                    opt.addProperty("opts", o.getAsString());
                    options.add(opt);
                }
            }
            if (options.size() > 0) model.add("options", options);
            row.add("questionModel", model);
            // Inserting at index 0 reverses store order, so the most recently saved favourite
            // comes first.
            rows.add(0, row);
        }
        return ok(Store.slice(rows, r.i("currpage", 1)));
    }

    private static JsonObject deleteCollect(StubServer.Req r) {
        if (!"t_question".equals(r.text("collectiontype"))) return fail(1, "收藏类型错误");
        // Only the first matching entry is removed; saveCollect allows at most one per user and
        // question.
        for (Iterator<JsonObject> it = st().collections.iterator(); it.hasNext(); ) {
            JsonObject c = it.next();
            if (i(c, "userid") == r.i("uid") && i(c, "questionid") == r.i("collectiontypeid")) {
                it.remove();
                return ok(Store.str("取消收藏成功"), "取消收藏成功");
            }
        }
        return fail(1, "未收藏该题");
    }
}
