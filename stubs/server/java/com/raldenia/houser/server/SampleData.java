package com.raldenia.houser.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Data holder of the replacement backend: the sample files of /server/*.json (read afresh for each
 * server), plus what the calls change in memory: accounts, sessions, verification codes, favourites,
 * sign-ups, help requests, read marks and uploaded avatars.
 */
final class SampleData {

    static final long SESSION_MS = 7L * 24 * 3600 * 1000;
    static final long CODE_MS = 10L * 60 * 1000;

    final String base;
    final List<JSONObject> cities, houses, agencies, users, purchases, messages, helpRequests;
    final JSONObject content;
    final Map<Integer, Set<Integer>> favourites = new HashMap<>();
    final Map<String, Object[]> sessions = new HashMap<>();      // token -> {userId, expiry}
    final Map<String, Object[]> codes = new HashMap<>();         // phone|type -> {code, expiry}
    final Map<String, String> lastCodes = new HashMap<>();       // phone -> last code sent
    final Map<String, Object[]> uploads = new HashMap<>();       // file name -> {bytes, content type}
    private final SecureRandom random = new SecureRandom();

    SampleData(String base) {
        this.base = base;
        cities = list(load("cities.json"));
        houses = list(load("houses.json"));
        agencies = list(load("agencies.json"));
        JSONObject u = (JSONObject) load("users.json");
        users = list(u.getJSONArray("users"));
        purchases = list(u.getJSONArray("purchases"));
        messages = list(u.getJSONArray("messages"));
        helpRequests = list(u.getJSONArray("helpRequests"));
        JSONObject fav = u.getJSONObject("favourites");
        for (String id : fav.keySet()) {
            favourites.put(Integer.valueOf(id), new LinkedHashSet<>(fav.getJSONArray(id).toJavaList(Integer.class)));
        }
        content = (JSONObject) load("content.json");
    }

    private Object load(String name) {
        try (InputStream in = SampleData.class.getResourceAsStream("/server/" + name)) {
            if (in == null) throw new IllegalStateException("missing sample data /server/" + name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            String text = new String(out.toByteArray(), StandardCharsets.UTF_8).replace("{base}", base);
            return JSON.parse(text, Feature.OrderedField);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<JSONObject> list(Object array) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : (JSONArray) array) out.add((JSONObject) o);
        return out;
    }

    // ---- look-ups ----

    JSONObject city(String name, int id) {
        for (JSONObject c : cities) {
            if ((name != null && name.equals(c.getString("name"))) || (name == null && id == c.getIntValue("id"))) return c;
        }
        return null;
    }

    JSONObject house(int id) {
        for (JSONObject h : houses) if (h.getIntValue("houseId") == id) return h;
        return null;
    }

    JSONObject agency(int id) {
        for (JSONObject a : agencies) if (a.getIntValue("agencyId") == id) return a;
        return null;
    }

    JSONObject userById(int id) {
        for (JSONObject u : users) if (u.getIntValue("userId") == id) return u;
        return null;
    }

    JSONObject userByPhone(String phone) {
        for (JSONObject u : users) if (u.getString("phone").equals(phone)) return u;
        return null;
    }

    JSONObject helpRequest(String phone) {
        for (JSONObject h : helpRequests) if (h.getString("phone").equals(phone)) return h;
        return null;
    }

    /** The station objects of a city, by station id. */
    Map<Integer, JSONObject[]> stations(int cityId) {
        Map<Integer, JSONObject[]> out = new LinkedHashMap<>();
        JSONObject c = city(null, cityId);
        if (c == null) return out;
        for (Object l : c.getJSONArray("metro")) {
            JSONObject line = (JSONObject) l;
            for (Object s : line.getJSONArray("stations")) {
                out.put(((JSONObject) s).getIntValue("stationId"), new JSONObject[]{line, (JSONObject) s});
            }
        }
        return out;
    }

    // ---- accounts, sessions, codes ----

    JSONObject newUser(String phone, String password) {
        int id = 0;
        for (JSONObject u : users) id = Math.max(id, u.getIntValue("userId"));
        JSONObject u = new JSONObject(true);
        u.put("userId", id + 1);
        u.put("phone", phone);
        u.put("password", password);
        u.put("name", "用户" + phone.substring(phone.length() - 4));
        u.put("sex", 0);
        u.put("avatarUrl", "");
        u.put("uuid", UUID.randomUUID().toString());
        users.add(u);
        return u;
    }

    String openSession(JSONObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new Object[]{user.getIntValue("userId"), System.currentTimeMillis() + SESSION_MS});
        return token;
    }

    /** The user of a live session, or null for an unknown or expired token. */
    JSONObject sessionUser(String token) {
        Object[] s = sessions.get(token);
        if (s == null) return null;
        if ((Long) s[1] < System.currentTimeMillis()) {
            sessions.remove(token);
            return null;
        }
        return userById((Integer) s[0]);
    }

    String newCode(String phone, int type) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + "|" + type, new Object[]{code, System.currentTimeMillis() + CODE_MS});
        lastCodes.put(phone, code);
        return code;
    }

    /**
     * Checks and uses up a code sent to the phone for the type (type &lt;= 0: for any type).
     * Returns null when it fits, else the reason.
     */
    String useCode(String phone, int type, String code) {
        if (code == null || code.isEmpty()) return "请输入验证码";
        for (Map.Entry<String, Object[]> e : codes.entrySet()) {
            String key = e.getKey();
            if (!(type > 0 ? key.equals(phone + "|" + type) : key.startsWith(phone + "|"))) continue;
            if (!code.equals(e.getValue()[0])) continue;
            codes.remove(key);
            return (Long) e.getValue()[1] < System.currentTimeMillis() ? "验证码已过期，请重新获取" : null;
        }
        return "验证码错误";
    }
}
