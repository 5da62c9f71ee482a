/*
 * Stand-in for the SDK's platform server, the sign-in and billing service that com.fz.sdk reaches at
 * SdkUtils.baseUrl + "/sdk/..." and the com.dorratia.cdk layer at its host + path + "/" + snKey.
 * The real server can't be had here. This is a plain stand-in on the JDK's com.sun.net.httpserver,
 * plain HTTP bound to 127.0.0.1 only. It keeps accounts, SMS codes, tokens, gifts, rebates and
 * orders in memory and computes every answer from the requests it gets. The SDK can't pay an
 * order: it stays unpaid until a test calls markPaid.
 *
 * Replies are HTTP 200 with {"code","msg","data"}. Success is 1 on /sdk/... and 0 on the dorratia
 * paths; a refusal is 0 on /sdk/... and 1 on the dorratia paths. A request that carries
 * a "token" header gets -1 if that token was expired (expireToken, or issued while the setting
 * newTokensExpired is true) and -3 if it is unknown; else the token names the account (without
 * the header, the body's openId does).
 * /sdk/token/refreshToken then issues a new pair, and the expired token stays refused.
 * Login-type replies carry timestamp and sign, which /login/index/{snKey} checks. Body fields
 * the SDK's code does not name: phone login sends phone + smsCode, rebate info the date as
 * applyTime (yyyy-MM-dd, default today). Unknown paths get HTTP 404.
 * It also serves pages (/pages/{user-agreement,privacy-policy,customer,notice,update}.html,
 * /cashier/{orderNo}) and PNG images (/images/{name}.png) made in code.
 *
 * For tests (in-process): start(0) or start(0, latestVersionCode), url(), stop(), smsCode(phone),
 * markPaid(orderNo) (the stand-in's order number, or the game's), lastOrderNo(),
 * expireToken(token), requests(), and set(key, value) for the settings in the constructor.
 * Alone: java stub.server.PlatformServer [port, default 8765] [latest versionCode, default 0].
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class PlatformServer {

    /** One recorded request; header names are lower case. */
    public record Request(String method, String path, String query, Map<String, String> headers, String body) {
        public String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        /** The body as a JSON object (empty when the body is not one). */
        public JsonObject json() {
            return parse(body);
        }
    }

    static class Account {
        String openId, accountCode, password = "", phone = "", platformId;
        int age = -1;
        boolean destroyed;
        final Map<Integer, String> giftCodes = new HashMap<>();
        final Set<String> rebates = new HashSet<>();
    }

    static class Order {
        String orderNo, gameOrderNo, productName;
        int amount;
        Account account; // set for orders of /sdk/pay/create, null for the dorratia layer's
        LocalDate paidOn;
    }

    /** A refusal; code null means the layer's own failure code. */
    static class Refusal extends RuntimeException {
        final Integer code;
        Refusal(Integer code, String msg) { super(msg); this.code = code; }
    }

    /** A rebate task: taskType 1 daily, 2 cumulative; gift i has id taskId * 10 + i + 1. */
    record Task(int taskId, int taskType, int rewardType, int... conditions) {}

    static final Task[] TASKS = {new Task(1, 1, 1, 6, 30, 98), new Task(2, 2, 2, 100, 500)};
    static final String[] GIFTS = {"新手礼包", "钻石x100，金币x10000", "绑定手机礼包", "体力x50，高级招募券x1"};
    static final long DAYS_30 = 30L * 86_400_000;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final int latestVersionCode;
    private final String secret = UUID.randomUUID().toString();
    private final Random random = new Random();
    private final long startedAt = System.currentTimeMillis();
    private final List<Request> requests = new ArrayList<>();
    private final Map<String, Object> settings = new LinkedHashMap<>();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, Account> refreshTokens = new HashMap<>();
    private final Set<String> expired = new HashSet<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();

    private PlatformServer(int port, int latestVersionCode) throws Exception {
        this.latestVersionCode = latestVersionCode;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        String u = url();
        // Settings the replies are built from; set(key, value) changes them. Switch config (/sdk/switchs/all):
        settings.putAll(map("loginMode", "phone,accountLogin,fastCreate", "payType", "wxPay,aliPay", "paySwitch", 1,
                "wxXyxPay", 0, "customSwitchs", "", "suspensionSwitchs", "customerService,privacyProtocol,userProtocol,"
                + "destroyAccount,switchingAccount,changePassword,bindPhone,giftCenter,rebateApply",
                "floatingIcon", u + "/images/float.png", "verticalImage", u + "/images/vertical.png",
                "acrossImage", u + "/images/across.png"));
        // Protocol and customer-service config:
        settings.putAll(map("userProtocol", u + "/pages/user-agreement.html", "privacyProtocol",
                u + "/pages/privacy-policy.html", "selection_mode", 1, "webCustomer", u + "/pages/customer.html",
                "qrcodeCustomer", u + "/images/qrcode.png", "wxCommonName", "官方客服",
                "wxCommonCustomerUrl", u + "/pages/customer.html"));
        // Login replies (ask for real name, limit minors, a minor's play time left in s = indulgeCd), the game
        // this platform serves, /ext/getIsGamePay's isGamePay, the post-login notice ("picture", "text" or
        // "none"), and whether the tokens it issues are already expired:
        settings.putAll(map("realNameSwitchs", true, "indulgeSwitchs", true, "minorPlaySeconds", 3600, "gameId", 2001,
                "isGamePay", 0, "notice", "picture", "newTokensExpired", false));
        server.start();
    }

    public static PlatformServer start(int port) {
        return start(port, 0);
    }

    /** latestVersionCode: the version check offers an update to any versionCode below it. */
    public static PlatformServer start(int port, int latestVersionCode) {
        try {
            return new PlatformServer(port, latestVersionCode);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        PlatformServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765,
                args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("Platform server stand-in on " + s.url() + " (stop with Ctrl-C)");
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS code issued for the phone (null if none), as the user reads it on the phone. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Marks the order paid, and the platform order it pays for (its gameOrderNo), if any. */
    public synchronized void markPaid(String orderNo) {
        List<Order> hits = orders.stream()
                .filter(o -> o.orderNo.equals(orderNo) || o.gameOrderNo.equals(orderNo)).toList();
        if (hits.isEmpty()) throw new IllegalArgumentException("no order " + orderNo);
        for (Order o : hits) {
            for (Order p : orders) {
                if (p == o || p.orderNo.equals(o.gameOrderNo)) p.paidOn = LocalDate.now();
            }
        }
    }

    /** The stand-in's number of the last order created (either layer), or null. */
    public synchronized String lastOrderNo() {
        return orders.isEmpty() ? null : orders.get(orders.size() - 1).orderNo;
    }

    /** Requests with this token then get -1 until the client uses a refreshed one. */
    public synchronized void expireToken(String token) {
        expired.add(token);
    }

    public synchronized List<Request> requests() {
        return new ArrayList<>(requests);
    }

    public synchronized PlatformServer set(String key, Object value) {
        if (!settings.containsKey(key)) throw new IllegalArgumentException("no setting " + key);
        settings.put(key, value);
        return this;
    }

    // ---------------------------------------------------------------- transport

    private void handle(HttpExchange ex) {
        try (ex) {
            String path = ex.getRequestURI().getRawPath(), query = ex.getRequestURI().getRawQuery();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> headers = new LinkedHashMap<>();
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(Locale.ROOT), String.join(",", v)));
            int status = 200;
            String type = "application/json; charset=utf-8";
            byte[] out;
            synchronized (this) {
                requests.add(new Request(ex.getRequestMethod(), path, query, headers, body));
                if (path.startsWith("/images/") && path.endsWith(".png")) {
                    type = "image/png";
                    out = png(path.substring(8, path.length() - 4));
                } else if (path.startsWith("/pages/") || path.startsWith("/cashier/")) {
                    type = "text/html; charset=utf-8";
                    String html = page(path, query);
                    if (html == null) status = 404;
                    out = (html == null ? "not found" : html).getBytes(StandardCharsets.UTF_8);
                } else {
                    Map<String, Object> reply =
                            api(path.replaceAll("/+$", ""), query, headers.get("token"), parse(body));
                    if (reply == null) {
                        status = 404;
                        reply = reply(0, "no such endpoint: " + path, null);
                    }
                    out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
                }
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, out.length);
            ex.getResponseBody().write(out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Map<String, Object> api(String path, String query, String token, JsonObject b) {
        boolean sdk = path.startsWith("/sdk/");
        try {
            return sdk ? sdk(path.substring(4), query, token, b) : dorratia(path, b);
        } catch (Refusal r) {
            return reply(r.code != null ? r.code : sdk ? 0 : 1, r.getMessage(), null);
        }
    }

    // ---------------------------------------------------------------- com.fz.sdk: /sdk/...

    private Map<String, Object> sdk(String p, String query, String token, JsonObject b) {
        Account user = null;
        if (token != null) {
            if (expired.contains(token)) throw new Refusal(-1, "token已过期");
            user = tokens.get(token);
            if (user == null) throw new Refusal(-3, "token无效，请重新登录");
        }
        String last = p.substring(p.lastIndexOf('/') + 1);
        switch (p) {
            case "/report/active", "/reportRecord/logs":
                return ok("已记录", Map.of());
            case "/version/android": {
                int vc = num(b, "versionCode", 0);
                return ok("ok", vc >= latestVersionCode ? map("adDownloadUrl", "") : map("adDownloadUrl",
                        url() + "/pages/update.html?versionCode=" + latestVersionCode, "forceUpdate", 0,
                        "updateInfo", "发现新版本（" + latestVersionCode + "），当前版本 " + vc + "，请更新后继续游戏。"));
            }
            case "/sms/send": {
                String phone = phone(b);
                if ("bindPhone".equals(str(b, "template")) && find(x -> x.phone.equals(phone)) != null)
                    throw new Refusal(null, "该手机号已绑定其他账号");
                smsCodes.put(phone, String.format("%06d", random.nextInt(1_000_000)));
                return ok("验证码已发送", Map.of());
            }
            case "/login/account": {
                Account a = find(x -> x.accountCode.equals(str(b, "accountCode")));
                if (a == null) throw new Refusal(null, "账号不存在");
                if (a.password.isEmpty() || !a.password.equals(str(b, "accountPassword")))
                    throw new Refusal(null, "账号或密码错误");
                return login(a, false, b, "登录成功");
            }
            case "/loginAccount/create/fastAccount": {
                Account a = newAccount();
                a.password = code("abcdefghjkmnpqrstuvwxyz", 2) + code("23456789", 6);
                return login(a, true, b, "注册成功");
            }
            case "/login/phone": {
                String phone = phone(b);
                checkSms(phone, b);
                Account a = find(x -> x.phone.equals(phone));
                boolean created = a == null;
                if (created) {
                    a = newAccount();
                    a.phone = phone;
                }
                return login(a, created, b, "登录成功");
            }
            case "/login/token":
                return login(need(user, b), false, b, "登录成功");
            case "/token/refreshToken": {
                Account a = refreshTokens.get(str(b, "refreshToken"));
                if (a == null) throw new Refusal(null, "refreshToken无效");
                String[] pair = issue(a);
                return ok("ok", Map.of("token", pair[0], "refreshToken", pair[1]));
            }
            case "/user/bindPhone": {
                Account a = need(user, b);
                String phone = phone(b);
                Account other = find(x -> x.phone.equals(phone));
                if (other != null && other != a) throw new Refusal(null, "该手机号已绑定其他账号");
                checkSms(phone, b);
                a.phone = phone;
                return login(a, false, b, "绑定成功");
            }
            case "/user/findPassword/phone", "/user/findPassword/token": {
                // .../token: the phone bound to the token's account; .../phone: any phone.
                String phone = phone(b);
                if (p.endsWith("token") && !phone.equals(need(user, b).phone)) throw new Refusal(null, "手机号与绑定手机号不一致");
                checkSms(phone, b);
                Account a = find(x -> x.phone.equals(phone));
                // Without an account the reply has no accountCode/token: the SDK then offers phone login.
                return a == null ? ok("该手机号未注册账号，请使用手机号登录", Map.of("phone", phone)) : login(a, false, b, "验证成功");
            }
            case "/user/setPassword": {
                Account a = need(user, b);
                if (!a.accountCode.equals(str(b, "accountCode"))) throw new Refusal(null, "账号不匹配");
                String pw = str(b, "password");
                if (pw.length() < 6 || pw.length() > 20) throw new Refusal(null, "密码须为6-20位");
                a.password = pw;
                return ok("密码设置成功", Map.of());
            }
            case "/user/destroy": {
                Account a = need(user, b);
                a.destroyed = true;
                tokens.values().removeIf(x -> x == a);
                refreshTokens.values().removeIf(x -> x == a);
                return ok("账号已注销", Map.of());
            }
            case "/realName/check":
                return realName(need(user, b), b);
            case "/gifts":
                return ok("ok", gifts(need(user, b)));
            case "/indulge/payCheck": {
                int age = num(b, "age", -1);
                if (age <= 0) throw new Refusal(null, "请先完成实名认证后再充值");
                if (age < 18) throw new Refusal(null, "根据防沉迷规定，未满18周岁（当前" + age + "周岁）的用户暂不能充值");
                return ok("ok", Map.of());
            }
            case "/pay/ext/orderState": {
                Order o = null;
                for (Order x : orders) if (x.account != null && x.gameOrderNo.equals(str(b, "gameOrderNo"))) o = x;
                if (o == null) throw new Refusal(null, "订单不存在");
                if (o.paidOn == null) throw new Refusal(null, "订单未支付");
                return ok("支付成功", Map.of("isReport", true, "amount", o.amount, "orderNo", o.orderNo));
            }
            case "/rebate/info":
                return ok("ok", rebateInfo(need(user, b), date(b)));
            case "/rebate/apply/add":
                return rebateApply(need(user, b), b);
            case "/rebate/apply/notice":
                return ok("ok", Map.of("title", "返利规则", "content", rebateRules()));
        }
        if (p.startsWith("/switchs/login/")) return ok("ok", settings.get("loginMode"));
        if (p.startsWith("/switchs/pay/"))
            return ok("ok", Arrays.asList(String.valueOf(settings.get("payType")).split(",")));
        if (p.startsWith("/switchs/all/")) {
            Map<String, Object> d = pick("acrossImage", "customSwitchs", "floatingIcon", "loginMode", "paySwitch",
                    "payType", "suspensionSwitchs", "verticalImage", "wxXyxPay");
            d.put("gamePackageId",
                    last.matches("[1-9]\\d{0,8}") ? Integer.parseInt(last) : num(b, "gamePackageId", -1));
            return ok("ok", d);
        }
        if (p.startsWith("/protocol/")) return ok("ok", pick("userProtocol", "privacyProtocol", "selection_mode"));
        if (p.startsWith("/customer/"))
            return ok("ok", pick("webCustomer", "qrcodeCustomer", "wxCommonName", "wxCommonCustomerUrl"));
        // The notice's ids come as /get/{appId}/{userId}.
        if (p.startsWith("/notice/popup/get"))
            return ok("ok", notice(p.substring(17)));
        if (p.startsWith("/gifts/")) return claimGift(need(user, b), last);
        if (p.startsWith("/pay/create/")) return createOrder(need(user, b), p.substring(12), b);
        return null;
    }

    private Map<String, Object> login(Account a, boolean created, JsonObject b, String msg) {
        String[] pair = issue(a);
        int ts = (int) (System.currentTimeMillis() / 1000);
        Map<String, Object> d = map("openId", a.openId, "gameId", settings.get("gameId"), "token", pair[0],
                "refreshToken", pair[1], "timestamp", ts, "sign", md5(a.openId + "|" + ts + "|" + secret),
                "accountName", a.accountCode, "accountCode", a.accountCode,
                "accountPassword", created ? a.password : "", "phone", a.phone, "age", a.age,
                "realNameResult", a.age >= 0 ? 1 : 0, "newUser", created, "gamePackageId", str(b, "gamePackageId"),
                "loginExt", "", "gameUrl", "");
        d.putAll(indulge(a.age));
        return ok(msg, d);
    }

    private Map<String, Object> indulge(int age) {
        Map<String, Object> d = pick("realNameSwitchs", "indulgeSwitchs");
        if (age > 0 && age < 18) {
            int cd = ((Number) settings.get("minorPlaySeconds")).intValue();
            d.put("indulgeCd", cd);
            d.put("indulgeMsg", "您是未成年用户，本次还可游戏" + (cd / 60) + "分钟，请合理安排游戏时间。");
        }
        return d;
    }

    private Map<String, Object> realName(Account a, JsonObject b) {
        String name = str(b, "realName").trim(), id = str(b, "idCard").trim();
        if (name.length() < 2) throw new Refusal(null, "请输入真实姓名");
        LocalDate birth;
        try {
            if (!id.matches("\\d{17}[\\dXx]")) throw new IllegalArgumentException();
            birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (Exception e) {
            throw new Refusal(null, "身份证号码格式不正确");
        }
        if (birth.isAfter(LocalDate.now())) throw new Refusal(null, "身份证号码格式不正确");
        a.age = Period.between(birth, LocalDate.now()).getYears();
        Map<String, Object> d = indulge(a.age);
        d.put("age", a.age);
        d.put("realNameResult", 1);
        return ok("实名认证成功", d);
    }

    /** The notice of the "notice" setting; a text notice has no picture, and "none" has no data. */
    private Map<String, Object> notice(String ids) {
        Object kind = settings.get("notice");
        if ("none".equals(kind)) return null;
        boolean picture = "picture".equals(kind);
        String[] parts = Arrays.stream(ids.split("/")).filter(s -> !s.isEmpty()).toArray(String[]::new);
        String user = parts.length > 1 ? parts[1] : parts.length > 0 ? parts[0] : "";
        return map("id", picture ? 1 : 2, "type", 1, "title", "游戏公告", "content", "<p>欢迎回来" + (user.isEmpty() ? "" : "，" + user)
                + "！</p><p>新版本活动已开启，充值即可参与返利。</p>", "btnContent", "查看详情", "jumpUrl", url() + "/pages/notice.html",
                "pictureUrl", picture ? url() + "/images/notice.png" : "", "popFrequency", 3, "popTimes", 0, "popInterval", 60,
                "interfereStatus", 0);
    }

    private List<Map<String, Object>> gifts(Account a) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < GIFTS.length / 2; i++) {
            int id = i + 1;
            String code = a.giftCodes.get(id);
            // Gift 2 needs a bound phone; status 1 = can claim, 2 = conditions not met, 3 = claimed.
            list.add(map("id", id, "gameId", settings.get("gameId"), "name", GIFTS[2 * i], "content", GIFTS[2 * i + 1],
                    "code", code == null ? "" : code, "status", code != null ? 3 : id == 2 && a.phone.isEmpty() ? 2 : 1,
                    "type", 1, "limitCategory", 1, "startTime", startedAt, "endTime", startedAt + DAYS_30));
        }
        return list;
    }

    private Map<String, Object> claimGift(Account a, String idText) {
        Map<String, Object> gift = gifts(a).stream().filter(g -> String.valueOf(g.get("id")).equals(idText))
                .findFirst().orElseThrow(() -> new Refusal(null, "礼包不存在"));
        int status = (Integer) gift.get("status");
        if (status == 3) throw new Refusal(null, "礼包已领取，请勿重复领取");
        if (status == 2) throw new Refusal(null, "未满足领取条件");
        String code = "GIFT" + idText + "-" + code("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 8);
        a.giftCodes.put((Integer) gift.get("id"), code);
        return ok("领取成功", code);
    }

    private Map<String, Object> createOrder(Account a, String type, JsonObject b) {
        Order o = newOrder(b);
        o.account = a;
        Map<String, Object> d = map("orderNo", o.orderNo, "amount", o.amount);
        switch (type) {
            case "wxPay/h5Weixin" ->
                    d.put("h5WeixinUrl", "weixin://wap/pay?prepayid=" + o.orderNo + "&amount=" + o.amount);
            case "aliPay/h5" -> d.put("body", url() + "/cashier/" + o.orderNo);
            case "wxPay/jsapiQrcode" -> d.put("codeUrl", "weixin://wxpay/bizpayurl?pr=" + o.orderNo);
            case "aliPay/native" -> d.put("codeUrl", url() + "/cashier/" + o.orderNo);
            default -> {
                orders.remove(o);
                throw new Refusal(null, "不支持的支付方式：" + type);
            }
        }
        return ok("下单成功", d);
    }

    private Order newOrder(JsonObject b) {
        int amount = num(b, "amount", 0);
        if (amount <= 0) throw new Refusal(null, "订单金额错误");
        if (str(b, "gameOrderNo").isEmpty()) throw new Refusal(null, "缺少游戏订单号");
        Order o = new Order();
        o.orderNo = "P" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE)
                + String.format("%06d", orders.size() + 1);
        o.gameOrderNo = str(b, "gameOrderNo");
        o.amount = amount;
        o.productName = str(b, "productName");
        orders.add(o);
        return o;
    }

    /** Amount paid (yuan) by the account on the date, or in all (date null). */
    private double paid(Account a, LocalDate date) {
        return orders.stream()
                .filter(o -> o.account == a && o.paidOn != null && (date == null || date.equals(o.paidOn)))
                .mapToInt(o -> o.amount).sum() / 100.0;
    }

    private Map<String, Object> rebateInfo(Account a, LocalDate date) {
        List<Map<String, Object>> tasks = new ArrayList<>();
        for (Task t : TASKS) {
            List<Map<String, Object>> gifts = new ArrayList<>();
            for (int i = 0; i < t.conditions().length; i++) {
                gifts.add(Map.of("giftId", t.taskId() * 10 + i + 1, "condition", t.conditions()[i],
                        "content", (t.taskType() == 1 ? "单日充值" : "累计充值") + t.conditions()[i] + "元返利礼包",
                        "state", rebateState(a, t, i, date)));
            }
            tasks.add(map("gameId", settings.get("gameId"), "taskId", t.taskId(), "taskType", t.taskType(),
                    "rewardType", t.rewardType(), "taskStartTime", day(0), "taskStopTime", day(30),
                    "rebateGifts", gifts));
        }
        return map("dayTotalAmount", paid(a, date), "totalAmount", paid(a, null), "startTime", startedAt,
                "endTime", startedAt + DAYS_30, "rebateTaskVos", tasks);
    }

    /** 2 can apply, -2 amount short, 0 applied (awaiting delivery), -3 another tier of the day chosen. */
    private int rebateState(Account a, Task t, int i, LocalDate date) {
        String day = t.taskType() == 1 ? ":" + date : "";
        if (a.rebates.contains(t.taskId() + ":" + (t.taskId() * 10 + i + 1) + day)) return 0;
        if (t.rewardType() == 1 && a.rebates.stream().anyMatch(k -> k.startsWith(t.taskId() + ":") && k.endsWith(day)))
            return -3;
        return paid(a, t.taskType() == 1 ? date : null) >= t.conditions()[i] ? 2 : -2;
    }

    private Map<String, Object> rebateApply(Account a, JsonObject b) {
        int taskId = num(b, "taskId", 0), giftId = num(b, "giftId", 0);
        LocalDate date = date(b);
        for (Task t : TASKS) {
            int i = giftId - t.taskId() * 10 - 1;
            if (t.taskId() != taskId || i < 0 || i >= t.conditions().length) continue;
            switch (rebateState(a, t, i, date)) {
                case 0 -> throw new Refusal(null, "该档位已申请，请勿重复申请");
                case -3 -> throw new Refusal(null, "当日礼包仅限选择一份领取");
                case -2 -> throw new Refusal(null, "充值金额未达到申请条件");
                default -> a.rebates.add(taskId + ":" + giftId + (t.taskType() == 1 ? ":" + date : ""));
            }
            return ok("申请成功", Map.of());
        }
        throw new Refusal(null, "返利礼包不存在");
    }

    private String rebateRules() {
        StringBuilder sb = new StringBuilder("<p>活动时间：" + day(0) + " 至 " + day(30) + "</p>");
        for (Task t : TASKS) {
            sb.append("<p>").append(t.taskType() == 1 ? "单日充值满" : "累计充值满");
            for (int c : t.conditions()) sb.append(' ').append(c).append("元");
            sb.append("，可申请对应档位礼包；").append(t.rewardType() == 1 ? "每个自然日仅限选择一份。" : "每个档位限领一次。").append("</p>");
        }
        return sb.append("<p>申请后礼包将在3个工作日内发放。</p>").toString();
    }

    // ---------------------------------------------------------------- com.dorratia.cdk: path/{snKey}

    private Map<String, Object> dorratia(String path, JsonObject b) {
        String[] s = path.split("/");
        if (s.length < 3 || s.length > 4) return null;
        String op = s[1] + "/" + s[2], snKey = s.length == 4 ? s[3] : "";
        switch (op) {
            case "login/params":
                return reply(0, "ok", Map.of("snKey", snKey, "gameId", settings.get("gameId")));
            case "issueExt/addDeviceInfo":
                return reply(0, "已记录", Map.of());
            case "ext/getIsGamePay":
                return reply(0, "ok", Map.of("isGamePay", settings.get("isGamePay")));
            case "login/index": {
                // Verifies the channel login (openId, timestamp, sign of a /sdk login reply).
                Account a = accounts.get(str(b, "openId"));
                if (a == null || a.destroyed
                        || !md5(a.openId + "|" + str(b, "timestamp") + "|" + secret).equals(str(b, "sign")))
                    throw new Refusal(null, "登录校验失败");
                if (a.platformId == null) a.platformId = "ht" + md5(snKey + "|" + a.openId).substring(0, 16);
                int ts = (int) (System.currentTimeMillis() / 1000);
                return reply(0, "登录成功", map("openId", a.platformId, "snOpenId", a.openId, "timestamp", ts,
                        "sign", md5(a.platformId + "|" + a.openId + "|" + ts + "|" + secret), "snKey", snKey,
                        "snUserInfoJson", GSON.toJson(map("accountCode", a.accountCode, "age", a.age))));
            }
            case "pay/create": {
                if (find(x -> str(b, "openId").equals(x.platformId)) == null) throw new Refusal(null, "用户未登录");
                Order o = newOrder(b);
                return reply(0, "下单成功", map("orderNo", o.orderNo, "gameOrderNo", o.gameOrderNo, "amount", o.amount,
                        "productName", o.productName));
            }
            case "innerExt/checkOrderStatus": {
                String no = str(b, "orderNo").isEmpty() ? str(b, "gameOrderNo") : str(b, "orderNo");
                Order o = orders.stream()
                        .filter(x -> x.account == null && (x.orderNo.equals(no) || x.gameOrderNo.equals(no)))
                        .findFirst().orElseThrow(() -> new Refusal(null, "订单不存在"));
                return reply(o.paidOn != null ? 0 : 1, o.paidOn != null ? "已支付" : "订单未支付",
                        Map.of("orderNo", o.orderNo, "gameOrderNo", o.gameOrderNo, "amount", o.amount,
                                "status", o.paidOn != null ? 1 : 0));
            }
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- state helpers

    private Account newAccount() {
        Account a = new Account();
        a.openId = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
        a.accountCode = "fz" + (100001 + accounts.size());
        accounts.put(a.openId, a);
        return a;
    }

    private Account find(Predicate<Account> p) {
        return accounts.values().stream().filter(a -> !a.destroyed && p.test(a)).findFirst().orElse(null);
    }

    /** The token's account, or (no token header) the body's openId. */
    private Account need(Account user, JsonObject b) {
        Account a = user != null ? user : accounts.get(str(b, "openId"));
        if (a == null || a.destroyed) throw new Refusal(null, "请先登录");
        return a;
    }

    private String[] issue(Account a) {
        String[] pair = {UUID.randomUUID().toString().replace("-", ""), UUID.randomUUID().toString().replace("-", "")};
        tokens.put(pair[0], a);
        refreshTokens.put(pair[1], a);
        if ((Boolean) settings.get("newTokensExpired")) expired.add(pair[0]);
        return pair;
    }

    private static String phone(JsonObject b) {
        String phone = str(b, "phone").trim();
        if (!phone.matches("1\\d{10}")) throw new Refusal(null, "手机号格式不正确");
        return phone;
    }

    /** Checks the body's smsCode against the code last sent to the phone; a code works once. */
    private void checkSms(String phone, JsonObject b) {
        String sent = smsCodes.get(phone);
        if (sent == null || !sent.equals(str(b, "smsCode").trim())) throw new Refusal(null, "验证码错误");
        smsCodes.remove(phone);
    }

    /** The body's applyTime (yyyy-MM-dd), else today. */
    private static LocalDate date(JsonObject b) {
        try {
            return LocalDate.parse(str(b, "applyTime"));
        } catch (Exception e) {
            return LocalDate.now();
        }
    }

    /** A mutable map from key, value, key, value, ... */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private String day(int plus) {
        return LocalDate.ofEpochDay(startedAt / 86_400_000 + plus).toString();
    }

    private Map<String, Object> pick(String... keys) {
        Map<String, Object> d = new LinkedHashMap<>();
        for (String k : keys) d.put(k, settings.get(k));
        return d;
    }

    private String code(String alphabet, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return sb.toString();
    }

    // ---------------------------------------------------------------- JSON, pages, images

    private static Map<String, Object> reply(int code, String msg, Object data) {
        return map("code", code, "msg", msg, "data", data == null ? Map.of() : data);
    }

    private static Map<String, Object> ok(String msg, Object data) {
        return reply(1, msg, data);
    }

    static JsonObject parse(String body) {
        try {
            JsonElement e = JsonParser.parseString(body);
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (Exception ignored) {
            // not JSON: treated as an empty object
        }
        return new JsonObject();
    }

    private static String str(JsonObject b, String key) {
        JsonElement e = b.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int num(JsonObject b, String key, int def) {
        try {
            return (int) Double.parseDouble(str(b, key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(digest);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static final Map<String, String> PAGES = Map.of(
            "user-agreement", "用户协议|注册或登录即表示您同意遵守本协议。请妥善保管账号和密码，不得出借或转让账号。",
            "privacy-policy", "隐私政策|我们收集设备标识、账号和支付信息，仅用于登录、防沉迷和支付；未经同意不向第三方提供。",
            "customer", "客服中心|如遇登录、充值或账号问题，请留言联系客服，我们会尽快回复。",
            "notice", "公告详情|新版本活动已开启：活动期间充值可申请返利礼包，详情见返利页面的规则说明。",
            "update", "版本更新|新版本已发布，请下载安装后继续游戏。");

    /** /pages/{name}.html, or /cashier/{orderNo} (the order's pay page); null if there is none. */
    private String page(String path, String query) {
        String[] t = {null, null};
        String name = path.startsWith("/pages/") && path.endsWith(".html") ? path.substring(7, path.length() - 5) : "";
        if (PAGES.containsKey(name)) {
            t = PAGES.get(name).split("\\|");
            if (query != null) t[1] += "（" + query + "）";
        } else if (path.startsWith("/cashier/")) {
            Order o = orders.stream().filter(x -> x.orderNo.equals(path.substring(9))).findFirst().orElse(null);
            if (o == null) return null;
            t = new String[]{"收银台", "订单号：" + o.orderNo + "</p><p>商品：" + o.productName + "</p><p>金额："
                    + String.format("%.2f", o.amount / 100.0) + " 元</p><p>状态：" + (o.paidOn != null ? "已支付" : "待支付")};
        }
        return t[0] == null ? null : "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width\"><title>" + t[0] + "</title></head><body><h2>" + t[0] + "</h2><p>"
                + t[1] + "</p></body></html>";
    }

    /** A small RGB PNG: a two-colour check, its colour from the name; "vertical" portrait, "across" landscape. */
    static byte[] png(String name) {
        int w = name.contains("vertical") ? 90 : name.contains("across") ? 160 : 64;
        int h = w == 90 ? 160 : w == 160 ? 90 : 64;
        int rgb = name.hashCode() & 0x7f7f7f;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                int c = ((x / 8 + y / 8) % 2 == 0) ? rgb : rgb + 0x404040;
                raw.write(c >> 16);
                raw.write(c >> 8 & 0xff);
                raw.write(c & 0xff);
            }
        }
        try {
            ByteArrayOutputStream compressed = new ByteArrayOutputStream();
            try (DeflaterOutputStream deflater = new DeflaterOutputStream(compressed)) {
                raw.writeTo(deflater);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
            chunk(out, "IDAT", compressed.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(12 + data.length).putInt(data.length).put(t).put(data)
                .putInt((int) crc.getValue()).array());
    }
}
