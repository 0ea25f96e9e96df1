/*
 * The spec catalogue of the server stand-in, read from specs.json beside it: real photo sizes
 * (mm and px), countries, background colours (decimal RGB), passport/visa marks and fees. It
 * answers both faces: the overseas homepage, hot words and keyword search (Guige fields), and the
 * Chinese search and lookup (Spec fields). Keywords match a name, a country or a pixel/mm size.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * SPECS is parsed once as the class loads, and an unreadable resource throws IllegalStateException
 * there. handle returns null for any path it does not serve. Overseas replies filter on the jp and
 * hot flags and match a keyword, the text after the last slash, against English names and
 * countries; the Chinese search uses the Chinese fields. A blank keyword matches nothing, names
 * and countries match as case-free substrings, and sizes match only whole, so "413" finds a spec
 * with px [295, 413]. An unknown spec id gives 404, and a non-numeric one throws from parseInt.
 * Card brightness steps by spec_id mod 10, so id 12 gives 0.61.
 */
class Catalogue implements StubServer.Handler {
    static final JSONArray SPECS = load();

    private static JSONArray load() {
        try (InputStream in = Catalogue.class.getResourceAsStream("specs.json")) {
            return JSON.parseArray(new String(StubServer.readAll(in), "UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject spec(int id) {
        for (int i = 0; i < SPECS.size(); i++) {
            if (SPECS.getJSONObject(i).getIntValue("spec_id") == id) {
                return SPECS.getJSONObject(i);
            }
        }
        return null;
    }

    @Override
    public StubServer.Response handle(StubServer.Request request) throws Exception {
        String path = request.path;
        if (path.equals("/api/v1/homepage") || path.equals("/api/v1/jp_homepage")) {
            return overseas(path.contains("jp_"), null, false);
        }
        if (path.equals("/api/v1/get_hot_word") || path.equals("/api/v1/get_hot_word_jp")) {
            return overseas(path.endsWith("_jp"), null, true);
        }
        if (path.startsWith("/api/v1/search_by_keyword/") || path.startsWith("/api/v1/jp_search_by_keyword/")) {
            return overseas(path.contains("jp_"), path.substring(path.lastIndexOf('/') + 1), false);
        }
        if (path.startsWith("/api/specs/")) {
            String keyword = path.substring("/api/specs/".length());
            JSONArray specs = new JSONArray();
            for (int i = 0; i < SPECS.size(); i++) {
                JSONObject spec = SPECS.getJSONObject(i);
                if (matches(spec, keyword, "name", "country")) {
                    specs.add(chinese(spec));
                }
            }
            JSONObject answer = ok();
            answer.put("specs", specs);
            return StubServer.Response.json(answer.toJSONString());
        }
        if (path.startsWith("/api/specs_by_id/")) {
            JSONObject spec = spec(Integer.parseInt(path.substring("/api/specs_by_id/".length())));
            if (spec == null) {
                return StubServer.Response.error(404, "no such spec");
            }
            JSONObject answer = ok();
            answer.put("result", chinese(spec));
            return StubServer.Response.json(answer.toJSONString());
        }
        if (path.startsWith("/spec_bg/")) {
            JSONObject spec = spec(Integer.parseInt(path.substring("/spec_bg/".length()).replace(".png", "")));
            if (spec == null) {
                return StubServer.Response.error(404, "no such spec");
            }
            // a card in a blue of its own, so the white name on it stays readable
            Color card = Color.getHSBColor(0.6f, 0.55f, 0.55f + 0.03f * (spec.getIntValue("spec_id") % 10));
            return new StubServer.Response(200, "image/png", Pictures.png(Pictures.solid(240, 160, card)));
        }
        return null;
    }

    private static JSONObject ok() {
        JSONObject answer = new JSONObject(true);
        answer.put("code", "200");
        return answer;
    }

    private static boolean matches(JSONObject spec, String keyword, String name, String countries) {
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        if (k.isEmpty()) {
            return false;
        }
        if (spec.getString(name).toLowerCase(Locale.ROOT).contains(k)) {
            return true;
        }
        for (Object country : spec.getJSONArray(countries)) {
            if (country.toString().toLowerCase(Locale.ROOT).contains(k)) {
                return true;
            }
        }
        for (String size : new String[]{"px", "mm"}) {
            for (Object n : spec.getJSONArray(size)) {
                if (n.toString().equals(k)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Overseas answers: all specs, the hot ones (one country each), or those matching keyword. */
    private static StubServer.Response overseas(boolean japan, String keyword, boolean hot) {
        JSONArray result = new JSONArray();
        for (int i = 0; i < SPECS.size(); i++) {
            JSONObject spec = SPECS.getJSONObject(i);
            if (japan && spec.getIntValue("jp") != 1 || hot && spec.getIntValue("hot") != 1
                    || keyword != null && !matches(spec, keyword, "name_en", "country_en")) {
                continue;
            }
            JSONObject guige = guige(spec);
            if (hot) {
                guige.put("spec_country", spec.getJSONArray("country_en").getString(0));
            }
            result.add(guige);
        }
        JSONObject answer = ok();
        answer.put("result", result);
        return StubServer.Response.json(answer.toJSONString());
    }

    static JSONObject guige(JSONObject spec) {
        JSONObject g = new JSONObject(true);
        g.put("background_color", spec.getJSONArray("colors"));
        g.put("is_passport", spec.getIntValue("passport"));
        g.put("is_special", 0);
        g.put("is_visa", spec.getIntValue("visa"));
        g.put("photo_format", spec.getString("format"));
        g.put("size_mm", strings(spec.getJSONArray("mm")));
        g.put("size_px", strings(spec.getJSONArray("px")));
        g.put("spec_bg_android3", "http://images.example/spec_bg/" + spec.getIntValue("spec_id") + ".png");
        g.put("spec_country", spec.getJSONArray("country_en"));
        g.put("spec_id", spec.getIntValue("spec_id"));
        g.put("spec_name", spec.getString("name_en"));
        return g;
    }

    static JSONObject chinese(JSONObject spec) {
        JSONObject s = new JSONObject(true);
        s.put("spec_id", spec.getString("spec_id"));
        s.put("name", spec.getString("name"));
        s.put("width_px", spec.getJSONArray("px").getString(0));
        s.put("height_px", spec.getJSONArray("px").getString(1));
        s.put("width_mm", spec.getJSONArray("mm").getString(0));
        s.put("height_mm", spec.getJSONArray("mm").getString(1));
        s.put("file_size_min", spec.getString("size_min"));
        s.put("file_size_max", spec.getString("size_max"));
        s.put("size_options", "");
        s.put("ppi", spec.getString("ppi"));
        s.put("photo_format", spec.getString("format"));
        s.put("background_color", spec.getJSONArray("colors").toJSONString());
        s.putAll(spec.getJSONObject("geometry"));
        return s;
    }

    private static JSONArray strings(JSONArray numbers) {
        JSONArray out = new JSONArray();
        for (Object n : numbers) {
            out.add(n.toString());
        }
        return out;
    }
}
