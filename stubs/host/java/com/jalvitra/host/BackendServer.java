/*
 * A small working stand-in for the app's backend server, on the JDK's HTTP server, listening on
 * the loopback. Its state lives in memory, seeded from backend-seed.json. Each
 * endpoint answers {"code":int,"msg":String,"obj":...}: code 0 is ok, -1 is refused with a message,
 * and -2 with "请重新登录" means there is no valid "token" header. SMS codes it "sends" are printed
 * to System.out and each one works once. A host part, not app code.
 */
package com.jalvitra.host;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"(?:; *filename=\"([^\"]*)\")?");

    /** An account as the seed file spells it; the numbers are what the users tab shows. */
    static final class Account {
        String name, pwd, tradePwd, inviteCode, parentName;
        double using, redRate;
        String activity = "0", contribution = "0", wallet = "0";
        int authStatus;
        String image = "", userLevelStr;
        int rateLevel;
    }

    static final class Seed {
        List<Account> accounts = new ArrayList<>();
        AppVersion appVersion;
        List<Map<String, String>> slides = new ArrayList<>(), notices = new ArrayList<>();
        Map<String, List<Map<String, String>>> business = new LinkedHashMap<>();
    }

    /** The Android release the server offers (home tab's update prompt). */
    static final class AppVersion {
        String appVersion, updateInfo, appAddress;
    }

    /** One endpoint: gets the request's parameters and the logged-in account (null on open ones), returns obj. */
    interface Handler {
        Object handle(Map<String, String> p, Account me);
    }

    /** Thrown by a handler to answer code -1 with its message. */
    static final class Refused extends RuntimeException {
        Refused(String msg) {
            super(msg, null, false, false);
        }
    }

    private final HttpServer mServer;
    private final Map<String, Handler> mHandlers = new HashMap<>();
    private final Map<String, String> mOkMsgs = new HashMap<>();
    private final Set<String> mOpenPaths = new HashSet<>();
    private final Map<String, Account> mAccounts = new LinkedHashMap<>();
    private final Map<String, Account> mTokens = new HashMap<>();
    private final Map<String, String> mCodes = new HashMap<>();
    private final Random mRandom = new Random();
    private Seed mSeed;
    private final Map<String, byte[]> mFiles = new HashMap<>();

    private BackendServer(int port) throws IOException {
        try (Reader in = new InputStreamReader(BackendServer.class.getResourceAsStream("/backend-seed.json"), StandardCharsets.UTF_8)) {
            Seed seed = GSON.fromJson(in, Seed.class);
            for (Account a : seed.accounts) {
                mAccounts.put(a.name, a);
            }
            mSeed = seed;
        }
        accountRoutes();
        homeRoutes();
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::serve);
        mServer.createContext("/files/", this::serveFile);
    }

    public static BackendServer start(int port) {
        try {
            BackendServer server = new BackendServer(port);
            server.mServer.start();
            System.out.println("[backend] listening on 127.0.0.1:" + port);
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot start on port " + port, e);
        }
    }

    public void stop() {
        mServer.stop(0);
    }

    /** The SMS code last "sent" to phone and not used yet, or null; the same code is in the log. */
    public synchronized String smsCode(String phone) {
        return mCodes.get(phone);
    }

    /** A new Android release on the server: the update prompt offers it to older apps. */
    public synchronized void publishAppVersion(String version) {
        mSeed.appVersion.appVersion = version;
    }

    /** Takes a business-school column off the server: asking for it is refused. */
    public synchronized void removeBusinessColumn(String typeId) {
        mSeed.business.remove(typeId);
    }

    /** Registers an endpoint that needs the login token. */
    private void on(String path, String okMsg, Handler h) {
        mHandlers.put(path, h);
        mOkMsgs.put(path, okMsg);
    }

    /** Registers an endpoint that answers without a login. */
    private void open(String path, String okMsg, Handler h) {
        on(path, okMsg, h);
        mOpenPaths.add(path);
    }

    private void accountRoutes() {
        open("/front/loginNV", "登录成功", (p, me) -> {
            Account a = mAccounts.get(need(p, "name", "请输入手机号"));
            String pwd = need(p, "password", "请输入密码");
            if (a == null) throw new Refused("该手机号未注册");
            if (!pwd.equals(a.pwd)) throw new Refused("密码错误");
            String token = UUID.randomUUID().toString().replace("-", "");
            mTokens.put(token, a);
            return obj("token", token, "name", a.name, "inviteCode", a.inviteCode);
        });
        open("/ajax/sendCode", "发送成功", (p, me) -> {
            String phone = phone(p, "phoneEmail");
            String code = String.format("%06d", mRandom.nextInt(1000000));
            mCodes.put(phone, code);
            System.out.println("[backend] SMS code for " + phone + ": " + code);
            return null;
        });
        open("/front/register", "注册成功", (p, me) -> {
            String phone = phone(p, "phoneEmail");
            if (mAccounts.containsKey(phone)) throw new Refused("该手机号已注册");
            String pwd = pwd(p, "pwd", "请输入登录密码");
            String tradePwd = need(p, "tradePwd", "请输入交易密码");
            String ref = need(p, "parentName", "请输入推荐人ID");
            Account parent = mAccounts.get(ref);
            for (Account a : mAccounts.values()) {
                if (parent == null && ref.equalsIgnoreCase(a.inviteCode)) parent = a;
            }
            if (parent == null) throw new Refused("推荐人不存在");
            useCode(p, phone);
            Account a = new Account();
            a.name = phone;
            a.pwd = pwd;
            a.tradePwd = tradePwd;
            a.parentName = parent.name;
            a.inviteCode = newInviteCode();
            mAccounts.put(phone, a);
            return null;
        });
        open("/front/user/findLoginPwd", "密码重置成功", (p, me) -> {
            Account a = mAccounts.get(phone(p, "phone"));
            if (a == null) throw new Refused("该手机号未注册");
            String pwd = pwd(p, "newPwd", "请输入新密码");
            useCode(p, a.name);
            a.pwd = pwd;
            return null;
        });
        on("/front/user/changePwd", "修改成功", (p, me) -> {
            if (!need(p, "oldPwd", "请输入旧密码").equals(me.pwd)) throw new Refused("旧密码错误");
            me.pwd = same(pwd(p, "newPwd", "请输入新密码"), p.get("reNewPwd"));
            return null;
        });
        on("/front/user/changeTradePwd", "修改成功", (p, me) -> {
            String pwd = same(need(p, "newTradePassword", "请输入新的交易密码"), p.get("reNewTradePassword"));
            useCode(p, me.name);
            me.tradePwd = pwd;
            return null;
        });
        on("/front/user/center", "成功", (p, me) -> obj("using", me.using, "activity", me.activity,
                "contribution", me.contribution, "wallet", me.wallet, "redRate", me.redRate));
        on("/front/user/authInfo", "成功", (p, me) -> obj("auth", obj("authStatus", me.authStatus)));
    }

    private void homeRoutes() {
        on("/front/user/baseInfo", "成功", (p, me) -> obj("name", me.name, "inviteCode", me.inviteCode,
                "image", fileUrl(me.image), "userLevelStr", me.userLevelStr, "rateLevel", String.valueOf(me.rateLevel)));
        open("/search/appVersion", "成功", (p, me) -> mSeed.appVersion);
        open("/search/indexSlides", "成功", (p, me) -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, String> s : mSeed.slides) rows.add(obj("id", s.get("id"), "path", fileUrl(s.get("path"))));
            return rows;
        });
        open("/search/getContent", "成功", (p, me) -> obj("list", mSeed.notices));
        on("/front/user/setUserPic", "上传成功", (p, me) -> {
            me.image = need(p, "file", "请选择图片");
            return fileUrl(me.image);
        });
        on("/front/business/pagination", "成功", (p, me) -> {
            List<Map<String, String>> column = mSeed.business.get(need(p, "typeId", "请选择栏目"));
            if (column == null) throw new Refused("该栏目已下架");
            int pageNum = Math.max(1, Integer.parseInt(p.getOrDefault("pageNum", "1")));
            int pageSize = Math.max(1, Integer.parseInt(p.getOrDefault("pageSize", "20")));
            List<Object> rows = new ArrayList<>();
            for (int i = (pageNum - 1) * pageSize; i < Math.min(column.size(), pageNum * pageSize); i++) {
                Map<String, String> row = column.get(i);
                String content = row.get("content");
                rows.add(obj("title", row.get("title"), "content", content.startsWith("/files/") ? fileUrl(content) : content));
            }
            return obj("list", rows, "nextPage", pageNum * pageSize < column.size() ? pageNum + 1 : 0);
        });
    }

    /** The full address of a file this server serves, from its path "/files/NAME"; other values stay. */
    private String fileUrl(String path) {
        return path.startsWith("/files/") ? "http://127.0.0.1:" + mServer.getAddress().getPort() + path : path;
    }

    /** GET /files/NAME: an uploaded file, or one shipped with the stand-in (stubs/host/resources/files). */
    private void serveFile(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        synchronized (this) {
            out = mFiles.get(path);
        }
        if (out == null) {
            try (java.io.InputStream in = BackendServer.class.getResourceAsStream(path)) {
                out = in == null ? null : in.readAllBytes();
            }
        }
        System.out.println("[backend] GET " + path + (out == null ? " -> 404" : " -> " + out.length + " bytes"));
        ex.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (out != null) os.write(out);
        }
    }

    private static String need(Map<String, String> p, String key, String msg) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) throw new Refused(msg);
        return v.trim();
    }

    private static String phone(Map<String, String> p, String key) {
        String phone = need(p, key, "请输入手机号");
        if (!phone.matches("\\d{11}")) throw new Refused("手机号格式不正确");
        return phone;
    }

    private static String pwd(Map<String, String> p, String key, String emptyMsg) {
        String pwd = need(p, key, emptyMsg);
        if (pwd.length() < 6) throw new Refused("密码不足6位");
        return pwd;
    }

    private static String same(String pwd, String again) {
        if (!pwd.equals(again == null ? null : again.trim())) throw new Refused("两次输入的密码不一样");
        return pwd;
    }

    /** Accepts the "code" parameter only if it is the code last sent to phone; a code works once. */
    private void useCode(Map<String, String> p, String phone) {
        if (!mCodes.remove(phone, need(p, "code", "请输入验证码"))) throw new Refused("验证码错误");
    }

    private String newInviteCode() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) sb.append(chars.charAt(mRandom.nextInt(chars.length())));
            boolean taken = false;
            for (Account a : mAccounts.values()) taken |= sb.toString().equals(a.inviteCode);
            if (!taken) return sb.toString();
        }
    }

    private static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) m.put((String) keyValues[i], keyValues[i + 1]);
        return m;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, Object> resp;
        Map<String, String> p = params(ex);
        synchronized (this) {
            Handler h = mHandlers.get(path);
            Account me = mTokens.get(ex.getRequestHeaders().getFirst("token"));
            if (h == null) {
                resp = obj("code", -1, "msg", "接口不存在");
            } else if (me == null && !mOpenPaths.contains(path)) {
                resp = obj("code", -2, "msg", "请重新登录");
            } else {
                try {
                    resp = obj("code", 0, "msg", mOkMsgs.get(path), "obj", h.handle(p, me));
                } catch (Refused e) {
                    resp = obj("code", -1, "msg", e.getMessage());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    resp = obj("code", -1, "msg", "服务器错误");
                }
            }
        }
        String json = GSON.toJson(resp);
        System.out.println("[backend] " + path + " " + p + " -> " + json);
        byte[] out = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Query and body parameters; a multipart file part is kept by the server, its value is the path it is served at. */
    private Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : ((query == null ? "" : query) + "&" + (type.startsWith("multipart/") ? "" : body)).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        if (type.startsWith("multipart/")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : body.split(Pattern.quote(boundary))) {
                int end = part.indexOf("\r\n\r\n");
                Matcher m = PART_NAME.matcher(end < 0 ? "" : part.substring(0, end));
                if (!m.find()) continue;
                String v = part.substring(end + 4, Math.max(end + 4, part.length() - 2));
                v = m.group(2) != null ? keepFile(m.group(2), v.getBytes(StandardCharsets.ISO_8859_1)) : utf8(v);
                p.merge(utf8(m.group(1)), v, (a, b) -> a + "," + b);
            }
        }
        return p;
    }

    private synchronized String keepFile(String fileName, byte[] data) {
        int dot = fileName.lastIndexOf('.');
        String path = "/files/upload-" + (mFiles.size() + 1) + (dot < 0 ? "" : fileName.substring(dot));
        mFiles.put(path, data);
        return path;
    }

    private static String utf8(String latin1) {
        return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }
}
