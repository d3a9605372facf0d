/*
 * Stand-in for the pig-price API the app calls through http/ans/AnsAPI.java (HTTP_BASE_URL) and
 * through Api.getRetrofitA() (HTTP_URL_BASEA), both ".../app/pigPrice/xst/", and for the area map
 * page map/map.html that MarketToolsFragment opens (each area calls the page's JS bridge
 * android.sendCityId(code, show): 2 for the whole country, 1 for a province, 3 for a city).
 * Answers take the shape {"result":0,"data":...}; result 1 refuses a request.
 * The area tree (with phone area codes) and the categories come from standin-data.json. Daily prices
 * are stored per category for the whole country from two years back to today: the seed's monthly
 * averages joined by straight lines, then its last weeks of daily quotes. An area's price is the
 * country's times the area's factor, unless a price was submitted for that area, category and day.
 */
package com.cyremex.standin;

import com.cyremex.standin.StandInServer.Answer;
import com.cyremex.standin.StandInServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

class PriceApi {

    static final class Area {
        String code, name, telCode;
        int depth;
        double factor;
        Area parent;
        final List<Area> children = new ArrayList<>();
    }

    static final class Cate {
        int id, unit;
        String name;
        final TreeMap<LocalDate, Double> country = new TreeMap<>();
    }

    private final Area root;
    private final Map<String, Area> areas = new LinkedHashMap<>();
    private final Map<Integer, Cate> cates = new LinkedHashMap<>();
    private final Map<String, TreeMap<LocalDate, Double>> submitted = new HashMap<>(); // area|cate -> day -> price
    private final Set<String> submitters = new HashSet<>(); // user|area|cate|day

    PriceApi(JsonObject data) {
        root = area(data.getAsJsonObject("areas"), null, 1);
        LocalDate today = LocalDate.now();
        LocalDate from = LocalDate.of(today.getYear() - 1, 1, 1).minusMonths(1);
        for (JsonElement e : data.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            Cate cate = new Cate();
            cate.id = c.get("cateId").getAsInt();
            cate.name = c.get("cateName").getAsString();
            cate.unit = c.get("cateUnit").getAsInt();
            // Points: the monthly averages on the 15th of their month (the last is this month), then each daily quote.
            TreeMap<LocalDate, Double> points = new TreeMap<>();
            JsonArray daily = c.getAsJsonArray("daily"), monthly = c.getAsJsonArray("monthly");
            LocalDate firstDaily = today.minusDays(daily.size() - 1);
            for (int i = 0; i < monthly.size(); i++) {
                LocalDate at = today.withDayOfMonth(15).minusMonths(monthly.size() - 1 - i);
                if (at.isBefore(firstDaily)) points.put(at, monthly.get(i).getAsDouble());
            }
            for (int i = 0; i < daily.size(); i++) points.put(firstDaily.plusDays(i), daily.get(i).getAsDouble());
            for (LocalDate d = from; !d.isAfter(today); d = d.plusDays(1)) {
                Map.Entry<LocalDate, Double> lo = points.floorEntry(d), hi = points.ceilingEntry(d);
                double v;
                if (lo == null) v = hi.getValue();
                else if (hi == null || lo.getKey().equals(hi.getKey())) v = lo.getValue();
                else v = lo.getValue() + (hi.getValue() - lo.getValue())
                            * ChronoUnit.DAYS.between(lo.getKey(), d) / ChronoUnit.DAYS.between(lo.getKey(), hi.getKey());
                cate.country.put(d, round(v));
            }
            cates.put(cate.id, cate);
        }
    }

    private Area area(JsonObject o, Area parent, int depth) {
        Area a = new Area();
        a.code = o.get("code").getAsString();
        a.name = o.get("name").getAsString();
        a.telCode = o.has("telCode") ? o.get("telCode").getAsString() : null;
        a.depth = depth;
        a.parent = parent;
        a.factor = (o.has("factor") ? o.get("factor").getAsDouble() : 1) * (parent == null ? 1 : parent.factor);
        areas.put(a.code, a);
        if (o.has("children")) {
            for (JsonElement c : o.getAsJsonArray("children")) a.children.add(area(c.getAsJsonObject(), a, depth + 1));
        }
        return a;
    }

    Answer handle(Req r, String rest) {
        switch (rest) {
            case "area.api": return area(r);
            case "areabytelcode.api": return areaByTelCode(r.p("telId"));
            case "getAreaByCodeList.api": return areaByCodeList(r.all("areaCodeList"));
            case "priceArea.api": return priceArea(r.p("areaCode"));
            case "priceRange.api": return priceRange(r.p("areaCode"), r.i("cateId", -1), r.i("type", 0));
            case "getpriceByAreaCodeList.api": return priceByAreaCodeList(r.all("areaCodeList"));
            case "isSubmit.api": return isSubmit(r);
            case "submitPrice.api": return submitPrice(r);
            default: return Answer.text(404, "no such interface: " + rest);
        }
    }

    static Answer ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("result", 0);
        o.addProperty("message", "ok");
        if (data != null) o.add("data", data);
        return Answer.json(o);
    }

    static Answer fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("result", 1);
        o.addProperty("message", message);
        return Answer.json(o);
    }

    private static JsonObject json(Area a) {
        JsonObject o = new JsonObject();
        o.addProperty("code", a.code);
        o.addProperty("name", a.name);
        o.addProperty("depth", a.depth);
        return o;
    }

    // ---------------------------------------------------------------- areas

    /**
     * areaId and depth: data.parent is the area above areaId (for an empty areaId, the whole country)
     * and data.children the areas under it. Without either parameter: the provinces and cities as a
     * plain list of {code, name}.
     */
    private Answer area(Req r) {
        String id = r.p("areaId");
        if (id == null && r.p("depth") == null) {
            JsonArray list = new JsonArray();
            for (Area a : areas.values()) {
                if (a.depth == 2 || a.depth == 3) list.add(json(a));
            }
            return ok(list);
        }
        Area a = id == null || id.isEmpty() ? root : areas.get(id);
        if (a == null) return fail("没有这个地区: " + id);
        JsonObject data = new JsonObject();
        Area parent = id == null || id.isEmpty() ? root : a.parent;
        if (parent != null) data.add("parent", json(parent));
        JsonArray children = new JsonArray();
        for (Area c : a.children) children.add(json(c));
        data.add("children", children);
        return ok(data);
    }

    private Answer areaByTelCode(String tel) {
        String wanted = tel == null ? "" : tel.trim().replaceFirst("^0+", "");
        for (Area a : areas.values()) {
            if (a.telCode != null && !wanted.isEmpty() && a.telCode.replaceFirst("^0+", "").equals(wanted)) return ok(json(a));
        }
        return fail("没有区号为 " + tel + " 的地区");
    }

    private Answer areaByCodeList(List<String> codes) {
        JsonArray list = new JsonArray();
        for (String code : codes) {
            Area a = areas.get(code);
            if (a != null) list.add(json(a));
        }
        return ok(list);
    }

    // ---------------------------------------------------------------- prices

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** The day's price in the area: the submitted one, else the country's (latest before, or first) times the factor. */
    private Double price(Area a, Cate c, LocalDate day) {
        TreeMap<LocalDate, Double> own = submitted.get(a.code + "|" + c.id);
        if (own != null && own.containsKey(day)) return own.get(day);
        Map.Entry<LocalDate, Double> e = c.country.floorEntry(day);
        if (e == null) e = c.country.firstEntry();
        return e == null ? null : round(e.getValue() * a.factor);
    }

    /** The last day with a price for the area. */
    private LocalDate latest(Area a) {
        LocalDate latest = null;
        for (Cate c : cates.values()) {
            if (!c.country.isEmpty() && (latest == null || c.country.lastKey().isAfter(latest))) latest = c.country.lastKey();
            TreeMap<LocalDate, Double> own = submitted.get(a.code + "|" + c.id);
            if (own != null && (latest == null || own.lastKey().isAfter(latest))) latest = own.lastKey();
        }
        return latest == null ? LocalDate.now() : latest;
    }

    private Answer priceArea(String code) {
        Area a = code == null ? null : areas.get(code);
        if (a == null) return fail("没有这个地区: " + code);
        LocalDate day = latest(a);
        JsonArray list = new JsonArray();
        for (Cate c : cates.values()) {
            Double today = price(a, c, day), yesterday = price(a, c, day.minusDays(1));
            if (today == null) continue;
            JsonObject p = new JsonObject();
            p.addProperty("cateId", c.id);
            p.addProperty("cateName", c.name);
            p.addProperty("cateUnit", c.unit);
            p.addProperty("todayPrice", today);
            p.addProperty("yesterdayPrice", yesterday);
            p.addProperty("priceDiff", round(today - yesterday));
            list.add(p);
        }
        JsonObject data = new JsonObject();
        data.addProperty("nowadays", day.toString());
        data.add("price", list);
        return ok(data);
    }

    private JsonArray days(Area a, Cate c, LocalDate from, LocalDate to) {
        JsonArray list = new JsonArray();
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            Double v = price(a, c, d);
            if (v == null) continue;
            JsonObject p = new JsonObject();
            p.addProperty("quotedDate", d.toString());
            p.addProperty("price", v);
            list.add(p);
        }
        return list;
    }

    /** type 1: the last 7 days, 2: 30 days, 3: 180 days (one entry a day); 4: this year so far and all of last year. */
    private Answer priceRange(String code, int cateId, int type) {
        Area a = code == null ? null : areas.get(code);
        Cate c = cates.get(cateId);
        if (a == null || c == null) return fail("没有这个地区或品种");
        LocalDate end = latest(a);
        switch (type) {
            case 1: return ok(days(a, c, end.minusDays(6), end));
            case 2: return ok(days(a, c, end.minusDays(29), end));
            case 3: return ok(days(a, c, end.minusDays(179), end));
            case 4:
                JsonObject data = new JsonObject();
                data.add("thisYear", days(a, c, end.withDayOfYear(1), end));
                LocalDate lastYear = end.withDayOfYear(1).minusYears(1);
                data.add("lastYear", days(a, c, lastYear, lastYear.plusYears(1).minusDays(1)));
                return ok(data);
            default: return fail("type 只能是 1 到 4");
        }
    }

    /** price1..price4: today's prices of the first four categories. */
    private Answer priceByAreaCodeList(List<String> codes) {
        JsonArray list = new JsonArray();
        List<Cate> firstFour = new ArrayList<>(cates.values()).subList(0, Math.min(4, cates.size()));
        for (String code : codes) {
            Area a = areas.get(code);
            if (a == null) continue;
            LocalDate day = latest(a);
            JsonObject p = new JsonObject();
            p.addProperty("code", a.code);
            p.addProperty("name", a.name);
            for (int i = 0; i < firstFour.size(); i++) {
                Double v = price(a, firstFour.get(i), day);
                p.addProperty("price" + (i + 1), v == null ? 0 : v);
            }
            list.add(p);
        }
        JsonObject data = new JsonObject();
        data.add("price", list);
        return ok(data);
    }

    private LocalDate day(String quotedDate, Area a) {
        try {
            return LocalDate.parse(quotedDate.trim());
        } catch (Exception e) {
            return latest(a);
        }
    }

    /** data 1 when this user already submitted a price for the area, category and day, else 0. */
    private Answer isSubmit(Req r) {
        Area a = r.p("areaCode") == null ? null : areas.get(r.p("areaCode"));
        if (a == null) return fail("没有这个地区: " + r.p("areaCode"));
        String key = r.p("loginUserId") + "|" + a.code + "|" + r.i("cateId", -1) + "|" + day(r.p("quotedDate"), a);
        JsonObject o = new JsonObject();
        o.addProperty("result", 0);
        o.addProperty("message", "ok");
        o.addProperty("data", submitters.contains(key) ? 1 : 0);
        return Answer.json(o);
    }

    /**
     * GET with areaCode, cateId, price, quotedDate, loginUserId (Api), or POST of the JSON
     * {areaCode, loginUserId, quotedDate, priceList:[{cateId, price}]} (AnsAPI). Later reads show the prices.
     */
    private Answer submitPrice(Req r) {
        Area a = r.p("areaCode") == null ? null : areas.get(r.p("areaCode"));
        if (a == null) return fail("没有这个地区: " + r.p("areaCode"));
        LocalDate day = day(r.p("quotedDate") == null ? "" : r.p("quotedDate"), a);
        Map<Integer, Double> prices = new LinkedHashMap<>();
        if (r.json != null && r.json.has("priceList")) {
            for (JsonElement e : r.json.getAsJsonArray("priceList")) {
                JsonObject p = e.getAsJsonObject();
                prices.put(p.get("cateId").getAsInt(), p.get("price").getAsDouble());
            }
        } else {
            prices.put(r.i("cateId", -1), ContentApi.parse(r.p("price")));
        }
        if (prices.isEmpty()) return fail("没有价格");
        for (Map.Entry<Integer, Double> p : prices.entrySet()) {
            if (!cates.containsKey(p.getKey())) return fail("没有这个品种: " + p.getKey());
            if (!(p.getValue() > 0)) return fail("价格不对: " + p.getValue());
        }
        for (Map.Entry<Integer, Double> p : prices.entrySet()) {
            String key = a.code + "|" + p.getKey();
            if (!submitted.containsKey(key)) submitted.put(key, new TreeMap<LocalDate, Double>());
            submitted.get(key).put(day, round(p.getValue()));
            submitters.add(r.p("loginUserId") + "|" + key + "|" + day);
        }
        return ok(null);
    }

    // ---------------------------------------------------------------- map page

    Answer mapPage() {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>行情地图</title>"
                + "<script>function pick(code, show) { if (window.android) android.sendCityId(code, show); }</script>"
                + "<style>button{margin:4px;padding:8px}</style></head><body>")
                .append(button(root, 2));
        for (Area province : root.children) {
            html.append("<div><h4>").append(StandInServer.escape(province.name)).append("</h4>").append(button(province, 1));
            for (Area city : province.children) html.append(button(city, 3));
            html.append("</div>");
        }
        return Answer.html(html.append("</body></html>").toString());
    }

    private static String button(Area a, int show) {
        return "<button id=\"area-" + a.code + "\" onclick=\"pick('" + a.code + "'," + show + ")\">"
                + StandInServer.escape(a.name) + "</button>";
    }
}
