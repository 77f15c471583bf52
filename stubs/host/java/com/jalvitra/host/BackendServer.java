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
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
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

import javax.imageio.ImageIO;

public final class BackendServer {

    private static final long DAY = 24 * 3600 * 1000L;
    private static final String AUTH_FEE = "1.00";
    /** Dividend shares (分红股权): all the platform gives, and the tiers within which a donation earns at one rate. */
    private static final BigDecimal STOCK_TOTAL = BigDecimal.valueOf(5000000), STOCK_TIER = BigDecimal.valueOf(500000);
    /** The reserve store: hours from opening to collecting, 如意宝 its boxes hold. */
    private static final int STORE_HOURS = 4, STORE_BOXES = 5;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"(?:; *filename=\"([^\"]*)\")?");

    /** An account as the seed file spells it; the numbers are what the users tab shows. */
    static final class Account {
        String name, pwd, tradePwd, inviteCode, parentName;
        double using;
        String activity = "0", contribution = "0", wallet = "0";
        int authStatus;
        String image = "", userLevelStr;
        int rateLevel;
        double freeze;
        String createTime = time(System.currentTimeMillis());
        /** Ledger rows, newest first, in the shape the list screens read. */
        List<Map<String, Object>> box = new ArrayList<>(), contributions = new ArrayList<>(), activities = new ArrayList<>();
        String realName; // known once verified (authStatus 2)
        BigDecimal stock = BigDecimal.ZERO; // dividend shares held (分红股)
        /** Real-name authentication: the last face-scan token issued, the ID number sent. */
        String verifyToken, idcard;
        /** Bound payout accounts, null until bound. */
        PayAccount aliPay, wxPay, yhkPay;
        /** Home: grabs left, 如意宝 in the reserve store, when its countdown ends (0: not opened), right quiz answers until it opens. */
        int grabTimes;
        double reserve;
        long storeDue;
        int rightAnswers;
        String circulation = "0";
        Set<String> grabbed = new HashSet<>(), received = new HashSet<>();
        Map<String, Integer> seen = new HashMap<>();
    }

    /** A bound payout account in the shape UsersBindAccountBean reads; payType 2 Alipay, 1 bank card, 3 WeChat; status 1 is switched on. */
    static final class PayAccount {
        String payType, name, identity, no, bankName, bankNo, phone, pic, createTime = time(System.currentTimeMillis());
        int status = 1;

        PayAccount(String payType, String name, String identity) {
            this.payType = payType;
            this.name = name;
            this.identity = identity;
        }
    }

    /** A 如意宝 transfer between two accounts. */
    static final class Transfer {
        String from, to, quantity, createTime;
    }

    static final class Seed {
        List<Account> accounts = new ArrayList<>();
        AppVersion appVersion;
        List<Map<String, String>> slides = new ArrayList<>(), notices = new ArrayList<>();
        Map<String, List<Map<String, String>>> business = new LinkedHashMap<>();
        List<TaskConfig> taskConfigs = new ArrayList<>();
        List<UserTask> userTasks = new ArrayList<>();
        List<Transfer> transfers = new ArrayList<>();
        boolean tradeSwitch;
        List<RaiseOrder> raiseOrders = new ArrayList<>();
        List<Donation> raiseDonations = new ArrayList<>();
        List<Question> questions = new ArrayList<>();
        String taskNotice;
        List<PartTimeTask> partTimeTasks = new ArrayList<>();
        List<Application> raiseApplications = new ArrayList<>();
        TradeRules tradeRules;
        List<Trade> trades = new ArrayList<>();
    }

    /** A quiz question of the reserve store, with its right answer. */
    static final class Question {
        String id, question, answer;
        List<String> answerList;
    }

    /** A task of the task wall (type 1001 circulate, 1002 share, 1003/1004 watch baseLink videos), its branches (brunches). */
    static final class PartTimeTask {
        String id, name, contribution, circulation, path = "";
        int type, baseLink, rooibos, baseNum;
        List<PartTimeTask> brunches = new ArrayList<>();
    }

    /** The Android release the server offers (home tab's update prompt). */
    static final class AppVersion {
        String appVersion, updateInfo, appAddress;
    }

    /** A task on sale (learn tab, 换货): its price, what it puts out over its days, how many one may hold at once. */
    static final class TaskConfig {
        String id, name;
        double money, total;
        int day, holdMax;
    }

    /** A task an account bought; it puts out total/day on each of its days, the first on the day it is bought. */
    static final class UserTask {
        String id, owner, configId;
        int boughtDaysAgo;
        long start;
    }

    /** A help request of the caring tab: who asked (owner's name), for whom, the amount asked for and raised so far. */
    static final class RaiseOrder {
        int id, money, raiseMoney, status; // status 0 raising, 1 done, 2 awaiting review
        String owner, applyName, forApply, applySelf, patientName, applyContent, createTime;
        List<String> imageList = new ArrayList<>();
    }

    /** An account's application for help being filled in: what each of its four steps sent, null while open. */
    static final class Application {
        String account;
        List<Map<String, String>> steps = new ArrayList<>(Collections.<Map<String, String>>nCopies(4, null));
    }

    /** What an account gave to a help request. */
    static final class Donation {
        String account;
        int orderId, money;
    }

    /** The circle market's rules: the seller's fee rate, today's guide price range, trading hours, open buy orders per account. */
    static final class TradeRules {
        double rate, minPrice, maxPrice;
        String startTime, endTime;
        int maxOrders;
    }

    /**
     * A buy order of the circle market. Sold to in one piece, it becomes the trade record (same id) between its
     * buyer and seller. status: -1 order cancelled, 0 order open, then the record's 1 to pay, 2 paid (to confirm),
     * 3 done, 5 appealed (4, cancelled when unpaid in time, is left to the payment deadline, which is not kept here).
     */
    static final class Trade {
        String id, buyer, seller, image, appeal;
        BigDecimal price, quantity;
        int status, daysAgo;
        long created, taken, paid, done;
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
    private final Map<String, TaskConfig> mTaskConfigs = new LinkedHashMap<>();
    private final List<UserTask> mUserTasks = new ArrayList<>();
    private final List<Transfer> mTransfers;
    private final boolean mTradeSwitch;
    private final List<RaiseOrder> mRaiseOrders = new ArrayList<>();
    private final List<Donation> mDonations = new ArrayList<>();
    private Seed mSeed;
    private final Map<String, byte[]> mFiles = new HashMap<>();
    private final Map<String, Application> mApplications = new HashMap<>();
    private final TradeRules mTradeRules;
    private final List<Trade> mTrades = new ArrayList<>();

    private BackendServer(int port) throws IOException {
        try (Reader in = new InputStreamReader(BackendServer.class.getResourceAsStream("/backend-seed.json"), StandardCharsets.UTF_8)) {
            Seed seed = GSON.fromJson(in, Seed.class);
            for (Account a : seed.accounts) {
                mAccounts.put(a.name, a);
            }
            for (TaskConfig c : seed.taskConfigs) {
                mTaskConfigs.put(c.id, c);
            }
            for (UserTask t : seed.userTasks) {
                t.start = System.currentTimeMillis() - t.boughtDaysAgo * DAY;
                mUserTasks.add(t);
            }
            mTransfers = seed.transfers;
            mTradeSwitch = seed.tradeSwitch;
            mRaiseOrders.addAll(seed.raiseOrders);
            mDonations.addAll(seed.raiseDonations);
            mSeed = seed;
            for (Application a : seed.raiseApplications) {
                mApplications.put(a.account, a);
            }
            mTradeRules = seed.tradeRules;
            long seedTime = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() + DAY / 2;
            for (Trade t : seed.trades) {
                t.id = String.valueOf(mTrades.size() + 1);
                t.created = t.taken = t.paid = t.done = seedTime - t.daysAgo * DAY;
                mTrades.add(t);
            }
        }
        accountRoutes();
        learnRoutes();
        usersTabRoutes();
        caringRoutes();
        caringApplyRoutes();
        authBindRoutes();
        homeRoutes();
        circleRoutes();
        homeMoreRoutes();
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::serve);
        mServer.createContext("/files/", this::serveFile);
        mServer.createContext("/create-qr-code/", this::serveQrCode);
        for (RaiseOrder o : mRaiseOrders) o.imageList.replaceAll(this::fileUrl);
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

    /** The reserve store's countdown of phone ends now, as if its hours had passed. */
    public synchronized void endStoreCountdown(String phone) {
        if (mAccounts.get(phone).storeDue > 0) mAccounts.get(phone).storeDue = System.currentTimeMillis();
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
                "contribution", me.contribution, "wallet", me.wallet, "redRate", me.stock));
        on("/front/user/authInfo", "成功", (p, me) -> obj("auth", obj("authStatus", me.authStatus)));
    }

    private void learnRoutes() {
        on("/front/task/rate/info", "成功", (p, me) -> {
            int total = 0, complete = 0;
            for (UserTask t : mUserTasks) {
                if (!t.owner.equals(me.name)) continue;
                total++;
                if (isFinished(t)) complete++;
            }
            return obj("total", total, "complete", complete, "ingNum", total - complete);
        });
        on("/front/task/getMyList", "成功", (p, me) -> {
            boolean finished = "1".equals(need(p, "status", "状态不能为空"));
            List<UserTask> newestFirst = new ArrayList<>(mUserTasks);
            newestFirst.sort((a, b) -> Long.compare(b.start, a.start));
            List<Object> rows = new ArrayList<>();
            for (UserTask t : newestFirst) {
                if (!t.owner.equals(me.name) || isFinished(t) != finished) continue;
                TaskConfig c = mTaskConfigs.get(t.configId);
                rows.add(obj("id", t.id, "millName", c.name, "createTime", time(t.start), "startTime", time(t.start),
                        "expireTime", time(t.start + c.day * DAY), "day", String.valueOf(c.day),
                        "alreadyProduct", num(outputs(t) * c.total / c.day), "totalProduct", num(c.total)));
            }
            return rows;
        });
        on("/front/task/config/list", "成功", (p, me) -> {
            List<Object> rows = new ArrayList<>();
            for (TaskConfig c : mTaskConfigs.values()) {
                rows.add(obj("id", c.id, "name", c.name, "money", num(c.money), "total", num(c.total),
                        "day", String.valueOf(c.day), "holdMax", String.valueOf(c.holdMax), "hasCount", String.valueOf(holding(me, c))));
            }
            return rows;
        });
        on("/front/user/userUsing", "成功", (p, me) -> obj("using", me.using, "freeze", me.freeze));
        on("/front/task/buy", "购买成功", (p, me) -> {
            TaskConfig c = mTaskConfigs.get(need(p, "configId", "请选择任务"));
            if (c == null) throw new Refused("任务不存在");
            if (!need(p, "tradePwd", "请输入交易密码").equals(me.tradePwd)) throw new Refused("交易密码错误");
            if (me.using < c.money) throw new Refused("如意宝余额不足");
            if (holding(me, c) >= c.holdMax) throw new Refused("最多同时兑换" + c.holdMax + "台");
            me.using -= c.money;
            UserTask t = new UserTask();
            t.id = String.valueOf(mUserTasks.size() + 1);
            t.owner = me.name;
            t.configId = c.id;
            t.start = System.currentTimeMillis();
            mUserTasks.add(t);
            return null;
        });
        on("/front/profit/pagination", "成功", (p, me) -> {
            UserTask t = null;
            for (UserTask u : mUserTasks) {
                if (u.owner.equals(me.name) && u.id.equals(p.get("userTaskId"))) t = u;
            }
            if (t == null) throw new Refused("任务不存在");
            TaskConfig c = mTaskConfigs.get(t.configId);
            int count = outputs(t), pageNum = Math.max(1, Integer.parseInt(p.getOrDefault("pageNum", "1")));
            int pageSize = Math.max(1, Integer.parseInt(p.getOrDefault("pageSize", "20")));
            List<Object> rows = new ArrayList<>();
            for (int i = (pageNum - 1) * pageSize; i < Math.min(count, pageNum * pageSize); i++) {
                int k = count - 1 - i; // newest first
                rows.add(obj("id", t.id + "-" + k, "createTime", time(t.start + k * DAY), "configId", c.id,
                        "taskName", c.name, "userName", me.name, "orignNum", num(c.total / c.day)));
            }
            return obj("total", count, "pageSize", pageSize, "hasNextPage", pageNum * pageSize < count, "list", rows);
        });
    }

    private void usersTabRoutes() {
        on("/front/profit/rooibos/pagination", "成功", (p, me) -> page(me.box, p));
        on("/front/profit/contribution/pagination", "成功", (p, me) -> page(me.contributions, p));
        on("/front/profit/activity/pagination", "成功", (p, me) -> page(me.activities, p));
        on("/front/trade/show/switch", "成功", (p, me) -> String.valueOf(mTradeSwitch));
        on("/front/user/myTeam", "成功", (p, me) -> {
            List<Account> direct = invited(me, true);
            double big = 0, all = 0;
            for (Account child : direct) { // a branch's activity: the invitee's and that of its whole team
                double branch = Double.parseDouble(child.activity);
                for (Account a : mAccounts.values()) branch += under(a, child) ? Double.parseDouble(a.activity) : 0;
                big = Math.max(big, branch);
                all += branch;
            }
            return obj("subCount", String.valueOf(direct.size()), "teamCount", String.valueOf(direct.size() + invited(me, false).size()),
                    "bigArea", num(big), "smallArea", num(all - big));
        });
        on("/front/user/myInviteList", "成功", (p, me) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Account a : invited(me, !"1".equals(p.get("type")))) {
                rows.add(obj("phone", a.name, "createTime", a.createTime, "activity", a.activity));
            }
            return page(rows, p);
        });
        on("/front/user/shareAddress", "成功", (p, me) -> obj("inviteCode", me.inviteCode,
                "address", "http://127.0.0.1:" + mServer.getAddress().getPort() + "/register?inviteCode=" + me.inviteCode));
        on("/front/transfer/do/search", "成功", (p, me) -> {
            String q = need(p, "searchQ", "请输入搜索内容");
            List<String> names = new ArrayList<>();
            for (Account a : mAccounts.values()) {
                if (a != me && a.name.contains(q)) names.add(a.name);
            }
            return names;
        });
        on("/front/transfer/do/transfer", "转出成功", (p, me) -> {
            Account to = mAccounts.get(need(p, "transferName", "请输入对方账户"));
            if (to == null) throw new Refused("对方账户不存在");
            if (to == me) throw new Refused("不能转给自己");
            BigDecimal quantity;
            try {
                quantity = new BigDecimal(need(p, "quantity", "请输入交易数量"));
            } catch (NumberFormatException e) {
                throw new Refused("交易数量不正确");
            }
            if (quantity.signum() <= 0) throw new Refused("交易数量不正确");
            if (quantity.compareTo(BigDecimal.valueOf(me.using)) > 0) throw new Refused("如意宝余额不足");
            need(p, "code", "请输入验证码");
            if (!need(p, "tradePwd", "请输入交易密码").equals(me.tradePwd)) throw new Refused("交易密码错误");
            useCode(p, me.name);
            Transfer t = new Transfer();
            t.from = me.name;
            t.to = to.name;
            t.quantity = quantity.stripTrailingZeros().toPlainString();
            t.createTime = time(System.currentTimeMillis());
            mTransfers.add(0, t);
            me.using = BigDecimal.valueOf(me.using).subtract(quantity).doubleValue();
            to.using = BigDecimal.valueOf(to.using).add(quantity).doubleValue();
            me.box.add(0, obj("remark", "转账到" + to.name, "createTime", t.createTime, "money", "-" + t.quantity, "balance", me.using));
            to.box.add(0, obj("remark", "接收到" + me.name, "createTime", t.createTime, "money", t.quantity, "balance", to.using));
            return null;
        });
        on("/front/transfer/pagination", "成功", (p, me) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Transfer t : mTransfers) {
                if (t.from.equals(me.name) || t.to.equals(me.name)) {
                    boolean out = t.from.equals(me.name);
                    rows.add(obj("type", out ? 0 : 1, "transferName", out ? t.to : t.from, "createTime", t.createTime,
                            "quantity", t.quantity));
                }
            }
            return page(rows, p);
        });
    }

    /** The caring tab: help requests newest first, the user's own figures, and donating with the trade password. */
    private void caringRoutes() {
        mRaiseOrders.sort((a, b) -> b.id - a.id);
        on("/front/raise/pagination", "成功", (p, me) -> {
            List<RaiseOrder> shown = new ArrayList<>();
            for (RaiseOrder o : mRaiseOrders) {
                if (o.status != 2) shown.add(o); // 2: a finished application awaiting review, not public yet
            }
            return page(shown, p);
        });
        on("/front/raise/order/detail", "成功", (p, me) -> raiseOrder(p.get("orderId")));
        on("/front/raise/attendRaise", "捐献成功", (p, me) -> {
            RaiseOrder o = raiseOrder(p.get("orderId"));
            if (o.status != 0) throw new Refused("该众筹已结束");
            String money = need(p, "money", "请填写捐赠的数额");
            if (!money.matches("\\d{1,9}") || Integer.parseInt(money) == 0) throw new Refused("捐赠的数额不正确");
            if (!same(need(p, "tradePwd", "请填写交易密码"), p.get("repeatTradePwd")).equals(me.tradePwd)) {
                throw new Refused("交易密码错误");
            }
            Donation d = new Donation();
            d.account = me.name;
            d.orderId = o.id;
            d.money = Integer.parseInt(money);
            if (me.using < d.money) throw new Refused("如意宝余额不足");
            me.using -= d.money;
            o.raiseMoney += d.money;
            if (o.raiseMoney >= o.money) o.status = 1;
            mDonations.add(d);
            me.stock = me.stock.add(shares(d.money));
            return null;
        });
        on("/front/raise/count/raise", "成功", (p, me) -> {
            Set<Integer> helped = new HashSet<>();
            int given = 0;
            for (Donation d : mDonations) {
                if (d.account.equals(me.name)) {
                    helped.add(d.orderId);
                    given += d.money;
                }
            }
            return obj("totalAmount", helped.size(), "raiseNum", given);
        });
        on("/front/raise/effective/page", "成功", (p, me) -> {
            List<Object> invitees = new ArrayList<>();
            for (Account a : invited(me, true)) {
                if (a.authStatus == 2) invitees.add(obj("realName", a.realName, "userName", a.name));
            }
            return page(invitees, p);
        });
        on("/front/raise/red/stock", "成功", (p, me) -> {
            BigDecimal sent = sharesGiven();
            return obj("hasSend", sent, "residue", STOCK_TOTAL.subtract(sent), "hold", me.stock.intValue());
        });
        on("/front/raise/raise/page", "成功", (p, me) -> {
            List<RaiseOrder> mine = new ArrayList<>();
            for (RaiseOrder o : mRaiseOrders) {
                if (me.name.equals(o.owner)) mine.add(o);
            }
            return page(mine, p);
        });
        on("/front/raise/apply/init", "可以发起众筹", (p, me) -> {
            application(me);
            return null;
        });
    }

    /**
     * Applying for help: four steps, each sent once while the account may apply; once all four are in, the
     * application becomes the account's help request, awaiting review (status 2).
     */
    private void caringApplyRoutes() {
        on("/front/raise/check/apply/status", "成功", (p, me) -> {
            List<Map<String, String>> steps = application(me).steps;
            return obj("firstStep", steps.get(0) == null ? -1 : 0, "secondStep", steps.get(1) == null ? -1 : 0,
                    "thirdStep", steps.get(2) == null ? -1 : 0, "fourthStep", steps.get(3) == null ? -1 : 0);
        });
        on("/front/raise/apply/info", "提交成功", (p, me) -> {
            Application a = openStep(me, 0);
            String phone = phone(p, "phone");
            need(p, "applyName", "请填写姓名");
            need(p, "idCard", "请填写身份证号码");
            need(p, "age", "请填写患者年龄");
            need(p, "sickness", "请填写所患疾病");
            if (!need(p, "money", "请填写众筹金额").matches("[1-9]\\d{0,8}")) throw new Refused("众筹金额不正确");
            useCode(p, phone);
            return send(me, a, 0, p);
        });
        on("/front/raise/apply/illustration", "提交成功", (p, me) -> {
            Application a = openStep(me, 1);
            need(p, "applyContent", "请填写申请说明");
            return send(me, a, 1, p);
        });
        on("/front/raise/apply/certificate", "提交成功", (p, me) -> {
            Application a = openStep(me, 2);
            need(p, "patientName", "请填写姓名");
            phone(p, "phone");
            need(p, "patientCard", "请填写身份证");
            need(p, "file1", "请上传身份证正面照");
            need(p, "file2", "请上传身份证反面照");
            need(p, "file3", "请上传病历单检验报告");
            need(p, "file4", "请上所有证明平放在患者身上照");
            return send(me, a, 2, p);
        });
        on("/front/raise/apply/economic/state", "提交成功", (p, me) -> {
            Application a = openStep(me, 3);
            for (String key : new String[]{"member", "hasJob", "hasCar", "hasHouse", "monthlyIncome"}) need(p, key, "请选择经济状况");
            need(p, "file1", "请上传客厅照片");
            need(p, "file2", "请上传厨房照片");
            need(p, "file3", "请上传卧室照片");
            return send(me, a, 3, p);
        });
    }

    /** The account's application, new if none; refused while a help request of its own is raising or awaiting review. */
    private Application application(Account me) {
        for (RaiseOrder o : mRaiseOrders) {
            if (me.name.equals(o.owner) && o.status != 1) throw new Refused("您有正在进行的众筹，暂不能再次发起");
        }
        return mApplications.computeIfAbsent(me.name, name -> new Application());
    }

    private Application openStep(Account me, int step) {
        Application a = application(me);
        if (a.steps.get(step) != null) throw new Refused("已填写过，请填写其他");
        return a;
    }

    /** Records a step; the last one turns the application into the account's help request, awaiting review. */
    private Object send(Account me, Application a, int step, Map<String, String> p) {
        a.steps.set(step, p);
        if (a.steps.contains(null)) return null;
        Map<String, String> info = a.steps.get(0);
        RaiseOrder o = new RaiseOrder();
        o.id = mRaiseOrders.isEmpty() ? 1 : mRaiseOrders.get(0).id + 1;
        o.status = 2;
        o.owner = me.name;
        o.applyName = info.get("applyName");
        o.forApply = info.get("forName");
        o.applySelf = info.get("applySelf");
        o.money = Integer.parseInt(info.get("money"));
        o.applyContent = a.steps.get(1).get("applyContent");
        o.patientName = a.steps.get(2).get("patientName");
        o.createTime = time(System.currentTimeMillis());
        mRaiseOrders.add(0, o);
        mApplications.remove(me.name);
        System.out.println("[backend] application of " + me.name + " complete: help request " + o.id + ", awaiting review");
        return null;
    }

    private void authBindRoutes() {
        // Paying the fee is confirmed to the server only by Alipay's notice, which no stand-in sends: authStatus stays as seeded.
        on("/front/user/check/pay/status", "成功", (p, me) -> me.authStatus >= 1 ? "2" : "0");
        on("/front/user/createOrder", "下单成功", (p, me) -> {
            if (me.authStatus >= 1) throw new Refused("认证费用已支付");
            return "method=alipay.trade.app.pay&out_trade_no=AUTH" + System.currentTimeMillis() + "&total_amount=" + AUTH_FEE
                    + "&subject=实名认证&buyer=" + me.name;
        });
        on("/front/user/verifyToken", "成功", (p, me) -> {
            me.verifyToken = UUID.randomUUID().toString().replace("-", "");
            return me.verifyToken;
        });
        on("/front/user/verifyMaterial", "提交成功", (p, me) -> {
            if (me.authStatus == 2) throw new Refused("已实名认证");
            me.realName = need(p, "realName", "请输入您的姓名");
            me.idcard = need(p, "idcard", "请输入您的身份证号码");
            return null;
        });
        // A scan's result is known only to the verification service, which is not reachable here: none counts as passed.
        on("/front/user/verify/result", "认证成功", (p, me) -> {
            if (me.authStatus == 2) return null;
            if (me.authStatus < 1) throw new Refused("认证费用未支付");
            if (me.verifyToken == null) throw new Refused("请先进行人脸认证");
            throw new Refused("人脸认证未通过");
        });
        on("/front/user/payInit", "成功", (p, me) -> obj("aliPay", me.aliPay, "wxPay", me.wxPay, "yhkPay", me.yhkPay));
        on("/front/user/setPay", "绑定成功", (p, me) -> {
            if ("2".equals(p.get("payType"))) { // WeChat collection QR image
                me.wxPay = new PayAccount("3", me.name, me.idcard);
                me.wxPay.pic = need(p, "file", "请上传收款二维码");
                me.wxPay.phone = me.name;
                return null;
            }
            String name = need(p, "realName", "请输入您的姓名"), id = need(p, "idcart", "请输入您的身份证号");
            String no = need(p, "no", "请输入您的支付宝账号"), bankName = need(p, "bankName", "请输入您的银行名称");
            String bankNo = need(p, "bankNo", "请输入您的银行卡账号");
            if (!need(p, "tradePwd", "请输入您的安全密码").equals(me.tradePwd)) throw new Refused("交易密码错误");
            me.aliPay = new PayAccount("2", name, id);
            me.aliPay.no = no;
            me.yhkPay = new PayAccount("1", name, id);
            me.yhkPay.bankName = bankName;
            me.yhkPay.bankNo = bankNo;
            return null;
        });
        on("/front/user/updateSwitch", "设置成功", (p, me) -> {
            String type = need(p, "payType", "请选择账号");
            PayAccount a = "2".equals(type) ? me.aliPay : "1".equals(type) ? me.yhkPay : "3".equals(type) ? me.wxPay : null;
            if (a == null) throw new Refused("未绑定该账号");
            a.status = a.status == 1 ? 0 : 1;
            return null;
        });
    }

    private BigDecimal sharesGiven() {
        BigDecimal sent = BigDecimal.ZERO;
        for (Account a : mAccounts.values()) sent = sent.add(a.stock);
        return sent;
    }

    /**
     * The dividend shares a donation earns (CaringAgreeActivity, item 6): one share for each 5 如意宝 within the first
     * 500,000 shares given, for each 10 within the next 500,000, and twice as many 如意宝 again within each next, up to 5,000,000.
     */
    private BigDecimal shares(int money) {
        BigDecimal left = BigDecimal.valueOf(money), sent = sharesGiven(), got = BigDecimal.ZERO;
        BigDecimal perShare = BigDecimal.valueOf(5), tierEnd = STOCK_TIER;
        while (left.signum() > 0 && tierEnd.compareTo(STOCK_TOTAL) <= 0) {
            BigDecimal share = left.divide(perShare).min(tierEnd.subtract(sent).max(BigDecimal.ZERO));
            got = got.add(share);
            sent = sent.add(share);
            left = left.subtract(share.multiply(perShare));
            perShare = perShare.add(perShare);
            tierEnd = tierEnd.add(STOCK_TIER);
        }
        return got;
    }

    private RaiseOrder raiseOrder(String id) {
        for (RaiseOrder o : mRaiseOrders) {
            if (String.valueOf(o.id).equals(id)) return o;
        }
        throw new Refused("该信息不存在");
    }

    /** The accounts that top invited itself (direct) or that its invitees' teams hold (not direct). */
    private List<Account> invited(Account top, boolean direct) {
        List<Account> list = new ArrayList<>();
        for (Account a : mAccounts.values()) {
            if (direct ? mAccounts.get(a.parentName) == top : under(a, top) && mAccounts.get(a.parentName) != top) list.add(a);
        }
        return list;
    }

    /** Whether a is in top's team, at any depth. */
    private boolean under(Account a, Account top) {
        for (Account up = mAccounts.get(a.parentName); up != null; up = mAccounts.get(up.parentName)) {
            if (up == top) return true;
        }
        return false;
    }

    /** One page of rows by "pageNum" (from 1) and "pageSize", saying whether a next page exists and which (0: none). */
    private static Map<String, Object> page(List<?> rows, Map<String, String> p) {
        int num = Math.max(1, Integer.parseInt(need(p, "pageNum", "缺少分页参数")));
        int size = Math.max(1, Integer.parseInt(need(p, "pageSize", "缺少分页参数")));
        int from = Math.min(rows.size(), (num - 1) * size), to = Math.min(rows.size(), from + size);
        return obj("hasNextPage", to < rows.size(), "nextPage", to < rows.size() ? num + 1 : 0,
                "list", new ArrayList<>(rows.subList(from, to)));
    }

    /** How many of its daily outputs a task has put out so far. */
    private int outputs(UserTask t) {
        return (int) Math.min(mTaskConfigs.get(t.configId).day, (System.currentTimeMillis() - t.start) / DAY + 1);
    }

    private boolean isFinished(UserTask t) {
        return System.currentTimeMillis() >= t.start + mTaskConfigs.get(t.configId).day * DAY;
    }

    private int holding(Account me, TaskConfig c) {
        int n = 0;
        for (UserTask t : mUserTasks) {
            if (t.owner.equals(me.name) && t.configId.equals(c.id) && !isFinished(t)) n++;
        }
        return n;
    }

    private static String num(double value) {
        return new BigDecimal(String.valueOf(value)).stripTrailingZeros().toPlainString();
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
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

    private void circleRoutes() {
        on("/front/trade/init", "成功", (p, me) -> {
            long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(), last = Long.MIN_VALUE;
            BigDecimal total = BigDecimal.ZERO, cur = BigDecimal.ZERO;
            BigDecimal[] td = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO}, yd = td.clone(); // quantity, money, highest price
            for (Trade t : mTrades) {
                total = t.status == 0 ? total.add(t.quantity) : total;
                if (t.status != 3) continue;
                if (t.done > last) {
                    last = t.done;
                    cur = t.price;
                }
                BigDecimal[] day = t.done >= today ? td : t.done >= today - DAY ? yd : null;
                if (day != null) {
                    day[0] = day[0].add(t.quantity);
                    day[1] = day[1].add(t.price.multiply(t.quantity));
                    day[2] = day[2].max(t.price);
                }
            }
            BigDecimal ydAvg = average(yd);
            return obj("ydAvgPrice", ydAvg, "tdAvgPrice", average(td), "ydMaxPrice", yd[2], "tdMaxPrice", td[2], "curPrice", cur,
                    "ydTradeQuantity", yd[0], "tdTradeQuantity", td[0], "total", total, "gain", cur.subtract(ydAvg),
                    "rangeMinPrice", mTradeRules.minPrice, "rangeMaxPrice", mTradeRules.maxPrice,
                    "startTime", mTradeRules.startTime, "endTime", mTradeRules.endTime);
        });
        on("/front/trade/getList", "成功", (p, me) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Trade t : mTrades) {
                if (t.status == 0) rows.add(orderRow(t));
            }
            return page(rows, p);
        });
        on("/front/trade/publish", "发布成功", (p, me) -> {
            BigDecimal price = amount(need(p, "price", "请输入想购买的价格"), "购买的价格不正确");
            BigDecimal quantity = amount(need(p, "quantity", "请输入购买数量"), "购买数量不正确");
            if (price.scale() > 2 || quantity.stripTrailingZeros().scale() > 0) throw new Refused("价格最多两位小数，数量须为整数");
            if (!need(p, "tradePwd", "请输入安全密码").equals(me.tradePwd)) throw new Refused("交易密码错误");
            int open = 0;
            for (Trade t : mTrades) {
                open += t.status == 0 && t.buyer.equals(me.name) ? 1 : 0;
            }
            if (open >= mTradeRules.maxOrders) throw new Refused("最多同时挂" + mTradeRules.maxOrders + "笔求购单");
            Trade t = new Trade();
            t.id = String.valueOf(mTrades.size() + 1);
            t.buyer = me.name;
            t.price = price;
            t.quantity = quantity;
            t.created = System.currentTimeMillis();
            mTrades.add(0, t);
            return null;
        });
        on("/front/trade/myOrderList", "成功", (p, me) -> {
            boolean sold = "1".equals(need(p, "status", "状态不能为空"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Trade t : mTrades) {
                if (t.buyer.equals(me.name) && (sold ? t.seller != null : t.status == 0)) rows.add(orderRow(t));
            }
            return page(rows, p);
        });
        on("/front/trade/cancelOrder", "取消成功", (p, me) -> {
            Trade t = trade(p, "orderId");
            if (!t.buyer.equals(me.name)) throw new Refused("订单不存在");
            if (t.status != 0) throw new Refused("该买单已成交，不能取消");
            t.status = -1;
            return null;
        });
        on("/front/trade/can/trade", "成功", (p, me) -> {
            canSell(trade(p, "orderId"), me);
            return "true";
        });
        on("/front/trade/toTrade", "成功", (p, me) -> {
            Trade t = trade(p, "orderId");
            return obj("price", t.price, "quantity", t.quantity, "rate", mTradeRules.rate, "zfb", switchedOn(me.aliPay),
                    "yhk", switchedOn(me.yhkPay), "wx", switchedOn(me.wxPay), "startTime", mTradeRules.startTime,
                    "endTime", mTradeRules.endTime, "off", t.status == 0 ? t.quantity : 0);
        });
        on("/front/trade/trade", "出售成功", (p, me) -> {
            Trade t = trade(p, "orderId");
            canSell(t, me);
            need(p, "code", "请输入手机验证码");
            if (!need(p, "tradePwd", "请输入安全密码").equals(me.tradePwd)) throw new Refused("交易密码错误");
            useCode(p, me.name);
            BigDecimal cost = t.quantity.add(fee(t)); // the quantity waits frozen until the buyer's payment is confirmed
            me.using = BigDecimal.valueOf(me.using).subtract(cost).doubleValue();
            me.freeze = BigDecimal.valueOf(me.freeze).add(t.quantity).doubleValue();
            t.seller = me.name;
            t.status = 1;
            t.taken = System.currentTimeMillis();
            me.box.add(0, obj("remark", "流通卖出", "createTime", time(t.taken), "money", "-" + plain(cost), "balance", me.using));
            return null;
        });
        on("/front/trade/myRecordList", "成功", (p, me) -> {
            List<Trade> mine = new ArrayList<>();
            for (Trade t : mTrades) {
                if (t.seller != null && (t.buyer.equals(me.name) || t.seller.equals(me.name))) mine.add(t);
            }
            mine.sort(Comparator.comparingLong((Trade t) -> t.taken).reversed());
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Trade t : mine) {
                rows.add(obj("id", t.id, "buy", t.buyer.equals(me.name), "buyPhoneStr", masked(t.buyer), "sellPhoneStr", masked(t.seller), "price", plain(t.price),
                        "quantity", plain(t.quantity), "money", t.price.multiply(t.quantity), "countdown", countdown(t),
                        "statusStr", statusStr(t), "createTime", time(t.taken)));
            }
            return page(rows, p);
        });
        on("/front/trade/getRecord", "成功", (p, me) -> {
            Trade t = record(p, me);
            Account buyer = mAccounts.get(t.buyer), seller = mAccounts.get(t.seller);
            PayAccount ali = switchedOn(seller.aliPay) ? seller.aliPay : null, bank = switchedOn(seller.yhkPay) ? seller.yhkPay : null;
            PayAccount payee = ali != null ? ali : bank != null ? bank : seller.wxPay; // whose name the payment must match
            return obj("isBuy", buyer == me, "record", obj("id", t.id, "orderId", t.id, "buy", buyer == me, "buyUserId", buyer.name,
                    "sellUserId", seller.name, "price", t.price, "quantity", t.quantity, "money", t.price.multiply(t.quantity),
                    "rate", fee(t), "status", t.status, "statusStr", statusStr(t), "countdown", countdown(t), "image", t.image,
                    "no", ali == null ? null : ali.no, "bankNo", bank == null ? null : bank.bankNo,
                    "wxInfo", switchedOn(seller.wxPay) ? fileUrl(seller.wxPay.pic) : null, "createTime", time(t.taken),
                    "sellPhone", seller.name, "sellPhoneStr", masked(seller.name), "sellName", payee == null ? null : payee.name,
                    "sellRealName", payee == null ? null : payee.name, "buyPhone", buyer.name, "buyPhoneStr", masked(buyer.name),
                    "buyName", buyer.realName, "buyRealName", buyer.realName));
        });
        on("/front/trade/pay", "付款成功，等待对方收款", (p, me) -> {
            Trade t = record(p, me);
            if (!t.buyer.equals(me.name) || t.status != 1) throw new Refused("该订单不能付款");
            t.image = fileUrl(need(p, "file", "请上传支付凭证"));
            t.status = 2;
            t.paid = System.currentTimeMillis();
            return null;
        });
        on("/front/trade/gathering", "收款成功，交易完成", (p, me) -> {
            Trade t = record(p, me);
            if (!t.seller.equals(me.name) || t.status != 2) throw new Refused("该订单不能收款");
            Account buyer = mAccounts.get(t.buyer);
            me.freeze = BigDecimal.valueOf(me.freeze).subtract(t.quantity).doubleValue();
            buyer.using = BigDecimal.valueOf(buyer.using).add(t.quantity).doubleValue();
            t.status = 3;
            t.done = System.currentTimeMillis();
            buyer.box.add(0, obj("remark", "流通买入", "createTime", time(t.done), "money", "+" + plain(t.quantity), "balance", buyer.using));
            return null;
        });
        on("/front/trade/appeal", "申诉成功", (p, me) -> {
            Trade t = record(p, me);
            if (!t.seller.equals(me.name) || t.status != 2) throw new Refused("该订单不能申诉");
            t.appeal = need(p, "content", "请输入申诉内容");
            t.status = 5;
            return null;
        });
    }

    /** The order named by parameter key. */
    private Trade trade(Map<String, String> p, String key) {
        String id = need(p, key, "订单不存在");
        for (Trade t : mTrades) {
            if (t.id.equals(id)) return t;
        }
        throw new Refused("订单不存在");
    }

    /** The trade record named by "recordId" that me bought or sold. */
    private Trade record(Map<String, String> p, Account me) {
        Trade t = trade(p, "recordId");
        if (t.seller == null || !t.buyer.equals(me.name) && !t.seller.equals(me.name)) throw new Refused("记录不存在");
        return t;
    }

    /** Refuses me selling to t unless it is someone else's open order, me can be paid (a bound account switched on) and holds its quantity and fee. */
    private void canSell(Trade t, Account me) {
        if (t.status != 0) throw new Refused("该买单已成交或已取消");
        if (t.buyer.equals(me.name)) throw new Refused("不能出售给自己的买单");
        if (!switchedOn(me.aliPay) && !switchedOn(me.yhkPay) && !switchedOn(me.wxPay)) throw new Refused("请先绑定收款账户");
        if (BigDecimal.valueOf(me.using).compareTo(t.quantity.add(fee(t))) < 0) throw new Refused("如意宝余额不足");
    }

    private static boolean switchedOn(PayAccount a) {
        return a != null && a.status == 1;
    }

    private BigDecimal fee(Trade t) {
        return t.quantity.multiply(BigDecimal.valueOf(mTradeRules.rate));
    }

    private Map<String, Object> orderRow(Trade t) {
        return obj("id", t.id, "userId", t.buyer, "userName", masked(t.buyer), "price", plain(t.price), "quantity", plain(t.quantity),
                "totalAmount", t.price.multiply(t.quantity), "statusStr", statusStr(t), "createTime", time(t.created));
    }

    private static String statusStr(Trade t) {
        return new String[]{"已取消", "求购中", "待付款", "待收款", "完成", "已取消", "申诉"}[t.status + 1];
    }

    /** Time left to pay (status 1) or to confirm the payment (status 2), two hours each, in ms. */
    private static long countdown(Trade t) {
        long from = t.status == 1 ? t.taken : t.status == 2 ? t.paid : 0;
        return Math.max(0, from + 2 * 3600 * 1000L - System.currentTimeMillis());
    }

    /** Average price of a day's {quantity, money, highest price}. */
    private static BigDecimal average(BigDecimal[] day) {
        return day[0].signum() == 0 ? BigDecimal.ZERO : day[1].divide(day[0], 2, RoundingMode.HALF_UP);
    }

    private static BigDecimal amount(String value, String msg) {
        try {
            BigDecimal v = new BigDecimal(value);
            if (v.signum() > 0) return v;
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new Refused(msg);
    }

    private static String masked(String phone) {
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    private static String plain(BigDecimal value) {
        return value.stripTrailingZeros().toPlainString();
    }

    private void homeMoreRoutes() {
        on("/front/grab/user/grab/time", "成功", (p, me) -> String.valueOf(me.grabTimes));
        on("/front/grab/add/grab/times", "获取成功", (p, me) -> {
            me.grabTimes++;
            return null;
        });
        on("/front/grab/list/user", "成功", (p, me) -> {
            List<Object> rows = new ArrayList<>();
            for (Account a : invited(me, true)) {
                rows.add(obj("userId", a.name, "userName", a.name, "profit", num(a.reserve), "headImg", fileUrl(a.image),
                        "grabStatus", me.grabbed.contains(a.name) ? 1 : 0));
            }
            Map<String, Object> page = page(rows, p);
            int size = Integer.parseInt(p.get("pageSize"));
            page.put("pages", (rows.size() + size - 1) / size);
            return page;
        });
        on("/front/grab/grab", "偷取成功", (p, me) -> {
            Account friend = mAccounts.get(need(p, "grabUserId", "请选择好友"));
            if (friend == null || !invited(me, true).contains(friend)) throw new Refused("该用户不是您的好友");
            if (me.grabbed.contains(friend.name)) throw new Refused("今天已偷取过该好友");
            if (me.grabTimes <= 0) throw new Refused("当前偷取次数已经用尽");
            double take = new BigDecimal(friend.reserve / 10).setScale(2, RoundingMode.DOWN).doubleValue();
            if (take <= 0) throw new Refused("该好友的储备库是空的");
            me.grabTimes--;
            me.grabbed.add(friend.name);
            friend.reserve -= take;
            me.reserve += take;
            return num(take);
        });
        on("/front/grab/grabInfo", "成功", (p, me) -> obj("name", me.name, "grabQuantity", Double.parseDouble(num(me.reserve))));
        on("/front/task/get/mill/time", "成功", (p, me) -> String.valueOf(Math.max(0, me.storeDue - System.currentTimeMillis())));
        on("/front/grab/grabStatus", "成功", (p, me) -> String.valueOf(me.storeDue > 0 && me.storeDue <= System.currentTimeMillis()));
        on("/front/grab/selfGrab", "收取成功", (p, me) -> {
            if (me.storeDue == 0 || me.storeDue > System.currentTimeMillis()) throw new Refused("未到收取时间");
            me.storeDue = 0;
            me.reserve += STORE_BOXES;
            return null;
        });
        on("/front/task/check/count/down", "倒计时中", (p, me) -> {
            if (me.storeDue <= System.currentTimeMillis()) throw new Refused("储备库未开启");
            return null;
        });
        on("/search/question/check/open", "成功", (p, me) -> String.valueOf(me.storeDue == 0));
        on("/search/question/get/question", "成功", (p, me) -> {
            if (me.storeDue != 0) throw new Refused("储备库已开启");
            List<Object> rows = new ArrayList<>();
            for (Question q : mSeed.questions) rows.add(obj("id", q.id, "question", q.question, "answerList", q.answerList));
            return rows;
        });
        on("/search/question/submit/answer", "成功", (p, me) -> {
            String id = need(p, "questionId", "请选择题目"), answer = need(p, "answer", "请回答问题");
            for (Question q : mSeed.questions) {
                if (!q.id.equals(id)) continue;
                if (q.answer.equals(answer)) me.rightAnswers++;
                return String.valueOf(q.answer.equals(answer));
            }
            throw new Refused("题目不存在");
        });
        on("/front/task/open/task", "开启成功", (p, me) -> {
            if (me.storeDue != 0) throw new Refused("储备库已开启");
            if (me.rightAnswers < 3) throw new Refused("答对3题才能开启储备库");
            me.rightAnswers = 0;
            me.storeDue = System.currentTimeMillis() + STORE_HOURS * 3600 * 1000L;
            return null;
        });
        on("/search/get/frag/info", "成功", (p, me) -> obj("content", mSeed.taskNotice));
        on("/front/part/time/init", "成功", (p, me) -> {
            List<Object> rows = new ArrayList<>();
            for (PartTimeTask t : mSeed.partTimeTasks) {
                rows.add(obj("id", t.id, "name", t.name, "type", t.type, "contribution", t.contribution, "circulation", t.circulation,
                        "path", t.path, "baseLink", t.baseLink, "hasSee", me.seen.getOrDefault(t.id, 0), "hasComplete", isDone(t, me)));
            }
            return obj("contribution", me.contribution, "circulation", me.circulation, "fragmentInfo", rows);
        });
        on("/front/part/time/update/link/see", "成功", (p, me) -> {
            PartTimeTask t = videoTask(p.get("fragId"));
            me.seen.put(t.id, Math.min(t.baseLink, me.seen.getOrDefault(t.id, 0) + 1));
            return String.valueOf(me.seen.get(t.id));
        });
        on("/front/part/time/get/link/reward", "领取成功", (p, me) -> {
            PartTimeTask t = videoTask(p.get("fragId"));
            if (me.received.contains(t.id)) throw new Refused("该任务已完成");
            if (me.seen.getOrDefault(t.id, 0) < t.baseLink) throw new Refused("观看次数不足，暂不能领取");
            reward(me, t);
            return null;
        });
        on("/front/part/time/get/brunch/fragment", "成功", (p, me) -> {
            List<Object> rows = new ArrayList<>();
            for (PartTimeTask b : partTimeTask(p.get("fragId")).brunches) {
                rows.add(obj("id", b.id, "name", b.name, "contribution", b.contribution, "circulation", b.circulation,
                        "rooibos", b.rooibos, "baseNum", b.baseNum, "hasSubCount", progress(me, b), "hasReceive", me.received.contains(b.id)));
            }
            return rows;
        });
        on("/front/part/time/receive/award", "领取成功", (p, me) -> {
            String id = need(p, "brunchId", "请选择任务");
            for (PartTimeTask t : mSeed.partTimeTasks) {
                for (PartTimeTask b : t.brunches) {
                    if (!b.id.equals(id)) continue;
                    if (me.received.contains(id)) throw new Refused("已领取过该奖励");
                    if (progress(me, b) < b.baseNum) throw new Refused("任务未完成，暂不能领取");
                    reward(me, b);
                    me.using += b.rooibos;
                    return null;
                }
            }
            throw new Refused("任务不存在");
        });
    }

    private PartTimeTask partTimeTask(String id) {
        for (PartTimeTask t : mSeed.partTimeTasks) {
            if (t.id.equals(id)) return t;
        }
        throw new Refused("任务不存在");
    }

    private PartTimeTask videoTask(String id) {
        PartTimeTask t = partTimeTask(id);
        if (t.type != 1003 && t.type != 1004) throw new Refused("该任务不是观看任务");
        return t;
    }

    /** How far a branch is: its task's circulations (transfers sent) or shares (members invited). */
    private int progress(Account me, PartTimeTask brunch) {
        int n = 0;
        boolean circulate = mSeed.partTimeTasks.stream().anyMatch(t -> t.type == 1001 && t.brunches.contains(brunch));
        if (circulate) {
            for (Transfer t : mTransfers) n += me.name.equals(t.from) ? 1 : 0;
        } else {
            n = invited(me, true).size();
        }
        return Math.min(n, brunch.baseNum);
    }

    private boolean isDone(PartTimeTask t, Account me) {
        if (t.brunches.isEmpty()) return me.received.contains(t.id);
        for (PartTimeTask b : t.brunches) {
            if (!me.received.contains(b.id)) return false;
        }
        return true;
    }

    private static void reward(Account me, PartTimeTask t) {
        me.received.add(t.id);
        me.contribution = num(Double.parseDouble(me.contribution) + Double.parseDouble(t.contribution));
        me.circulation = num(Double.parseDouble(me.circulation) + Double.parseDouble(t.circulation));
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
        sendBytes(ex, path, out, 404);
    }

    /** GET /create-qr-code/?size=WxH&data=TEXT: a PNG QR code of TEXT, W by H pixels (the app_qr_code_url setting). */
    private void serveQrCode(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex);
        byte[] out = null;
        try {
            String[] size = p.getOrDefault("size", "").split("x");
            BitMatrix m = new QRCodeWriter().encode(p.get("data"), BarcodeFormat.QR_CODE, Integer.parseInt(size[0]), Integer.parseInt(size[size.length - 1]));
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            out = png.toByteArray();
        } catch (WriterException | RuntimeException e) {
            System.out.println("[backend] QR code for " + p + " cannot be made: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", "image/png");
        sendBytes(ex, "/create-qr-code/ " + p, out, 400);
    }

    /** Answers a GET of what with out, or with the status failed and no body when out is null. */
    private static void sendBytes(HttpExchange ex, String what, byte[] out, int failed) throws IOException {
        System.out.println("[backend] GET " + what + (out == null ? " -> " + failed : " -> " + out.length + " bytes"));
        ex.sendResponseHeaders(out == null ? failed : 200, out == null ? -1 : out.length);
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
