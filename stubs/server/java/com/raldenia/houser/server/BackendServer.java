package com.raldenia.houser.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Replacement for the app's backend: BuildConfig.API_URL (the FinderApi endpoints, under /sfsq) and
 * PHP_API_URL (the PHPApi endpoints, under /api/v1), served on 127.0.0.1 from the sample data in
 * /server/*.json (see SampleData), plus placeholder pictures (/img/NAME.png), uploaded avatars
 * (/upload/NAME) and small web pages for the ad, news, baike, house and VR links (/page/KEY).
 * Requests are POSTs with form (or multipart) parameters named after the Api classes' fields, plus
 * page/pageSize, version, userId and token; answers are {"status":"200","message":...,payload};
 * any other status is an error with a Chinese message, "404" meaning the login expired.
 */
public final class BackendServer {

    /**
     * Whole-string match: 11 digits starting with 1, so "13800000000" passes and "+8613800000000"
     * does not.
     */
    private static final Pattern PHONE = Pattern.compile("1[0-9]{10}");
    private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");

    private final HttpServer http;
    private final ExecutorService executor;
    private final SampleData data;
    private final String base;
    /**
     * Written only by routes() before http.start(), so the handler threads only ever read it.
     */
    private final Map<String, Endpoint> routes = new HashMap<>();

    /**
     * Called with the lock on data held, so an endpoint can read and change the sample data
     * freely.
     */
    private interface Endpoint {
        JSONObject call(Req r);
    }

    /** An error answer: status and the message the app shows. */
    private static final class Fail extends RuntimeException {
        final String status;

        Fail(String status, String message) {
            super(message);
            this.status = status;
        }
    }

    /**
     * Ordinary input errors answer status "400"; user() raises "404" itself for a lost login.
     */
    private static Fail fail(String message) {
        return new Fail("400", message);
    }

    private BackendServer() throws IOException {
        // Port 0 lets the system pick a free port, and the loopback address keeps the server off
        // other hosts.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Read after the bind, so base carries the real port.
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        // Built only once base is known, because it takes base.
        data = new SampleData(base);
        // Four threads read requests in parallel, but the endpoint calls still run one at a time
        // under the lock on data.
        executor = Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        // Routes go in before start() so no request finds the map empty.
        routes();
        http.start();
    }

    /** Starts a server on 127.0.0.1 with a free port, from the sample data afresh. */
    public static BackendServer start() {
        try {
            return new BackendServer();
        } catch (IOException e) {
            throw new IllegalStateException("backend server did not start", e);
        }
    }

    public String getBaseUrl() {
        return base;
    }

    /** Base for AbstractApi.API_URL (and the "urishare"/"urlkey" preference). */
    public String getApiUrl() {
        return base + "/sfsq";
    }

    /** Base for PHPApi.PHP_API_URL. */
    public String getPhpApiUrl() {
        return base + "/api/v1";
    }

    public void stop() {
        // A delay of 0 does not wait for open exchanges; shutdownNow then interrupts handlers
        // still running.
        http.stop(0);
        executor.shutdownNow();
    }

    /** The last verification code sent to the phone (any type), or null. */
    public String lastCode(String phone) {
        // data is the one lock for all shared state, so reads from outside the handler take it
        // too.
        synchronized (data) {
            return data.lastCodes.get(phone);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer server = start();
        System.out.println("API_URL     = " + server.getApiUrl());
        System.out.println("PHP_API_URL = " + server.getPhpApiUrl());
        System.out.println("(verification codes are printed here; Ctrl-C stops the server)");
        // Joining its own thread never returns, which keeps the process alive until it is killed.
        Thread.currentThread().join();
    }

    private void routes() {
        // account and profile
        api("/sra/account/login", this::login);
        api("/sra/account/resetPassword", this::resetPassword);
        api("/sra/account/getVerificationCode", this::getCode);
        // Requires a login; a null token leaves "token" out of the user fields.
        api("/sra/account/personInfo", r -> ok("成功").fluentPut("data", userJson(user(r, true), null)));
        api("/sra/account/updateMessage", this::updateProfile);
        api("/sra/account/updateAvatar", this::updateAvatar);
        api("/sra/account/logout", this::logout);
        api("/sra/account/license", r -> ok("成功").fluentPut("data", data.content.getString("agreement")));
        api("/basic/parameters/getPersonInfo", r -> ok("成功").fluentPut("data", new JSONObject(true)
                .fluentPut("educationLevel", data.content.get("educationLevel"))
                .fluentPut("professionType", data.content.get("professionType"))));
        // basics
        api("/basic/parameters/get", r -> ok("成功").fluentPut("data", data.content.get("filters")));
        api("/basic/parameters/familyBudget", this::familyBudget);
        api("/basic/rateObject/get", r -> ok("成功").fluentPut("data", data.content.get("rate")));
        api("/tuike/addresslist", this::addressList);
        api("/mobileIcon/mobileIconsearch", r -> ok("成功").fluentPut("data", data.content.get("icons")));
        api("/sra/metro/list", r -> {
            JSONObject c = data.city(null, r.i("cityId", 0));
            // Default page size 1000 lets one request return every line; an unknown city gives an
            // empty page.
            return ok("成功").fluentPut("data", page(c == null ? new ArrayList<>() : c.getJSONArray("metro"), r, 1000));
        });
        api("/sra/house/tagList", r -> {
            // Tag lists are keyed by tagType as text, e.g. "2"; a missing type gives an empty
            // page.
            JSONArray tags = data.content.getJSONObject("labels").getJSONArray(String.valueOf(r.i("tagType", 0)));
            return ok("成功").fluentPut("data", page(tags == null ? new ArrayList<>() : tags, r, 100));
        });
        // houses
        api("/sra/house/search", r -> ok("成功").fluentPut("data", page(houseItems(findHouses(r), r), r, 10)));
        api("/sra/house/list", r -> ok("成功").fluentPut("data", page(houseItems(findHouses(r), r), r, 10)));
        api("/sra/house/areaHouseCount", this::areaHouseCount);
        api("/sra/house/detail", this::houseDetail);
        api("/sra/house/getAvgPrice", this::avgPrice);
        api("/sra/house/dynamicList", r -> {
            List<Object> out = new ArrayList<>();
            for (Object n : house(r).getJSONArray("news")) {
                JSONObject o = (JSONObject) n;
                out.add(new JSONObject(true).fluentPut("title", o.get("title")).fluentPut("content", o.get("content"))
                        .fluentPut("publishTime", o.get("time")));
            }
            return ok("成功").fluentPut("data", page(out, r, 10));
        });
        api("/sra/housepic/list", r -> ok("成功").fluentPut("data", page(gallery(house(r)), r, 1000)));
        api("/sra/house/signUp", this::signUp);
        api("/sra/groupbuyRecord", this::purchaseList);
        api("/sra/collect/editHouse", this::editFavourites);
        api("/sra/collect/houseList", this::favouriteList);
        // messages
        api("/sra/housemsg/list", this::messageList);
        api("/sra/housemsg/detailList", this::messageDetailList);
        // help me find a house
        api("/expandCustomer/expandCustomerList", this::helpRequest);
        api("/expandCustomer/addExpandCustomer", this::addHelpRequest);
        api("/expandCustomer/setPassword", this::setPassword);
        // agencies
        api("/sra/brokerAgency/agencyList", this::agencyList);
        api("/sra/brokerAgency/agencyDetail", this::agencyDetail);
        api("/sra/brokerAgency/brokerList", r -> {
            JSONObject a = data.agency(r.i("agencyId", 0));
            return ok("成功").fluentPut("data", page(a == null ? new ArrayList<>() : a.getJSONArray("agents"), r, 10));
        });
        // PHP_API_URL
        php("/adver/homepage", r -> ok("成功").fluentPut("data", page(ads(r.i("city_id", 197), r.i("type", 42)), r, 10)));
        php("/adver/listgroup", this::adGroups);
        php("/news/recommend", this::cityNews);
        php("/baike/category", r -> ok("成功").fluentPut("data", data.content.get("baike")));
        php("/news/lists", this::houseNews);
    }

    private void api(String path, Endpoint e) {
        // Routes are matched on the exact path with no query, so a trailing slash finds no
        // endpoint.
        routes.put("/sfsq" + path, e);
    }

    private void php(String path, Endpoint e) {
        routes.put("/api/v1" + path, e);
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                // Any name gives a picture, so image URLs never answer 404.
                send(ex, 200, "image/png", png(path.substring(5)));
            } else if (path.startsWith("/upload/")) {
                Object[] file;
                // Read under the lock because updateAvatar adds to uploads while holding it.
                synchronized (data) {
                    file = data.uploads.get(path.substring(8));
                }
                if (file == null) send(ex, 404, "text/plain; charset=UTF-8", "文件不存在".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, (String) file[1], (byte[]) file[0]);
            } else if (path.startsWith("/page/")) {
                String html;
                synchronized (data) {
                    // page(key) reads the sample data, so it needs the lock as well.
                    html = page(path.substring(6));
                }
                send(ex, html == null ? 404 : 200, "text/html; charset=UTF-8", (html == null
                        ? "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>页面不存在</title></head><body><h1>页面不存在</h1></body></html>"
                        : html).getBytes(StandardCharsets.UTF_8));
            } else {
                Endpoint e = routes.get(path);
                JSONObject answer;
                if (e == null) {
                    answer = new JSONObject(true).fluentPut("status", "400").fluentPut("message", "接口不存在：" + path);
                } else {
                    // Parsed outside the lock, so a slow upload does not hold up other requests.
                    Req r = new Req(ex);
                    synchronized (data) {
                        try {
                            answer = e.call(r);
                        } catch (Fail f) {
                            answer = new JSONObject(true).fluentPut("status", f.status).fluentPut("message", f.getMessage());
                        }
                    }
                }
                System.out.println("[backend] " + path + " -> " + answer.getString("status")
                        + ("200".equals(answer.getString("status")) ? "" : " " + answer.getString("message")));
                // The same JSONObject can sit twice in one answer (a hot city is in both topList
                // and dataList); without this fastjson would write a "$ref" in place of the second
                // copy.
                send(ex, e == null ? 404 : 200, "application/json; charset=UTF-8",
                        JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            // Any other runtime error, such as a bad cast or a bad number in the sample data,
            // answers status "500" with HTTP 200 so the app shows the message.
            e.printStackTrace();
            send(ex, 200, "application/json; charset=UTF-8", JSON.toJSONString(new JSONObject(true)
                    .fluentPut("status", "500").fluentPut("message", "服务器繁忙，请稍后再试")).getBytes(StandardCharsets.UTF_8));
        } finally {
            // Runs on every path, so the exchange is released even after an exception.
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // HttpServer takes a length of 0 as chunked output and -1 as no body; every body sent here
        // has its exact length.
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The parameters of one request: query, form body, or multipart parts (files kept apart). */
    private static final class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, Object[]> files = new HashMap<>(); // name -> {bytes, file name, content type}

        Req(HttpExchange ex) throws IOException {
            // The query is read first and form() keeps the first value of a name, so a query
            // parameter beats the same name in the body.
            form(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim());
            } else {
                // Any body that is not multipart is read as URL-encoded text, whatever its
                // Content-Type.
                form(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void form(String s) throws IOException {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                // URLDecoder turns "+" into a space; a broken "%" escape throws
                // IllegalArgumentException, answered as status "500".
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                // A repeated name keeps its first value.
                if (!p.containsKey(k)) p.put(k, v);
            }
        }

        /**
         * Walks the parts between "--boundary" lines; file parts go to files, other parts to p.
         */
        private void multipart(byte[] body, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                // "--" right after a delimiter marks the closing delimiter.
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                // Skips the CRLF that ends the delimiter line.
                start += 2; // CRLF
                int next = indexOf(body, delim, start);
                if (next < 0) break;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                // A part whose header block does not end before the next delimiter stops the
                // parse; parts already read are kept.
                if (headEnd < 0 || headEnd > next) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                // The value ends 2 bytes before the next delimiter to drop the CRLF in front of
                // it; Math.max turns an empty part into an empty array, not a negative range.
                byte[] value = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
                String name = attr(head, "name");
                String fileName = attr(head, "filename");
                // filename="" still counts as a file part, so an empty file lands in files and
                // updateAvatar rejects it by length.
                if (name != null && fileName != null) {
                    String ct = "application/octet-stream";
                    for (String line : head.split("\r\n")) {
                        // 13 is the length of "content-type:"; the last such header line of the
                        // part wins.
                        if (line.toLowerCase().startsWith("content-type:")) ct = line.substring(13).trim();
                    }
                    files.put(name, new Object[]{value, fileName, ct});
                } else if (name != null && !p.containsKey(name)) {
                    p.put(name, new String(value, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }

        private static String attr(String head, String key) {
            // The "[; ]" before the key keeps "name" from matching inside "filename"; only quoted
            // values are found, an unquoted one gives null.
            java.util.regex.Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        /** The trimmed value, or null when absent or empty. */
        String s(String name) {
            String v = p.get(name);
            if (v == null) return null;
            v = v.trim();
            return v.isEmpty() ? null : v;
        }

        /** The first present value among the names. */
        String s(String... names) {
            // The names are tried in the order given, so the first is the preferred spelling.
            for (String n : names) if (s(n) != null) return s(n);
            return null;
        }

        /**
         * Parsed as a double and cut toward zero: "2.9" gives 2, "-1.5" gives -1, "1e12" gives
         * Integer.MAX_VALUE; text that is not a number gives def.
         */
        int i(String name, int def) {
            String v = s(name);
            if (v == null) return def;
            try {
                return (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /**
         * Absent or non-numeric gives 0, and callers read 0,0 as "no position given".
         */
        double d(String name) {
            String v = s(name);
            try {
                return v == null ? 0 : Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // read() gives -1 at the end; 0 cannot come back for a non-empty buffer.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /**
     * Plain byte search from "from"; -1 when the needle is longer than what is left.
     */
    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------ answers

    private static JSONObject ok(String message) {
        return new JSONObject(true).fluentPut("status", "200").fluentPut("message", message);
    }

    /** One page of the list: {currPage,pageSize,totalPage,dataCount,dataList}, pages counted from 1. */
    private static JSONObject page(List<?> all, Req r, int defaultSize) {
        // Size and page are at least 1, and "page" wins over "currPage". With 23 items and size
        // 10: totalPage 3, page 3 holds items 20-22, page 5 gives an empty dataList but still says
        // currPage 5; an empty list still has totalPage 1.
        int size = Math.max(1, r.i("pageSize", defaultSize));
        int current = Math.max(1, r.i("page", r.i("currPage", 1)));
        int total = Math.max(1, (all.size() + size - 1) / size);
        int from = Math.min(all.size(), (current - 1) * size);
        return new JSONObject(true).fluentPut("currPage", current).fluentPut("pageSize", size).fluentPut("totalPage", total)
                .fluentPut("dataCount", all.size()).fluentPut("dataList", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
    }

    /** The signed-in user from token (and userId); "404" when required and the token is missing, unknown or stale. */
    private JSONObject user(Req r, boolean required) {
        String token = r.s("token");
        JSONObject u = token == null ? null : data.sessionUser(token);
        String userId = r.s("userId");
        // A token that belongs to a different userId than the one sent is refused, unless userId
        // is absent or "0".
        if (u != null && userId != null && !userId.equals(u.getString("userId")) && !"0".equals(userId)) u = null;
        // The app treats "404" as an expired login; the message tells a missing token from an
        // unknown one.
        if (u == null && required) throw new Fail("404", token == null ? "请先登录" : "登录已过期，请重新登录");
        return u;
    }

    private JSONObject userJson(JSONObject u, String token) {
        JSONObject o = new JSONObject(true);
        // Only fields with a value are copied, so unset ones are left out, not sent as null.
        for (String k : new String[]{"userId", "name", "phone", "avatarUrl", "city", "cityId", "area", "areaId", "sex", "eMail",
                "birthday", "educLevel", "profession", "intentionalCity", "intentionalCityId", "intentionalArea",
                "intentionalAreaId", "uuid"}) {
            if (u.get(k) != null) o.put(k, u.get(k));
        }
        o.put("userName", u.get("name"));
        o.put("educLevelStr", listName("educationLevel", u.getInteger("educLevel")));
        o.put("professionStr", listName("professionType", u.getInteger("profession")));
        // True once a find-a-house request exists for the user's phone.
        o.put("hasCommited", data.helpRequest(u.getString("phone")) != null);
        if (token != null) o.put("token", token);
        return o;
    }

    /** Name of the n-th (from 1) entry of a content list, or "". */
    private String listName(String list, Integer n) {
        JSONArray a = data.content.getJSONArray(list);
        // The profile stores 1-based positions; null, 0 or a position past the end gives "".
        return n == null || n < 1 || n > a.size() ? "" : a.getJSONObject(n - 1).getString("name");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    // ------------------------------------------------------------------ account

    private JSONObject login(Req r) {
        // The first non-empty of the three names is the phone.
        String phone = r.s("loginName", "mobile", "phone");
        String password = r.s("password");
        if (phone == null) throw fail("请输入手机号");
        if (password == null) throw fail("请输入密码");
        JSONObject u = data.userByPhone(phone);
        if (u == null) throw fail("该账号不存在，请先注册");
        // Accounts made from a find-a-house request have no password until setPassword.
        if (u.getString("password") == null) throw fail("该账号尚未设置密码，请通过找回密码设置");
        if (!u.getString("password").equals(password)) throw fail("密码错误");
        // The user fields are merged at the top level beside status and message; each login opens
        // a new session token.
        return ok("登录成功").fluentPutAll(userJson(u, data.openSession(u)));
    }

    private static String checkPassword(String password) {
        // 6 to 12 characters, both ends included.
        if (password == null || password.length() < 6 || password.length() > 12) throw fail("密码长度须为6-12位");
        return password;
    }

    /** ChangePwdApi: type 1 signs a new phone up, type 2 resets the password; both with the code sent for that type. */
    private JSONObject resetPassword(Req r) {
        String phone = r.s("loginName", "mobile", "phone");
        // With no type, a password reset is assumed.
        int type = r.i("type", 2);
        if (phone == null || !PHONE.matcher(phone).matches()) throw fail("请输入正确的手机号");
        JSONObject u = data.userByPhone(phone);
        // Sign-up is refused only when the phone already has a password, so a password-less
        // account can take one here.
        if (type == 1 && u != null && u.getString("password") != null) throw fail("该手机号已注册，请直接登录");
        // Every type other than 1 is handled as a reset.
        if (type != 1 && u == null) throw fail("该手机号尚未注册");
        String password = checkPassword(r.s("newPassword", "password"));
        // useCode answers null when the code is accepted, otherwise the message to show.
        String wrong = data.useCode(phone, type, r.s("verificationCode", "vcode", "code"));
        if (wrong != null) throw fail(wrong);
        // An account is created only after the code was accepted.
        if (u == null) u = data.newUser(phone, password);
        u.put("password", password);
        return ok(type == 1 ? "注册成功，请登录" : "密码修改成功，请使用新密码登录");
    }

    private JSONObject getCode(Req r) {
        String phone = r.s("mobile", "loginName", "phone");
        // Types other than 1 and 2 send a code with no account check.
        int type = r.i("type", 0);
        if (phone == null) throw fail("请输入手机号");
        if (!PHONE.matcher(phone).matches()) throw fail("手机号格式不正确");
        JSONObject u = data.userByPhone(phone);
        if (type == 2 && u == null) throw fail("该手机号尚未注册");
        if (type == 1 && u != null && u.getString("password") != null) throw fail("该手机号已注册，请直接登录");
        String code = data.newCode(phone, type);
        // The code goes to the console in place of an SMS; lastCode() reads the same value.
        System.out.println("[短信] 发往 " + phone + " 的验证码（类型 " + type + "）：" + code + "，10分钟内有效");
        return ok("验证码已发送，请注意查收");
    }

    private JSONObject updateProfile(Req r) {
        JSONObject u = user(r, true);
        // A name sent empty is an error, whereas an empty e-mail below clears the address; the
        // later fields ignore empty values.
        if (r.p.containsKey("clientName")) {
            String name = r.s("clientName");
            if (name == null) throw fail("姓名不能为空");
            if (name.length() > 20) throw fail("姓名不能超过20个字");
            u.put("name", name);
        }
        if (r.p.containsKey("eMail")) {
            String mail = r.s("eMail");
            if (mail != null && !EMAIL.matcher(mail).matches()) throw fail("邮箱格式不正确");
            u.put("eMail", mail == null ? "" : mail);
        }
        if (r.s("sex") != null) {
            // "1.0" is taken as 1; anything but 0 or 1 is refused.
            int sex = r.i("sex", -1);
            if (sex != 0 && sex != 1) throw fail("性别不正确");
            u.put("sex", sex);
        }
        if (r.s("birthday") != null) {
            try {
                // Non-lenient, so "2020-2-30" is refused; stored in the same pattern without
                // padding, "1990-01-05" becomes "1990-1-5".
                SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d");
                f.setLenient(false);
                Date d = f.parse(r.s("birthday"));
                // Fail is not a ParseException, so it passes through the catch below unchanged.
                if (d.after(new Date())) throw fail("生日不能晚于今天");
                u.put("birthday", f.format(d));
            } catch (ParseException e) {
                throw fail("生日格式不正确");
            }
        }
        // Options are 1-based positions in the content lists, checked against their length.
        if (r.s("educLevel") != null) u.put("educLevel", listIndex("educationLevel", r.i("educLevel", 0), "学历"));
        if (r.s("profession") != null) u.put("profession", listIndex("professionType", r.i("profession", 0), "职业"));
        place(r, u, "cityId", "cityName", "areaId", "areaName", "cityId", "city", "areaId", "area");
        place(r, u, "intentionalCityId", "intentionalCityName", "intentionalAreaId", "intentionalAreaName",
                "intentionalCityId", "intentionalCity", "intentionalAreaId", "intentionalArea");
        return ok("修改成功");
    }

    private int listIndex(String list, int n, String what) {
        if (n < 1 || n > data.content.getJSONArray(list).size()) throw fail(what + "选项不正确");
        return n;
    }

    /** Sets a city (and district) of the profile from the id/name parameters; a new city clears the district. */
    private void place(Req r, JSONObject u, String cityIdP, String cityNameP, String areaIdP, String areaNameP,
                       String cityIdF, String cityF, String areaIdF, String areaF) {
        JSONObject city = null;
        if (r.s(cityIdP) != null || r.s(cityNameP) != null) {
            // The name is tried with the id; if that finds nothing, the id alone is tried.
            city = data.city(r.s(cityNameP), r.i(cityIdP, 0));
            if (city == null && r.s(cityNameP) != null) city = data.city(null, r.i(cityIdP, 0));
            if (city == null) throw fail("城市不存在");
            // A new city clears the district; a district sent in the same request is then set
            // below from the new city.
            if (!city.getString("name").equals(u.getString(cityF))) {
                u.put(areaIdF, null);
                u.put(areaF, "");
            }
            u.put(cityIdF, city.getIntValue("id"));
            u.put(cityF, city.getString("name"));
        }
        if (r.s(areaIdP) != null || r.s(areaNameP) != null) {
            // With no city in the request, the district is looked up in the profile's current
            // city.
            if (city == null) city = data.city(u.getString(cityF), u.getIntValue(cityIdF));
            JSONObject area = null;
            if (city != null) {
                for (Object o : city.getJSONArray("districts")) {
                    JSONObject d = (JSONObject) o;
                    // Matches by name or by id; -1 as the default keeps an absent id from
                    // matching, and the last match wins.
                    if (d.getString("name").equals(r.s(areaNameP)) || d.getIntValue("id") == r.i(areaIdP, -1)) area = d;
                }
            }
            if (area == null) throw fail("区域不存在");
            u.put(areaIdF, area.getIntValue("id"));
            u.put(areaF, area.getString("name"));
        }
    }

    private JSONObject updateAvatar(Req r) {
        JSONObject u = user(r, true);
        Object[] f = r.files.get("avatar");
        if (f == null || ((byte[]) f[0]).length == 0) throw fail("请选择头像图片");
        String type = ((String) f[2]).startsWith("image/") ? (String) f[2] : "image/jpeg";
        // The upload count is in the name, so every upload gets a new URL and older files stay
        // served.
        String name = "avatar-" + u.getIntValue("userId") + "-" + (data.uploads.size() + 1) + (type.endsWith("png") ? ".png" : ".jpg");
        data.uploads.put(name, new Object[]{f[0], type});
        u.put("avatarUrl", base + "/upload/" + name);
        return ok("头像修改成功").fluentPut("imgUrl", u.getString("avatarUrl"));
    }

    private JSONObject logout(Req r) {
        // Answers success with no token or an unknown one.
        if (r.s("token") != null) data.sessions.remove(r.s("token"));
        return ok("已退出登录");
    }

    // ------------------------------------------------------------------ places

    private JSONObject addressList(Req r) {
        // requestType 0 lists all cities (hot ones also in topList), 1 the districts of one city,
        // any other value the streets of one district.
        int type = r.i("requestType", 0);
        String name = r.s("name");
        int code = r.i("code", 0);
        JSONArray top = new JSONArray();
        JSONArray list = new JSONArray();
        if (type == 0) {
            for (JSONObject c : data.cities) {
                JSONObject o = cityBean(c.getIntValue("id"), c.getIntValue("code"), c.getString("name"));
                list.add(o);
                if (c.getBooleanValue("hot")) top.add(o);
            }
        } else if (type == 1) {
            JSONObject c = data.city(name, code);
            if (c != null) {
                for (Object o : c.getJSONArray("districts")) {
                    JSONObject d = (JSONObject) o;
                    list.add(cityBean(d.getIntValue("id"), d.getIntValue("code"), d.getString("name")));
                }
            }
        } else {
            for (JSONObject c : data.cities) {
                for (Object o : c.getJSONArray("districts")) {
                    JSONObject d = (JSONObject) o;
                    // A non-zero code is matched before the name; list.isEmpty() keeps only the
                    // first matching district's streets.
                    if (list.isEmpty() && (code != 0 ? d.getIntValue("code") == code : d.getString("name").equals(name))) {
                        int i = 0;
                        // Street ids are made from the district id: district 12 gives streets
                        // 1201, 1202, …, all with code 0.
                        for (Object s : d.getJSONArray("streets")) list.add(cityBean(d.getIntValue("id") * 100 + ++i, 0, (String) s));
                    }
                }
            }
        }
        return ok("成功").fluentPut("currPage", 1).fluentPut("totalPage", 1).fluentPut("topList", top).fluentPut("dataList", list);
    }

    private static JSONObject cityBean(int id, int code, String name) {
        return new JSONObject(true).fluentPut("id", id).fluentPut("code", code).fluentPut("name", name).fluentPut("cityName", name);
    }

    private JSONObject familyBudget(Req r) {
        JSONObject c = data.city(null, r.i("cityId", 0));
        JSONArray areas = new JSONArray();
        if (c != null) {
            for (Object o : c.getJSONArray("districts")) {
                JSONObject d = (JSONObject) o;
                // value is the district id as text, the form addHelpRequest matches cityAreaId
                // against.
                areas.add(new JSONObject(true).fluentPut("name", d.get("name")).fluentPut("value", d.getString("id")));
            }
        }
        return ok("成功").fluentPut("data", new JSONObject(true).fluentPut("cityArea", areas)
                .fluentPut("willApartments", data.content.get("willApartments"))
                .fluentPut("budgetAmount", data.content.get("budgetAmount")));
    }

    // ------------------------------------------------------------------ houses

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        // Haversine distance on a sphere of radius 6371 km; 0.01° of latitude comes to about 1.11
        // km.
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static boolean unset(String v) {
        // Each of these values means "no filter".
        return v == null || "-1".equals(v) || "0".equals(v) || "不限".equals(v) || "全部".equals(v) || "全部区域".equals(v);
    }

    private static Set<String> values(String csv) {
        Set<String> out = new LinkedHashSet<>();
        // Trimmed, unset entries dropped and duplicates merged in first-seen order: "1, 0,2,1"
        // gives {1, 2}.
        if (csv != null) for (String v : csv.split(",")) if (!unset(v.trim())) out.add(v.trim());
        return out;
    }

    /** The houses a search asks for: city, keyword, district, street, metro, price, type, "more" options, sort. */
    private List<JSONObject> findHouses(final Req r) {
        String cityName = r.s("cityName", "city");
        JSONObject city = cityName != null || r.s("cityId") != null ? data.city(cityName, r.i("cityId", 0)) : null;
        // A city that was asked for but not found gives no houses rather than all of them.
        if (city == null && (cityName != null || r.s("cityId") != null)) return new ArrayList<>();
        String kw = r.s("keyWord", "keyword");
        String area = r.s("areaName"), street = r.s("streetName");
        int line = r.i("metroLine", -1), station = r.i("metroStation", -1);
        // avePrice names a band in priceBands: [low, high), where high 0 means no upper bound;
        // unpriced houses never pass.
        JSONArray band = unset(r.s("avePrice")) ? null : data.content.getJSONObject("priceBands").getJSONArray(r.s("avePrice"));
        Set<String> rooms = values(r.s("houseType"));
        Set<String> special = values(r.s("special"));
        String prop = r.s("propType"), sale = r.s("salesStatus", "saleStatus"), deco = r.s("decoration");
        String sort = r.s("sortType");
        boolean located = r.d("latitude") != 0 || r.d("longitude") != 0;
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject h : data.houses) {
            if (city != null && h.getIntValue("cityId") != city.getIntValue("id")) continue;
            if (kw != null && !matches(h, kw)) continue;
            if (!unset(area) && !area.equals(h.getString("areaName"))) continue;
            if (!unset(street) && !street.equals(h.getString("streetName"))) continue;
            List<Integer> stations = h.getJSONArray("stations").toJavaList(Integer.class);
            if (line == 0 && stations.isEmpty()) continue;
            if (line > 0 && !onLine(stations, line)) continue;
            if (station > 0 && !stations.contains(station)) continue;
            int price = h.getIntValue("price");
            if (band != null && (price <= 0 || price < band.getIntValue(0) || (band.getIntValue(1) > 0 && price >= band.getIntValue(1)))) continue;
            if (!rooms.isEmpty() && !hasRooms(h, rooms)) continue;
            // "1" needs some preferential text, "2" needs VR, "3" needs group buying.
            if (special.contains("1") && h.getString("preferential").isEmpty() && h.getString("grouponPreferential").isEmpty()) continue;
            if (special.contains("2") && h.getIntValue("hasVr") != 1) continue;
            if (special.contains("3") && h.getIntValue("canGroupon") != 1) continue;
            // Unlike unset(), only "-1" means "any" for these three, so "0" filters like any other
            // value.
            if (prop != null && !"-1".equals(prop) && !prop.equals(h.getString("propType"))) continue;
            if (sale != null && !"-1".equals(sale) && !sale.equals(h.getString("saleStatus"))) continue;
            if (deco != null && !"-1".equals(deco) && !deco.equals(h.getString("decoration"))) continue;
            // Sort 4 with a position also limits the list to houses within 3 km.
            if ("4".equals(sort) && located && distance(h, r) > 3) continue;
            out.add(h);
        }
        // Default order is weight, highest first.
        Comparator<JSONObject> order = (a, b) -> b.getIntValue("weight") - a.getIntValue("weight");
        if ("1".equals(sort) || "2".equals(sort)) {
            final int sign = "1".equals(sort) ? 1 : -1;
            order = (a, b) -> {
                int pa = a.getIntValue("price"), pb = b.getIntValue("price");
                // Unpriced houses go last in both directions; two unpriced ones count as equal.
                if (pa <= 0 || pb <= 0) return (pa <= 0 ? 1 : 0) - (pb <= 0 ? 1 : 0);
                return sign * Integer.compare(pa, pb);
            };
        } else if (("3".equals(sort) || "4".equals(sort)) && located) {
            order = (a, b) -> Double.compare(distance(a, r), distance(b, r));
        } else if ("5".equals(sort)) {
            // openTime is compared as text, the greater first.
            order = (a, b) -> b.getString("openTime").compareTo(a.getString("openTime"));
        }
        // The sort is stable, so equal keys keep the sample data's order.
        Collections.sort(out, order);
        return out;
    }

    private boolean matches(JSONObject h, String kw) {
        StringBuilder text = new StringBuilder();
        for (String k : new String[]{"projectName", "address", "areaName", "streetName"}) text.append(h.getString(k)).append(' ');
        for (Object s : h.getJSONArray("salePoint")) text.append(s).append(' ');
        // A keyword also matches names of the house's metro stations and lines.
        Map<Integer, JSONObject[]> st = data.stations(h.getIntValue("cityId"));
        for (Object id : h.getJSONArray("stations")) {
            JSONObject[] s = st.get(id);
            if (s != null) text.append(s[1].getString("stationName")).append(' ').append(s[0].getString("lineName")).append(' ');
        }
        // Every whitespace-separated word must occur somewhere, case-sensitive; kw is already
        // trimmed, so no empty word comes up.
        for (String word : kw.split("\\s+")) if (!text.toString().contains(word)) return false;
        return true;
    }

    private static boolean onLine(List<Integer> stations, int line) {
        for (int s : stations) if (s / 100 == line) return true;
        return false;
    }

    private static boolean hasRooms(JSONObject h, Set<String> rooms) {
        for (Object t : h.getJSONArray("types")) {
            int n = ((JSONObject) t).getIntValue("rooms");
            // Five rooms and more count as "5", so a 6-room type matches "5".
            if (rooms.contains(String.valueOf(Math.min(n, 5)))) return true;
        }
        return false;
    }

    private static double distance(JSONObject h, Req r) {
        return distanceKm(r.d("latitude"), r.d("longitude"), h.getDoubleValue("latitude"), h.getDoubleValue("longitude"));
    }

    private String pic(JSONObject h, int type, int n) {
        return base + "/img/h" + h.getIntValue("houseId") + "-p" + type + "-" + n + ".png";
    }

    private static String priceText(JSONObject h) {
        return h.getIntValue("price") > 0 ? h.getIntValue("price") + "元/㎡" : "0";
    }

    /** A house as the list rows read it (HouseBean, HouseListBean.HouseItem, FavHouseBean, FilterButtonBean). */
    private JSONObject houseItem(JSONObject h, Double lat, Double lng) {
        String pref = h.getString("preferential").isEmpty() ? h.getString("grouponPreferential") : h.getString("preferential");
        JSONObject o = new JSONObject(true)
                .fluentPut("projectId", h.get("projectId")).fluentPut("houseId", h.get("houseId"))
                .fluentPut("projectName", h.get("projectName")).fluentPut("areaName", h.get("areaName"))
                .fluentPut("address", h.get("address")).fluentPut("salePoint", h.get("salePoint"))
                .fluentPut("price", h.getIntValue("price") > 0 ? h.getString("price") : "0").fluentPut("saleStatus", h.get("saleStatus"))
                .fluentPut("canGroupon", h.get("canGroupon")).fluentPut("picUrl", pic(h, 1, 1))
                .fluentPut("preferential", pref).fluentPut("hasVr", h.get("hasVr"))
                .fluentPut("position", new JSONObject(true).fluentPut("longitude", h.get("longitude")).fluentPut("latitude", h.get("latitude")));
        if (lat != null) {
            // Rounded to 2 decimals: 3.14159 km gives 3.14.
            o.put("distance", Math.round(distanceKm(lat, lng, h.getDoubleValue("latitude"), h.getDoubleValue("longitude")) * 100) / 100.0);
        }
        return o;
    }

    private List<JSONObject> houseItems(List<JSONObject> houses, Req r) {
        boolean located = r.d("latitude") != 0 || r.d("longitude") != 0;
        List<JSONObject> out = new ArrayList<>();
        // The longitude is passed even without a position; houseItem looks only at the latitude.
        for (JSONObject h : houses) out.add(houseItem(h, located ? r.d("latitude") : null, r.d("longitude")));
        return out;
    }

    private JSONObject house(Req r) {
        // houseId is tried, then buildingId, then id.
        JSONObject h = data.house(r.i("houseId", r.i("buildingId", r.i("id", 0))));
        if (h == null) throw fail("楼盘不存在或已下架");
        return h;
    }

    private JSONObject areaHouseCount(Req r) {
        JSONObject c = data.city(r.s("cityName", "city"), r.i("cityId", 0));
        JSONArray list = new JSONArray();
        if (c != null) {
            for (Object o : c.getJSONArray("districts")) {
                String name = ((JSONObject) o).getString("name");
                int n = 0;
                for (JSONObject h : data.houses) if (h.getIntValue("cityId") == c.getIntValue("id") && name.equals(h.getString("areaName"))) n++;
                // Districts without houses are left out.
                if (n > 0) list.add(new JSONObject(true).fluentPut("area", name).fluentPut("houseCount", n));
            }
        }
        // An unknown city echoes the cityName asked for.
        return ok("成功").fluentPut("data", new JSONObject(true).fluentPut("city", c == null ? r.s("cityName") : c.get("name")).fluentPut("dataList", list));
    }

    private JSONObject houseDetail(Req r) {
        JSONObject h = house(r);
        // Login is optional here; not signed in gives isCollect 0.
        JSONObject u = user(r, false);
        int id = h.getIntValue("houseId");
        JSONArray types = h.getJSONArray("types");
        JSONArray imgs = new JSONArray();
        // Only picture types 1 and 2 go in the header images.
        for (int t = 1; t <= 2; t++) {
            for (int n = 1; n <= h.getJSONObject("picCounts").getIntValue(String.valueOf(t)); n++) {
                imgs.add(new JSONObject(true).fluentPut("url", pic(h, t, n)).fluentPut("title", data.content.getJSONObject("picTypes").getString(String.valueOf(t))));
            }
        }
        JSONObject baseInfo = new JSONObject(true)
                .fluentPut("houseId", id).fluentPut("houseName", h.get("projectName")).fluentPut("areaName", h.get("areaName"))
                .fluentPut("address", h.get("address")).fluentPut("latitude", h.get("latitude")).fluentPut("longitude", h.get("longitude"))
                .fluentPut("canGroupon", h.get("canGroupon")).fluentPut("grouponPreferential", h.get("grouponPreferential"))
                .fluentPut("grouponCount", h.get("grouponCount"))
                .fluentPut("avaPrice", h.getString("price"))
                .fluentPut("salePoint", h.get("salePoint")).fluentPut("hasVr", h.get("hasVr"))
                .fluentPut("openTime", h.get("openTime")).fluentPut("transferTime", h.get("transferTime"))
                .fluentPut("isCollect", u != null && favourites(u).contains(id) ? 1 : 0)
                .fluentPut("housePhone", h.get("housePhone")).fluentPut("cotactPhone", h.get("cotactPhone"))
                .fluentPut("count", h.getIntValue("hasVr") == 1 ? types.size() : 0).fluentPut("vrHouseType", h.get("vrHouseType"))
                .fluentPut("imageUrl", h.getIntValue("hasVr") == 1 ? pic(h, 9, 1) : "")
                .fluentPut("introduction", h.get("introduction")).fluentPut("shareUrl", base + "/page/house-" + id)
                .fluentPut("imgUrl", imgs);
        // metro lines near the house, with the stations on each
        Map<Integer, JSONObject> lines = new LinkedHashMap<>();
        Map<Integer, JSONObject[]> st = data.stations(h.getIntValue("cityId"));
        // Stations missing from the city's map are skipped; lines come in the order of their first
        // station.
        for (Object sid : h.getJSONArray("stations")) {
            JSONObject[] s = st.get(sid);
            if (s == null) continue;
            JSONObject l = lines.get(s[0].getIntValue("lineId"));
            if (l == null) {
                l = new JSONObject(true).fluentPut("lineId", s[0].get("lineId")).fluentPut("lineName", s[0].get("lineName")).fluentPut("stations", new JSONArray());
                lines.put(s[0].getIntValue("lineId"), l);
            }
            l.getJSONArray("stations").add(s[1]);
        }
        JSONObject d = new JSONObject(true).fluentPut("houseBaseInfo", baseInfo).fluentPut("houseMetroList", new ArrayList<>(lines.values()));
        JSONArray news = h.getJSONArray("news");
        if (!news.isEmpty()) {
            // The first news entry is shown as the latest, and count is the total.
            JSONObject latest = news.getJSONObject(0);
            d.put("houseDynamic", new JSONObject(true).fluentPut("id", latest.get("id")).fluentPut("count", news.size())
                    .fluentPut("title", latest.get("title")).fluentPut("time", latest.get("time")).fluentPut("content", latest.get("content")));
        }
        d.put("houseDetailInfo", h.get("detail"));
        JSONArray typeInfo = new JSONArray();
        for (Object t : types) {
            JSONObject o = (JSONObject) t;
            typeInfo.add(new JSONObject(true).fluentPut("typeName", o.get("typeName")).fluentPut("type", o.get("type"))
                    .fluentPut("area", o.get("area")).fluentPut("price", o.get("price")).fluentPut("imgUrl", o.get("imgUrl")));
        }
        d.put("houseTypeInfo", typeInfo);
        d.put("housePriceList", related(h, true));
        d.put("houseDistanceList", related(h, false));
        return ok("成功").fluentPut("data", d);
    }

    /** Up to 4 other houses of the city: the nearest in price, or the nearest in distance. */
    private List<JSONObject> related(final JSONObject h, boolean byPrice) {
        final double lat = h.getDoubleValue("latitude"), lng = h.getDoubleValue("longitude");
        final int price = h.getIntValue("price");
        List<JSONObject> others = new ArrayList<>();
        for (JSONObject o : data.houses) {
            // By price, both houses need a price above 0; the house itself is excluded by
            // identity.
            if (o != h && o.getIntValue("cityId") == h.getIntValue("cityId") && (!byPrice || (price > 0 && o.getIntValue("price") > 0))) others.add(o);
        }
        Collections.sort(others, byPrice
                ? (Comparator<JSONObject>) (a, b) -> Math.abs(a.getIntValue("price") - price) - Math.abs(b.getIntValue("price") - price)
                : (a, b) -> Double.compare(distanceKm(lat, lng, a.getDoubleValue("latitude"), a.getDoubleValue("longitude")),
                distanceKm(lat, lng, b.getDoubleValue("latitude"), b.getDoubleValue("longitude"))));
        List<JSONObject> out = new ArrayList<>();
        // Distances are from this house, not from the user.
        for (JSONObject o : others.subList(0, Math.min(4, others.size()))) out.add(houseItem(o, lat, lng));
        return out;
    }

    private JSONObject avgPrice(Req r) {
        JSONObject h = house(r);
        JSONArray list = new JSONArray();
        list.add(new JSONObject(true).fluentPut("name", "楼盘均价").fluentPut("value", h.getIntValue("price") > 0 ? priceText(h) : "待定"));
        if (h.getIntValue("price") > 0) {
            Map<String, long[]> byRooms = new LinkedHashMap<>();
            for (Object t : h.getJSONArray("types")) {
                JSONObject o = (JSONObject) t;
                String key = o.getString("type").substring(0, 2) + "户型均价";
                long[] sum = byRooms.get(key);
                if (sum == null) byRooms.put(key, sum = new long[2]);
                sum[0] += o.getLongValue("price");
                sum[1] += o.getLongValue("area");
            }
            for (Map.Entry<String, long[]> e : byRooms.entrySet()) {
                // Average per group = total price / total area: 2,000,000 and 3,000,000 over 100
                // and 150 ㎡ give 20000元/㎡.
                list.add(new JSONObject(true).fluentPut("name", e.getKey()).fluentPut("value", Math.round((double) e.getValue()[0] / e.getValue()[1]) + "元/㎡"));
            }
        }
        return ok("成功").fluentPut("data", new JSONObject(true).fluentPut("averagePriceMap", list));
    }

    /** Every picture of a house, grouped by picture type (5 = house types with area and price, 9 = VR). */
    private List<JSONObject> gallery(JSONObject h) {
        JSONObject names = data.content.getJSONObject("picTypes");
        List<JSONObject> out = new ArrayList<>();
        // Picture types appear in this fixed order.
        for (int type : new int[]{1, 2, 3, 5, 6, 9}) {
            String key = String.valueOf(type);
            if (type == 5) {
                for (Object t : h.getJSONArray("types")) {
                    JSONObject o = (JSONObject) t;
                    // Each house type shows the first of its pictures.
                    out.add(galleryBean(h, type, names.getString(key), o.getJSONArray("imgUrl").getString(0))
                            .fluentPut("houseTypeName", o.get("typeName")).fluentPut("houseType", o.get("type"))
                            .fluentPut("area", o.get("area")).fluentPut("totalPrice", o.get("price")));
                }
            } else if (type == 9) {
                if (h.getIntValue("hasVr") == 1) {
                    // The VR entry carries the first house type's details.
                    JSONObject o = h.getJSONArray("types").getJSONObject(0);
                    out.add(galleryBean(h, type, names.getString(key), pic(h, 9, 1))
                            .fluentPut("houseTypeName", o.get("typeName")).fluentPut("houseType", o.get("type"))
                            .fluentPut("area", o.get("area")).fluentPut("totalPrice", o.get("price"))
                            .fluentPut("vrTourUrl", base + "/page/vr-" + h.getIntValue("houseId")));
                }
            } else {
                for (int n = 1; n <= h.getJSONObject("picCounts").getIntValue(key); n++) {
                    out.add(galleryBean(h, type, names.getString(key), pic(h, type, n)));
                }
            }
        }
        return out;
    }

    private static JSONObject galleryBean(JSONObject h, int type, String typeName, String url) {
        return new JSONObject(true).fluentPut("buildingId", h.get("houseId")).fluentPut("picType", type)
                .fluentPut("picTypeName", typeName).fluentPut("picUrl", url).fluentPut("picRemark", "");
    }

    // ------------------------------------------------------------------ favourites, sign-ups

    private Set<Integer> favourites(JSONObject u) {
        Set<Integer> s = data.favourites.get(u.getIntValue("userId"));
        // Made on first use; insertion order is kept so favouriteList can show the newest first.
        if (s == null) data.favourites.put(u.getIntValue("userId"), s = new LinkedHashSet<>());
        return s;
    }

    private JSONObject editFavourites(Req r) {
        JSONObject u = user(r, true);
        int type = r.i("type", 1);
        List<Integer> ids = new ArrayList<>();
        for (String v : values(r.s("houseIds", "houseId"))) {
            // Each id must be a number, or the request answers "500"; one unknown house fails the
            // whole request before anything changes.
            JSONObject h = data.house((int) Double.parseDouble(v));
            if (h == null) throw fail("楼盘不存在或已下架");
            ids.add(h.getIntValue("houseId"));
        }
        if (ids.isEmpty()) throw fail("请选择楼盘");
        // Type 2 removes and any other type adds; re-adding keeps a favourite's first position.
        if (type == 2) {
            favourites(u).removeAll(ids);
            return ok("已取消收藏");
        }
        favourites(u).addAll(ids);
        return ok("收藏成功");
    }

    private JSONObject favouriteList(Req r) {
        JSONObject u = user(r, true);
        List<JSONObject> list = new ArrayList<>();
        List<Integer> ids = new ArrayList<>(favourites(u));
        Collections.reverse(ids);
        for (int id : ids) {
            JSONObject h = data.house(id);
            // The raw price replaces houseItem's, which gives "0" when unpriced.
            if (h != null) list.add(houseItem(h, null, null).fluentPut("price", h.getString("price")));
        }
        return ok("成功").fluentPut("currPage", 1).fluentPut("totalPage", 1).fluentPut("dataList", list);
    }

    private JSONObject signUp(Req r) {
        JSONObject h = house(r);
        String name = r.s("name", "customerName");
        String phone = r.s("phone", "mobile");
        if (name == null) throw fail("请输入姓名");
        if (phone == null || !PHONE.matcher(phone).matches()) throw fail("请输入正确的手机号");
        JSONObject u = user(r, false);
        if (u == null) u = data.userByPhone(phone);
        int id = 0;
        // Next id is the highest so far plus 1, so the first record gets 1.
        for (JSONObject p : data.purchases) id = Math.max(id, p.getIntValue("id"));
        // userId 0 when neither the session nor the phone has an account; purchaseList still finds
        // it by phone.
        data.purchases.add(new JSONObject(true).fluentPut("id", id + 1).fluentPut("userId", u == null ? 0 : u.getIntValue("userId"))
                .fluentPut("houseId", h.get("houseId")).fluentPut("customerName", name).fluentPut("customerMobile", phone)
                .fluentPut("groupDate", now()).fluentPut("type", r.i("type", 1)));
        // Counts every sign-up, repeats included.
        h.put("grouponCount", h.getIntValue("grouponCount") + 1);
        return ok("报名成功，置业顾问将尽快与您联系");
    }

    private JSONObject purchaseList(Req r) {
        JSONObject u = user(r, true);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : data.purchases) {
            // Records match by userId or by phone, so sign-ups made before registering show too.
            if (p.getIntValue("userId") != u.getIntValue("userId") && !u.getString("phone").equals(p.getString("customerMobile"))) continue;
            JSONObject h = data.house(p.getIntValue("houseId"));
            // Inserting at 0 lists the newest first.
            list.add(0, new JSONObject(true).fluentPut("id", p.get("id")).fluentPut("houseId", h.get("houseId"))
                    .fluentPut("houseName", h.get("projectName")).fluentPut("averagePrice", h.getIntValue("price") > 0 ? h.getString("price") : "待定")
                    .fluentPut("saleStutas", h.get("saleStatus")).fluentPut("saleStatus", h.get("saleStatus"))
                    .fluentPut("houseImg", pic(h, 1, 1)).fluentPut("customerName", p.get("customerName"))
                    .fluentPut("customerMobile", p.get("customerMobile")).fluentPut("groupDate", p.get("groupDate"))
                    .fluentPut("describe", h.getString("grouponPreferential").isEmpty() ? h.get("preferential") : h.get("grouponPreferential")));
        }
        return ok("成功").fluentPut("data", page(list, r, 10));
    }

    // ------------------------------------------------------------------ messages

    private List<JSONObject> messagesOf(JSONObject u, int type) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : data.messages) {
            // A negative type selects every type.
            if (m.getIntValue("userId") == u.getIntValue("userId") && (type < 0 || m.getIntValue("messageType") == type)) out.add(m);
        }
        // Newest first, comparing time as text.
        Collections.sort(out, (a, b) -> b.getString("time").compareTo(a.getString("time")));
        return out;
    }

    /** One row per message type up to the last type that has messages, in type order (the app shows data[i] at row i). */
    private JSONObject messageList(Req r) {
        JSONObject u = user(r, true);
        JSONArray types = data.content.getJSONArray("messageTypes");
        JSONArray show = data.content.getJSONArray("messageShowTypes");
        int last = -1;
        // last is the highest type with messages, or -1, which gives no rows.
        for (JSONObject m : messagesOf(u, -1)) last = Math.max(last, m.getIntValue("messageType"));
        JSONArray rows = new JSONArray();
        // Rows run from type 0 to last even when a type is empty, so row i is type i; types past
        // the content list are cut off.
        for (int t = 0; t <= last && t < types.size(); t++) {
            List<JSONObject> ms = messagesOf(u, t);
            int unread = 0;
            // messageCount is the unread messages, not all of them.
            for (JSONObject m : ms) if (!m.getBooleanValue("read")) unread++;
            rows.add(new JSONObject(true).fluentPut("messageType", t).fluentPut("showType", show.get(t))
                    .fluentPut("messageTitle", ms.isEmpty() ? "暂无消息" : ms.get(0).get("title"))
                    .fluentPut("messageTime", ms.isEmpty() ? "" : ms.get(0).get("time")).fluentPut("messageCount", unread));
        }
        return ok("成功").fluentPut("currPage", 1).fluentPut("totalPage", 1).fluentPut("data", rows);
    }

    /** The house-news messages (type 0), newest first; the page delivered is marked read. */
    private JSONObject messageDetailList(Req r) {
        JSONObject u = user(r, true);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject m : messagesOf(u, 0)) {
            JSONObject h = data.house(m.getIntValue("houseId"));
            list.add(new JSONObject(true).fluentPut("id", m.get("id")).fluentPut("messageType", "0")
                    .fluentPut("messageTitle", m.get("title")).fluentPut("messageContent", m.get("content"))
                    .fluentPut("messageTime", m.get("time")).fluentPut("houseId", m.get("houseId"))
                    .fluentPut("houseImgUrl", h == null ? "" : pic(h, 1, 1)));
        }
        JSONObject page = page(list, r, 10);
        // Only the page delivered is marked read; ids are compared with equals, so their JSON
        // types must agree.
        for (Object o : page.getJSONArray("dataList")) {
            for (JSONObject m : data.messages) if (m.get("id").equals(((JSONObject) o).get("id"))) m.put("read", true);
        }
        return ok("成功").fluentPut("data", page);
    }

    // ------------------------------------------------------------------ help me find a house

    private JSONObject helpRequest(Req r) {
        String phone = r.s("mobile", "phone");
        // Looked up by phone alone; no login is needed.
        JSONObject req = phone == null ? null : data.helpRequest(phone);
        JSONObject d = new JSONObject(true);
        if (req != null) {
            d.put("cityArea", req.get("cityArea"));
            d.put("willApartments", req.get("willApartments"));
            d.put("budgetAmount", req.get("budgetAmount"));
            d.put("dataList", recommend(req));
        }
        return ok("成功").fluentPut("data", d);
    }

    /** Houses of the request's city scored by district, room count and budget (sold-out ones left out), best 6. */
    private List<JSONObject> recommend(JSONObject req) {
        Set<String> areas = new LinkedHashSet<>(), rooms = new LinkedHashSet<>();
        for (Object o : req.getJSONArray("cityArea")) areas.add(((JSONObject) o).getString("name"));
        for (Object o : req.getJSONArray("willApartments")) rooms.add(((JSONObject) o).getString("value"));
        JSONArray budget = req.getJSONArray("budgetAmount").isEmpty() ? null : data.content.getJSONObject("budgetBands")
                .getJSONArray(req.getJSONArray("budgetAmount").getJSONObject(0).getString("value"));
        final Map<JSONObject, Integer> score = new HashMap<>();
        for (JSONObject h : data.houses) {
            if (h.getIntValue("cityId") != req.getIntValue("cityId") || h.getIntValue("saleStatus") == 4) continue;
            // District match scores 4 and room match 2; with the budget match below a house scores
            // up to 8.
            int s = (areas.contains(h.getString("areaName")) ? 4 : 0) + (hasRooms(h, rooms) ? 2 : 0);
            if (budget != null) {
                for (Object t : h.getJSONArray("types")) {
                    long p = ((JSONObject) t).getLongValue("price");
                    // Budget band is [low, high) with high 0 meaning no upper bound; a house
                    // scores once however many types fit.
                    if (p > 0 && p >= budget.getLongValue(0) && (budget.getLongValue(1) == 0 || p < budget.getLongValue(1))) {
                        s += 2;
                        break;
                    }
                }
            }
            // Houses with score 0 are not recommended.
            if (s > 0) score.put(h, s);
        }
        List<JSONObject> hs = new ArrayList<>(score.keySet());
        // Equal scores are ordered by weight, highest first.
        Collections.sort(hs, (a, b) -> score.get(a).equals(score.get(b)) ? b.getIntValue("weight") - a.getIntValue("weight") : score.get(b) - score.get(a));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject h : hs.subList(0, Math.min(6, hs.size()))) {
            String pic = pic(h, 1, 1);
            out.add(houseItem(h, null, null).fluentPut("name", h.get("projectName")).fluentPut("value", h.getString("houseId"))
                    .fluentPut("picUrl_s", pic).fluentPut("picUrl_m", pic).fluentPut("picUrl_b", pic));
        }
        return out;
    }

    private JSONObject addHelpRequest(Req r) {
        // A token, if sent, must be valid; with no token the request is anonymous.
        JSONObject u = r.s("token") == null ? null : user(r, true);
        JSONObject city = data.city(null, r.i("cityId", 0));
        if (city == null) throw fail("请选择城市");
        // Comma-separated district ids compared as text, so "12.0" does not match "12"; unknown
        // ids are skipped.
        String[] ids = r.s("cityAreaId") == null ? new String[0] : r.s("cityAreaId").split(",");
        JSONArray areas = new JSONArray();
        for (Object o : city.getJSONArray("districts")) {
            JSONObject d = (JSONObject) o;
            if (Arrays.asList(ids).contains(d.getString("id"))) areas.add(new JSONObject(true).fluentPut("name", d.get("name")).fluentPut("value", d.getString("id")));
        }
        if (areas.isEmpty()) throw fail("请选择意向区域");
        JSONArray rooms = new JSONArray();
        Set<String> chosen = values(r.s("houseType"));
        // Chosen room options keep the content list's order.
        for (Object o : data.content.getJSONArray("willApartments")) if (chosen.contains(((JSONObject) o).getString("value"))) rooms.add(o);
        if (rooms.isEmpty()) throw fail("请选择意向户型");
        JSONArray budget = new JSONArray();
        // The budget must equal one option's value exactly.
        for (Object o : data.content.getJSONArray("budgetAmount")) if (((JSONObject) o).getString("value").equals(r.s("budgetAmount"))) budget.add(o);
        if (budget.isEmpty()) throw fail("请选择购房预算");
        String phone = u != null ? u.getString("phone") : r.s("mobile", "phone");
        if (u == null) {
            if (phone == null || !PHONE.matcher(phone).matches()) throw fail("请输入正确的手机号");
            // Anonymous requests need a code of type 5 for the phone.
            String wrong = data.useCode(phone, 5, r.s("vcode", "verificationCode"));
            if (wrong != null) throw fail(wrong);
        }
        JSONObject old = data.helpRequest(phone);
        // One request per phone: a new one replaces the old.
        if (old != null) data.helpRequests.remove(old);
        data.helpRequests.add(new JSONObject(true).fluentPut("phone", phone).fluentPut("cityId", city.getIntValue("id"))
                .fluentPut("cityArea", areas).fluentPut("willApartments", rooms).fluentPut("budgetAmount", budget));
        if (u != null) return ok("提交成功").fluentPutAll(userJson(u, r.s("token")));
        JSONObject account = data.userByPhone(phone);
        // An account that has a password is signed in once the code was accepted.
        if (account != null && account.getString("password") != null) {
            return ok("提交成功，已为您登录").fluentPutAll(userJson(account, data.openSession(account)));
        }
        if (account == null) account = data.newUser(phone, null);
        // no password yet: no token, the app then offers to set one (SetPasswardApi)
        return ok("提交成功，设置密码后即可登录").fluentPutAll(userJson(account, null));
    }

    private JSONObject setPassword(Req r) {
        String phone = r.s("mobile", "phone");
        String password = checkPassword(r.s("password"));
        JSONObject me = r.s("token") == null ? null : user(r, true);
        if (phone == null && me != null) phone = me.getString("phone");
        if (phone == null) throw fail("请输入手机号");
        JSONObject u = data.userByPhone(phone);
        // Without its own session, a phone may set a password only after a find-a-house request.
        if (u == null || (me != u && data.helpRequest(phone) == null)) throw fail("请先提交找房需求");
        // Only the account's own session can replace an existing password.
        if (me != u && u.getString("password") != null) throw fail("该手机号已设置密码，请直接登录");
        u.put("password", password);
        // The current token is kept when signed in as this user; otherwise a new session is
        // opened.
        return ok("密码设置成功").fluentPutAll(userJson(u, me == u ? r.s("token") : data.openSession(u)));
    }

    // ------------------------------------------------------------------ agencies

    private static String distanceText(double km) {
        // Under 1 km in metres, else one decimal: 0.4567 gives "457m", 2.345 gives "2.3km".
        return km < 1 ? Math.round(km * 1000) + "m" : String.format("%.1fkm", km);
    }

    private JSONObject agencyList(final Req r) {
        int cityId = r.i("cityId", 0);
        String kw = r.s("keyWord", "keyword");
        final boolean located = r.d("latitude") != 0 || r.d("longitude") != 0;
        int within = r.i("distance", 0);
        final Map<JSONObject, Double> km = new HashMap<>();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject a : data.agencies) {
            // cityId 0 lists every city.
            if (cityId > 0 && a.getIntValue("cityId") != cityId) continue;
            // The keyword is searched in the joined fields with no separator, so a match may span
            // two fields.
            if (kw != null && !(a.getString("agencyName") + a.getString("companyName") + a.getString("areaName")
                    + a.getString("streetName") + a.getString("address")).contains(kw)) continue;
            boolean placed = a.getDoubleValue("latitude") != 0 || a.getDoubleValue("longitude") != 0;
            // A distance exists only when both the user and the agency have a position.
            if (located && placed) km.put(a, distanceKm(r.d("latitude"), r.d("longitude"), a.getDoubleValue("latitude"), a.getDoubleValue("longitude")));
            // a radius makes it the map's query: only agencies with a position, within it when located
            if (within > 0 && (!placed || located && km.get(a) * 1000 > within)) continue;
            found.add(a);
        }
        // Agencies without a distance sort last; ties keep the data order.
        Collections.sort(found, (a, b) -> Double.compare(km.containsKey(a) ? km.get(a) : Double.MAX_VALUE, km.containsKey(b) ? km.get(b) : Double.MAX_VALUE));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : found) out.add(agencyJson(a, km.get(a)));
        JSONObject page = page(out, r, 30);
        int seq = 0;
        // sequenceId counts 1, 2, … within the page and starts again on each page.
        for (Object o : page.getJSONArray("dataList")) ((JSONObject) o).put("sequenceId", ++seq);
        return ok("成功").fluentPut("data", page);
    }

    private static JSONObject agencyJson(JSONObject a, Double km) {
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"agencyId", "agencyName", "agencyImg", "companyName", "areaName", "streetName", "address",
                "latitude", "longitude", "contactPerson", "contactNumber"}) {
            o.put(k, a.get(k));
        }
        return o.fluentPut("distance", km == null ? "" : distanceText(km));
    }

    private JSONObject agencyDetail(Req r) {
        JSONObject a = data.agency(r.i("agencyId", 0));
        if (a == null) throw fail("门店不存在");
        boolean placed = a.getDoubleValue("latitude") != 0 || a.getDoubleValue("longitude") != 0;
        boolean located = r.d("latitude") != 0 || r.d("longitude") != 0;
        return ok("成功").fluentPut("data", agencyJson(a, placed && located
                ? distanceKm(r.d("latitude"), r.d("longitude"), a.getDoubleValue("latitude"), a.getDoubleValue("longitude")) : null));
    }

    // ------------------------------------------------------------------ PHP: ads, news, baike

    private List<Object> ads(int cityId, int type) {
        // City 0 falls back to 197; a city or type without ads gives an empty list.
        JSONObject city = data.content.getJSONObject("ads").getJSONObject(String.valueOf(cityId == 0 ? 197 : cityId));
        JSONArray list = city == null ? null : city.getJSONArray(String.valueOf(type));
        List<Object> out = new ArrayList<>();
        if (list != null) {
            for (Object o : list) {
                JSONObject ad = (JSONObject) o;
                out.add(new JSONObject(true).fluentPut("id", ad.get("id")).fluentPut("name", ad.get("name"))
                        .fluentPut("picUrl", ad.get("picUrl")).fluentPut("adUrl", ad.get("adUrl")));
            }
        }
        return out;
    }

    private JSONObject adGroups(Req r) {
        String types = r.s("type");
        JSONObject d = new JSONObject(true);
        // Accepts "[43, 55]" as well as "43,55": brackets and whitespace are removed; each type is
        // answered under "key_" + type, and a non-numeric type answers "500".
        for (String t : (types == null ? "43,55,56,57" : types.replaceAll("[\\[\\]\\s]", "")).split(",")) {
            // city_id defaults to 0 here, which ads() maps to 197.
            if (!t.isEmpty()) d.put("key_" + t, ads(r.i("city_id", 0), (int) Double.parseDouble(t)));
        }
        return ok("成功").fluentPut("data", d);
    }

    private List<JSONObject> news(int cityId, int houseId) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : data.content.getJSONArray("news")) {
            JSONObject n = (JSONObject) o;
            // A positive houseId selects by house, otherwise by city.
            if ((houseId > 0 ? n.getIntValue("houseId") == houseId : n.getIntValue("cityId") == cityId)) out.add(n);
        }
        // Highest set_time first.
        Collections.sort(out, (a, b) -> b.getIntValue("set_time") - a.getIntValue("set_time"));
        return out;
    }

    private JSONObject cityNews(Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject n : news(r.i("city_id", 197), 0)) {
            out.add(new JSONObject(true).fluentPut("title", n.get("title")).fluentPut("url", base + "/page/news-" + n.get("id")));
        }
        return ok("成功").fluentPut("data", page(out, r, 10));
    }

    private JSONObject houseNews(Req r) {
        List<JSONObject> out = new ArrayList<>();
        // With no houseId the default -1 selects the news of city 0.
        for (JSONObject n : news(0, r.i("houseId", -1))) {
            out.add(new JSONObject(true).fluentPut("id", n.get("id")).fluentPut("name", n.get("title"))
                    .fluentPut("url", base + "/page/news-" + n.get("id")).fluentPut("set_time", n.get("set_time")));
        }
        return ok("成功").fluentPut("data", page(out, r, 10));
    }

    // ------------------------------------------------------------------ web pages and pictures

    /** A small page for /page/KEY (ad-N, news-N, baike-N, house-N, vr-N), or null. */
    private String page(String key) {
        String title = null, text = "";
        // Split at the last dash: "news-12" gives kind "news" and id 12; a key with no dash gets
        // kind "" and no page.
        int dash = key.lastIndexOf('-');
        int id;
        try {
            id = Integer.parseInt(key.substring(dash + 1));
        } catch (NumberFormatException e) {
            return null;
        }
        String kind = dash < 0 ? "" : key.substring(0, dash);
        // Default picture is generated from the key; ads use their own picUrl.
        String img = base + "/img/page-" + key + ".png";
        if (kind.equals("ad")) {
            for (Object c : data.content.getJSONObject("ads").values()) {
                for (Object l : ((JSONObject) c).values()) {
                    for (Object o : (JSONArray) l) {
                        JSONObject ad = (JSONObject) o;
                        // No break: with duplicate ids the last match wins.
                        if (ad.getIntValue("id") == id) {
                            title = ad.getString("name");
                            text = ad.getString("text");
                            img = ad.getString("picUrl");
                        }
                    }
                }
            }
        } else if (kind.equals("news")) {
            for (Object o : data.content.getJSONArray("news")) {
                JSONObject n = (JSONObject) o;
                if (n.getIntValue("id") == id) {
                    title = n.getString("title");
                    text = n.getString("content");
                }
            }
        } else if (kind.equals("baike")) {
            for (Object o : data.content.getJSONArray("baike")) {
                JSONObject b = (JSONObject) o;
                if (b.getIntValue("id") == id) {
                    title = b.getString("name");
                    text = "购房百科 · " + title;
                }
                // Second-level categories are searched as well; a later match overrides an earlier
                // one.
                for (Object s : b.getJSONArray("second_category")) {
                    if (((JSONObject) s).getIntValue("id") == id) {
                        title = ((JSONObject) s).getString("name");
                        text = "购房百科 · " + b.getString("name") + " · " + title;
                    }
                }
            }
        } else if (kind.equals("house") || kind.equals("vr")) {
            JSONObject h = data.house(id);
            if (h != null) {
                title = (kind.equals("vr") ? "VR看房 · " : "") + h.getString("projectName");
                text = h.getString("introduction");
                img = pic(h, kind.equals("vr") ? 9 : 1, 1);
            }
        }
        // Unknown kind or id gives null, which handle answers with the 404 page.
        if (title == null) return null;
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + html(title) + "</title></head><body><h1>" + html(title) + "</h1><img src=\"" + img + "\" alt=\""
                + html(title) + "\" style=\"width:100%\"><p>" + html(text) + "</p></body></html>";
    }

    private static String html(String s) {
        // "&" is replaced first so the entities added after it are not escaped again.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A 160x120 solid-colour PNG whose colour comes from the picture's name (size suffixes ignored). */
    static byte[] png(String name) throws IOException {
        // The colour comes only from the part before the first ". @ ! ? _", so "h3-p1-1.png" and
        // "h3-p1-1_200x200.png" match.
        String stem = name.split("[.@!?_]")[0];
        int hash = stem.hashCode();
        // Each channel is 70 to 197 (70 + 0..127), taken from the low three bytes of the hash.
        byte r = (byte) (70 + (hash & 0x7f)), g = (byte) (70 + ((hash >> 8) & 0x7f)), b = (byte) (70 + ((hash >> 16) & 0x7f));
        int w = 160, h = 120;
        // Each row is a filter byte 0 (none) plus 160 × 3 RGB bytes = 481 bytes; 120 rows make
        // 57,720.
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = r;
                raw[i++] = g;
                raw[i++] = b;
            }
        }
        // Deflater's default zlib wrapping is the stream format PNG's IDAT requires.
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        // Width and height are 4-byte big-endian with only the low byte set, which holds since 160
        // and 120 are below 256; then bit depth 8, colour type 2 (RGB), and 0 for compression,
        // filter and interlace.
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        // Big-endian length of the data only, not counting the type or the CRC.
        out.write(new byte[]{(byte) (body.length >>> 24), (byte) (body.length >>> 16), (byte) (body.length >>> 8), (byte) body.length});
        out.write(t);
        out.write(body);
        // The CRC covers the type and the data, not the length.
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }
}
