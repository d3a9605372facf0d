/*
 * Stand-in for the content API the app calls through http/cms/Api.java (base HTTP_URL_BASE, ".../xst/")
 * and for the content server's pages pc/bus/viewNews?nid= and pc/bus/viewAnnounce?aid=.
 * Answers take the shape the app's beans read: {"state":200,"message":...,"data":...}; state 404 means
 * "logged in elsewhere" (the app sends the user back to login), other states refuse a request.
 * Accounts, news, announcements, pushes, attachments and proofs are seeded from standin-data.json;
 * logins, uploads, feedback, proofs, likes and deletes change the state in memory. checkSign is not
 * checked (the app's keys are placeholders).
 */
package com.cyremex.standin;

import com.cyremex.standin.StandInServer.Answer;
import com.cyremex.standin.StandInServer.Blobs;
import com.cyremex.standin.StandInServer.Req;
import com.cyremex.standin.StandInServer.Upload;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class ContentApi {

    private static final long DAY = 86400000L;

    private final Blobs blobs;
    private final List<JsonObject> users = new ArrayList<>();
    private final Map<String, String> tokens = new HashMap<>(); // userId -> its current login token
    private final JsonArray constants;
    private final List<JsonObject> news = new ArrayList<>();
    private final List<JsonObject> announces = new ArrayList<>();
    private final List<JsonObject> pushes = new ArrayList<>();
    private final List<JsonObject> attachments = new ArrayList<>();
    private final List<JsonObject> proofs = new ArrayList<>();
    private final List<JsonObject> suggestions = new ArrayList<>();
    private final Set<String> likes = new HashSet<>(); // userId|objId|yyyy-MM-dd
    private int nextProofId = 1;

    ContentApi(JsonObject data, Blobs blobs) {
        this.blobs = blobs;
        blobs.seed(data);
        addAll(users, data, "users");
        addAll(news, data, "news");
        addAll(announces, data, "announces");
        addAll(pushes, data, "pushes");
        addAll(attachments, data, "attachments");
        addAll(proofs, data, "proofs");
        constants = data.has("constants") ? data.getAsJsonArray("constants") : new JsonArray();
        for (JsonObject a : attachments) a.addProperty("fileSize", blobs.size(str(a, "url")));
        for (JsonObject p : proofs) nextProofId = Math.max(nextProofId, p.get("id").getAsInt() + 1);
    }

    private static void addAll(List<JsonObject> into, JsonObject data, String key) {
        if (data.has(key)) for (JsonElement e : data.getAsJsonArray(key)) into.add(e.getAsJsonObject());
    }

    Answer handle(Req r, String rest) {
        switch (rest) {
            case "app/user/user_login": return login(r);
            case "app/user/constants": return ok(constants);
            case "app/user/searchByText": return search(r);
            case "app/user/upload_head_portrait": return uploadHead(r);
            case "app/suggestion/suggest": return suggest(r);
            case "app/news/news_list": return newsList(r);
            case "app/push/list": return ok(page(r, newestFirst(pushes, "start_time")));
            case "app/attach/list": return attachList(r);
            case "app/prove/prove_list": return proveList(r);
            case "app/prove/my_prove_list": return myProveList(r);
            case "app/prove/prove_detail": return proveDetail(r);
            case "app/prove/prove_delete": return proveDelete(r);
            case "app/prove/commit_prove_initial": return commitInitial(r);
            case "app/prove/commit_prove_final": return commitFinal(r);
            case "app/support/support": return r.method.equals("POST") ? support(r) : Answer.text(405, "POST only");
            case "app/support/support_ststus": return supportStatus(r);
            case "pc/bus/viewNews": return page(byId(news, r.p("nid")), "新闻");
            case "pc/bus/viewAnnounce": return page(byId(announces, r.p("aid")), "公告");
            default: return Answer.text(404, "no such interface: " + rest);
        }
    }

    // ---------------------------------------------------------------- answers

    static Answer ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("state", 200);
        o.addProperty("message", "成功");
        o.add("data", data);
        return Answer.json(o);
    }

    static Answer fail(int state, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("state", state);
        o.addProperty("message", message);
        return Answer.json(o);
    }

    private static Answer loginAgain() {
        return fail(404, "登录已失效，请重新登录");
    }

    // ---------------------------------------------------------------- accounts

    /** The user whose current token the request carries, or null. */
    private JsonObject user(Req r) {
        String token = r.p("loginToken");
        if (token == null || token.isEmpty()) return null;
        for (JsonObject u : users) {
            if (token.equals(tokens.get(str(u, "userId")))) return u;
        }
        return null;
    }

    private Answer login(Req r) {
        String account = r.p("account"), password = r.p("password");
        for (JsonObject u : users) {
            if (str(u, "account").equals(account) && str(u, "password").equals(password)) {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(str(u, "userId"), token); // a new login ends the one before
                JsonObject data = new JsonObject();
                data.addProperty("token", token);
                data.add("headUrl", u.get("headUrl"));
                data.add("name", u.get("name"));
                data.add("userId", u.get("userId"));
                return ok(data);
            }
        }
        return fail(401, "用户名或密码错误");
    }

    private Answer uploadHead(Req r) {
        JsonObject u = user(r);
        if (u == null) return loginAgain();
        Upload picture = r.upload("pictrue");
        if (picture == null || picture.bytes.length == 0) return fail(400, "没有收到头像图片");
        u.addProperty("headUrl", blobs.put(picture));
        JsonObject data = new JsonObject();
        data.add("headUrl", u.get("headUrl"));
        return ok(data);
    }

    private Answer suggest(Req r) {
        JsonObject u = user(r);
        if (u == null) return loginAgain();
        String text = r.p("content");
        if (text == null || text.trim().isEmpty()) return fail(400, "意见内容不能为空");
        JsonObject s = new JsonObject();
        s.add("userId", u.get("userId"));
        s.addProperty("content", text);
        s.addProperty("createTime", now());
        suggestions.add(s);
        return ok(JsonNull.INSTANCE);
    }

    // ---------------------------------------------------------------- news, pushes, attachments

    private Answer newsList(Req r) {
        String type = r.p("newsType"), showIndex = r.p("showIndex");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject n : newestFirst(news, "createTime")) {
            if (type != null && !type.isEmpty() && !type.equals(str(n, "newsType"))) continue;
            if (showIndex != null && !showIndex.isEmpty() && !showIndex.equals(str(n, "showIndex"))) continue;
            JsonObject item = n.deepCopy();
            item.remove("content");
            hits.add(item);
        }
        return ok(page(r, hits));
    }

    /** createTime: 1 the last week, 2 the last month, 3 the last three months; otherwise all. */
    private Answer attachList(Req r) {
        int range = r.i("createTime", 0);
        int days = range == 1 ? 7 : range == 2 ? 30 : range == 3 ? 90 : 0;
        long since = now() - days * DAY;
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject a : newestFirst(attachments, "createTime")) {
            if (days == 0 || a.get("createTime").getAsLong() >= since) hits.add(a);
        }
        return ok(page(r, hits));
    }

    private Answer page(JsonObject item, String kind) {
        if (item == null) {
            Answer a = Answer.html("<html><body><p>" + kind + "不存在</p></body></html>");
            a.code = 404;
            return a;
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>")
                .append(StandInServer.escape(str(item, "title"))).append("</title></head><body><h2>")
                .append(StandInServer.escape(str(item, "title"))).append("</h2><p>")
                .append(new SimpleDateFormat("yyyy-MM-dd").format(new Date(item.get("createTime").getAsLong()))).append("</p>");
        if (item.has("cover")) html.append("<img src=\"").append(str(item, "cover")).append("\" style=\"width:100%\">");
        for (String para : str(item, "content").split("\n")) html.append("<p>").append(StandInServer.escape(para)).append("</p>");
        return Answer.html(html.append("</body></html>").toString());
    }

    // ---------------------------------------------------------------- proofs

    private JsonObject proof(String id) {
        return byId(proofs, id);
    }

    /** A row of the proof lists, from the stored proof. */
    private static JsonObject row(JsonObject p, double lat, double lon) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"id", "status", "type", "title", "cover", "pigFarmName", "stage", "desc", "date", "support", "createProgress"}) {
            if (p.has(key)) row.add(key, p.get(key));
        }
        JsonArray forage = forage(p);
        row.add("forage", forage);
        List<String> names = new ArrayList<>();
        for (JsonElement f : forage) names.add(f.getAsString());
        row.addProperty("forageName", String.join(",", names));
        row.addProperty("distance", Math.round(distance(p, lat, lon) * 100) / 100.0);
        return row;
    }

    private static JsonArray forage(JsonObject p) {
        JsonObject test = group(p, "initialData", "testGroupInfo");
        return test != null && test.has("forage") ? test.getAsJsonArray("forage") : new JsonArray();
    }

    private static JsonObject group(JsonObject p, String data, String group) {
        JsonElement d = p.get(data);
        if (d == null || !d.isJsonObject()) return null;
        JsonElement g = d.getAsJsonObject().get(group);
        return g != null && g.isJsonObject() ? g.getAsJsonObject() : null;
    }

    /** Kilometres between the proof's farm and the asker; 0 when either place is unknown. */
    private static double distance(JsonObject p, double lat, double lon) {
        if ((lat == 0 && lon == 0) || !p.has("lat") || !p.has("lon")) return 0;
        double lat2 = p.get("lat").getAsDouble(), lon2 = p.get("lon").getAsDouble();
        if (lat2 == 0 && lon2 == 0) return 0;
        double dLat = Math.toRadians(lat2 - lat), dLon = Math.toRadians(lon2 - lon);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Net gain, pig-days and feed of the test group, as the report computes them; null before the final weighing. */
    private static double[] result(JsonObject p) {
        JsonObject start = group(p, "initialData", "testGroupInfo"), end = group(p, "finalData", "testGroupInfo");
        if (start == null || end == null) return null;
        long begin = start.get("initialDate").getAsLong();
        int days = (int) ((end.get("finalDate").getAsLong() - begin) / DAY);
        int count = start.get("testCount").getAsInt();
        double dieWeight = 0, dieDays = 0;
        int dead = 0;
        JsonElement dies = p.getAsJsonObject("finalData").get("testDies");
        if (dies != null && dies.isJsonArray()) {
            for (JsonElement d : dies.getAsJsonArray()) {
                dead++;
                dieWeight += d.getAsJsonObject().get("dieWeight").getAsDouble();
                dieDays += (int) ((d.getAsJsonObject().get("dieTime").getAsLong() - begin) / DAY);
            }
        }
        double gain = end.get("totalWeight").getAsDouble() + dieWeight - start.get("totalInitialWeight").getAsDouble();
        double pigDays = (count - dead) * days + dieDays;
        return new double[]{gain, pigDays, end.get("feedAmount").getAsDouble()};
    }

    private static double dailyGain(JsonObject p) {
        double[] r = result(p);
        return r == null || r[1] <= 0 ? -1 : r[0] / r[1];
    }

    private static double feedRatio(JsonObject p) {
        double[] r = result(p);
        return r == null || r[0] <= 0 ? Double.MAX_VALUE : r[2] / r[0];
    }

    private static int scale(JsonObject p) {
        int pigs = 0;
        for (String k : new String[]{"sowCount", "piglet", "child", "fatten"}) pigs += p.has(k) ? p.get(k).getAsInt() : 0;
        return pigs < 30 ? 1 : pigs <= 300 ? 2 : 3;
    }

    /**
     * Published proofs (status E). Filters: type, address (part of the farm address), stage, forage
     * (a feed of the test group), scale (1 under 30 pigs, 2 up to 300, 3 more). Order: none = nearest
     * first, 0 newest first, 1 highest daily gain, 2 lowest feed/meat ratio. An empty page is state 204.
     */
    private Answer proveList(Req r) {
        final double lat = parse(r.p("lat")), lon = parse(r.p("lon"));
        String type = r.p("type"), address = r.p("address"), forage = r.p("forage");
        int stage = r.i("stage", -1), scale = r.i("scale", 0);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject p : proofs) {
            if (!"E".equals(str(p, "status"))) continue;
            if (type != null && !type.isEmpty() && !type.equals(str(p, "type"))) continue;
            if (address != null && !address.isEmpty() && !str(p, "address").contains(address)) continue;
            if (stage >= 0 && (!p.has("stage") || p.get("stage").getAsInt() != stage)) continue;
            if (forage != null && !forage.isEmpty() && !forage(p).toString().contains("\"" + forage + "\"")) continue;
            if (scale > 0 && scale(p) != scale) continue;
            hits.add(p);
        }
        String order = r.p("order");
        Comparator<JsonObject> newest = Comparator.comparingLong((JsonObject p) -> p.get("date").getAsLong()).reversed();
        if (order == null || order.isEmpty()) {
            hits.sort(Comparator.comparingDouble((JsonObject p) -> distance(p, lat, lon)).thenComparing(newest));
        } else if (order.equals("1")) {
            hits.sort(Comparator.comparingDouble((JsonObject p) -> -dailyGain(p)).thenComparing(newest));
        } else if (order.equals("2")) {
            hits.sort(Comparator.comparingDouble(ContentApi::feedRatio).thenComparing(newest));
        } else {
            hits.sort(newest);
        }
        JsonArray rows = new JsonArray();
        for (JsonElement p : page(r, hits)) rows.add(row(p.getAsJsonObject(), lat, lon));
        if (rows.size() == 0) {
            JsonObject o = new JsonObject();
            o.addProperty("state", 204);
            o.addProperty("message", "没有更多数据了");
            o.add("data", rows);
            return Answer.json(o);
        }
        return ok(rows);
    }

    /** The asker's own proofs on the server (statuses B, D, E, F, G); status "A".."G" filters, a number means all. */
    private Answer myProveList(Req r) {
        JsonObject u = user(r);
        if (u == null) return loginAgain();
        String status = r.p("status");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject p : newestFirst(proofs, "date")) {
            if (!str(p, "userId").equals(str(u, "userId"))) continue;
            if (status != null && status.matches("[A-Z]") && !status.equals(str(p, "status"))) continue;
            hits.add(p);
        }
        JsonArray rows = new JsonArray();
        for (JsonElement p : page(r, hits)) rows.add(row(p.getAsJsonObject(), 0, 0));
        return ok(rows);
    }

    private Answer proveDetail(Req r) {
        JsonObject p = proof(r.p("id"));
        if (p == null) return fail(400, "实证不存在");
        JsonObject detail = p.deepCopy();
        detail.remove("userId");
        return ok(detail);
    }

    private Answer proveDelete(Req r) {
        JsonObject u = user(r);
        if (u == null) return loginAgain();
        JsonObject p = proof(r.p("id"));
        if (p == null) return fail(400, "实证不存在");
        if (!str(p, "userId").equals(str(u, "userId"))) return fail(403, "只能删除自己的实证");
        proofs.remove(p);
        return ok(JsonNull.INSTANCE);
    }

    private Answer search(Req r) {
        String text = r.p("text") == null ? "" : r.p("text").trim();
        List<JsonObject> hits = new ArrayList<>();
        if (!text.isEmpty()) {
            for (JsonObject p : newestFirst(proofs, "date")) {
                if (!"E".equals(str(p, "status"))) continue;
                if ((str(p, "title") + "\n" + str(p, "pigFarmName") + "\n" + str(p, "address") + "\n" + str(p, "desc")).contains(text)) {
                    JsonObject hit = new JsonObject();
                    hit.add("id", p.get("id"));
                    hit.add("content", p.get("title"));
                    hits.add(hit);
                }
            }
        }
        return ok(page(r, hits));
    }

    /** The farm fields both submits carry. */
    private static void farm(Req r, JsonObject p) {
        for (String key : new String[]{"pigFarmName", "pigFarmMaster", "phone", "address", "variety", "type"}) {
            if (r.p(key) != null) p.addProperty(key, r.p(key));
        }
        for (String key : new String[]{"sowCount", "piglet", "child", "fatten", "stage", "createProgress"}) {
            if (r.p(key) != null) p.addProperty(key, r.i(key, 0));
        }
        if (r.p("lat") != null) p.addProperty("lat", parse(r.p("lat")));
        if (r.p("lon") != null) p.addProperty("lon", parse(r.p("lon")));
        if (r.p("status") != null) p.addProperty("status", r.p("status"));
        p.addProperty("date", now());
    }

    private JsonArray store(List<Upload> uploads) {
        JsonArray paths = new JsonArray();
        for (Upload u : uploads) paths.add(blobs.put(u));
        return paths;
    }

    /** A value sent once per group (test group first); a group sent no value of its own takes the first. */
    private static String nth(Req r, String key, int i) {
        List<String> v = r.all(key);
        return v.size() > i ? v.get(i) : v.isEmpty() ? null : v.get(0);
    }

    /** The initial weighing: a new proof in status B (or the status sent) with the farm, groups and media. */
    private Answer commitInitial(Req r) {
        JsonObject u = user(r);
        if (u == null) return loginAgain();
        if (r.p("pigFarmName") == null || r.p("pigFarmName").trim().isEmpty()) return fail(400, "猪场名称不能为空");
        if (r.all("testCount").isEmpty() || r.all("totalInitialWeight").isEmpty()) return fail(400, "缺少试验组数据");
        JsonObject p = new JsonObject();
        p.addProperty("id", nextProofId++);
        p.add("userId", u.get("userId"));
        p.addProperty("status", "B");
        p.addProperty("type", "1");
        p.addProperty("createProgress", 60);
        p.addProperty("support", 0);
        farm(r, p);
        p.addProperty("title", r.p("pigFarmName"));
        p.addProperty("desc", "");
        p.addProperty("groupName", r.p("groupName") == null ? "" : r.p("groupName"));
        JsonArray farmImages = store(r.uploads("pigFarmImage"));
        p.add("pigFarmImage", farmImages);
        p.addProperty("cover", "");
        for (JsonElement f : farmImages) {
            if (!f.getAsString().contains(".mp4")) {
                p.addProperty("cover", f.getAsString());
                break;
            }
        }
        JsonObject initial = new JsonObject();
        initial.add("files", store(r.uploads("files")));
        initial.add("testGroupInfo", initialGroup(r, 0));
        if (!str(p, "groupName").isEmpty() && r.all("testCount").size() > 1) {
            JsonObject compare = initialGroup(r, 1);
            compare.add("groupName", p.get("groupName"));
            initial.add("comparativeGroupInfo", compare);
        }
        p.add("initialData", initial);
        JsonObject fin = new JsonObject();
        fin.add("files", new JsonArray());
        p.add("finalData", fin);
        proofs.add(p);
        JsonObject data = new JsonObject();
        data.add("id", p.get("id"));
        return ok(data);
    }

    private static JsonObject initialGroup(Req r, int i) {
        JsonObject g = new JsonObject();
        JsonArray forage = new JsonArray();
        String feeds = nth(r, "forage", i);
        if (feeds != null) for (String f : feeds.split(",")) if (!f.trim().isEmpty() && !f.trim().equals("null")) forage.add(f.trim());
        g.add("forage", forage);
        String date = nth(r, "initialDates", i);
        g.addProperty("initialDate", date == null || parse(date) <= 0 ? now() : (long) parse(date));
        g.addProperty("ageOfDay", (int) parse(nth(r, "ageOfDay", i)));
        g.addProperty("testCount", (int) parse(nth(r, "testCount", i)));
        g.addProperty("totalInitialWeight", parse(nth(r, "totalInitialWeight", i)));
        return g;
    }

    /** The final weighing of the asker's proof "id": end data of both groups, deaths, media, cover, signature, price. */
    private Answer commitFinal(Req r) {
        JsonObject u = user(r);
        if (u == null) return loginAgain();
        JsonObject p = proof(r.p("id"));
        if (p == null) return fail(400, "实证不存在");
        if (!str(p, "userId").equals(str(u, "userId"))) return fail(403, "只能提交自己的实证");
        if (r.all("totalWeight").isEmpty() || r.all("feedAmount").isEmpty()) return fail(400, "缺少试验组末重数据");
        farm(r, p);
        if (r.p("status") == null) p.addProperty("status", "D");
        if (r.p("createProgress") == null) p.addProperty("createProgress", 100);
        if (r.p("title") != null && !r.p("title").trim().isEmpty()) p.addProperty("title", r.p("title"));
        Upload coverFile = r.upload("coverFile");
        if (coverFile != null && coverFile.bytes.length > 0) {
            p.addProperty("cover", blobs.put(coverFile));
        } else if (r.p("coverUrl") != null && !r.p("coverUrl").isEmpty()) {
            p.addProperty("cover", StandInServer.relative(r.p("coverUrl")));
        } else if (r.p("cover") != null && !r.p("cover").isEmpty()) {
            p.addProperty("cover", StandInServer.relative(r.p("cover")));
        }
        Upload sign = r.upload("sign");
        if (sign != null) p.addProperty("sign", blobs.put(sign));
        if (r.p("pigPrice") != null) p.addProperty("pigPrice", parse(r.p("pigPrice")));
        JsonObject fin = new JsonObject();
        fin.add("files", store(r.uploads("files")));
        fin.add("testGroupInfo", finalGroup(r, 0));
        if (r.all("totalWeight").size() > 1) fin.add("contrastGroupInfo", finalGroup(r, 1));
        fin.add("testDies", dies(r, "testDieTimes", "testDieWeights"));
        fin.add("comparaDies", dies(r, "comparaDieTimes", "comparaDieWeights"));
        p.add("finalData", fin);
        return ok(JsonNull.INSTANCE);
    }

    private static JsonObject finalGroup(Req r, int i) {
        JsonObject g = new JsonObject();
        String date = nth(r, "finalDates", i);
        g.addProperty("finalDate", date == null || parse(date) <= 0 ? now() : (long) parse(date));
        g.addProperty("totalWeight", parse(nth(r, "totalWeight", i)));
        g.addProperty("feedAmount", parse(nth(r, "feedAmount", i)));
        g.addProperty("avgFeedPrice", parse(nth(r, "avgFeedPrice", i)));
        g.addProperty("lientericCount", (int) parse(nth(r, "lientericCount", i)));
        return g;
    }

    private static JsonArray dies(Req r, String times, String weights) {
        JsonArray dies = new JsonArray();
        List<String> t = r.all(times), w = r.all(weights);
        for (int i = 0; i < t.size() && i < w.size(); i++) {
            JsonObject d = new JsonObject();
            d.addProperty("dieTime", (long) parse(t.get(i)));
            d.addProperty("dieWeight", w.get(i));
            dies.add(d);
        }
        return dies;
    }

    // ---------------------------------------------------------------- likes

    private String likeKey(JsonObject u, Req r) {
        return str(u, "userId") + "|" + r.p("objId") + "|" + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** One like per user, proof and day. */
    private Answer support(Req r) {
        JsonObject u = user(r);
        if (u == null) return loginAgain();
        JsonObject p = proof(r.p("objId"));
        if (p == null) return fail(400, "实证不存在");
        if (!likes.add(likeKey(u, r))) return fail(400, "您今天已经点过赞了");
        p.addProperty("support", p.get("support").getAsInt() + 1);
        JsonObject data = new JsonObject();
        data.add("support", p.get("support"));
        return ok(data);
    }

    /** data: whether the asker liked the proof today. */
    private Answer supportStatus(Req r) {
        JsonObject u = user(r);
        if (u == null) return loginAgain();
        if (proof(r.p("objId")) == null) return fail(400, "实证不存在");
        return Answer.json(okWith(likes.contains(likeKey(u, r))));
    }

    private static JsonElement okWith(boolean data) {
        JsonObject o = new JsonObject();
        o.addProperty("state", 200);
        o.addProperty("message", "成功");
        o.addProperty("data", data);
        return o;
    }

    // ---------------------------------------------------------------- helpers

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The wall clock, read in JDK code (a test sandbox may replace System.currentTimeMillis in loaded classes). */
    static long now() {
        return new Date().getTime();
    }

    static double parse(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static JsonObject byId(List<JsonObject> list, String id) {
        if (id == null) return null;
        for (JsonObject o : list) {
            if (o.has("id") && o.get("id").getAsString().equals(id.trim())) return o;
        }
        return null;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list, final String timeKey) {
        List<JsonObject> sorted = new ArrayList<>(list);
        Collections.sort(sorted, Comparator.comparingLong((JsonObject o) -> o.has(timeKey) ? o.get(timeKey).getAsLong() : 0).reversed());
        return sorted;
    }

    /** pageNum (from 1) and pageSize (default 10) of the list. */
    private static JsonArray page(Req r, List<JsonObject> list) {
        int num = Math.max(1, r.i("pageNum", 1)), size = Math.max(1, r.i("pageSize", 10));
        JsonArray out = new JsonArray();
        for (int i = (num - 1) * size; i < list.size() && i < num * size; i++) out.add(list.get(i));
        return out;
    }
}
