/*
 * Stand-in for the SDK's own sign-in and billing server, which is not rebuilt. It listens on
 * 127.0.0.1 and speaks the SDK's protocol: POST base&r=CODE&z=ZONE, the body AES (CryptoUtil's key)
 * then gzip, the reply the same way back. It keeps in memory what later calls need (accounts and
 * passwords, bound phones, the codes it issued, orders, reports) and computes every answer from
 * the request. It never reports a payment as paid by itself. Plain GET pages stand in for the web
 * pages the server's replies point at.
 */
package com.peldevik.sdk.server;

import com.peldevik.sdk.common.util.CryptoUtil;
import com.peldevik.sdk.common.util.NetRequester;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class SdkServerStandIn {
    public static final int PORT = 18765;
    /** Wrong passwords after which an account must answer a picture code. */
    static final int FAILURES_BEFORE_CAPTCHA = 3;

    public static class Account {
        public final int userId;
        public final String name;
        public String password;
        public String phone = "";
        int failures;
        String captcha;

        Account(int userId, String name, String password) {
            this.userId = userId;
            this.name = name;
            this.password = password;
        }
    }

    /** Accounts by name in lower case: the SDK saves and sends names in lower case. */
    public final Map<String, Account> accounts = new HashMap<String, Account>();
    /** The SMS code issued last for each phone. */
    public final Map<String, String> codes = new HashMap<String, String>();
    /** Every request as it arrived: its type code and its JSON. */
    public final List<JSONObject> requests = new ArrayList<JSONObject>();
    /** GameLoginResp.w: bit 4 the voice switch, bit 0x10 the recorder switch. */
    public int flags = 0;
    /** The pay channels the list offers, by payment id. */
    public final List<Integer> channels = new ArrayList<Integer>();
    /** Every order by its id: what was asked, and the results the SDK reported for it. */
    public final Map<String, JSONObject> orders = new HashMap<String, JSONObject>();
    /** The card gateway's answer for submitted cards: unpaid unless a test sets "1". */
    public String cardCode = "-1";
    /** The code of the picture drawn last, as the player reads it off the screen. */
    public String shownCaptcha;
    /** The SMS commands the server adds for GET_THIRD_COMMAND. */
    public final List<JSONObject> thirdCommands = new ArrayList<JSONObject>();
    private int nextOrder = 1;
    private Account captchaAccount;
    private final Random random = new Random();
    private HttpServer server;
    private int nextUserId = 10001;

    public SdkServerStandIn start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/sdk", this::handleApi);
        server.createContext("/page", this::handlePage);
        server.createContext("/card", this::handleCard);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String base() {
        return "http://127.0.0.1:" + PORT;
    }

    /** A test's own account, as one registered earlier. */
    public synchronized void reset() {
        accounts.clear();
        codes.clear();
        requests.clear();
        flags = 0;
        captchaAccount = null;
        orders.clear();
        thirdCommands.clear();
        cardCode = "-1";
        channels.clear();
        for (int id : new int[] {3, 6, 13, 14, 15, 17, 21, 22, 25, 70, 80}) {
            channels.add(id);
        }
        nextUserId = 10001;
    }

    public synchronized Account addAccount(String name, String password) {
        Account account = new Account(nextUserId++, name, password);
        accounts.put(name.toLowerCase(Locale.ROOT), account);
        return account;
    }

    Account account(String name) {
        return accounts.get(name.toLowerCase(Locale.ROOT));
    }

    /** The account a phone is bound to, or null. */
    private Account boundTo(String phone) {
        for (Account account : accounts.values()) {
            if (phone.length() > 0 && phone.equals(account.phone)) {
                return account;
            }
        }
        return null;
    }

    /** The requests of one type code, oldest first. */
    public synchronized List<JSONObject> requestsOf(int type) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject request : requests) {
            if (request.optInt("r") == type) {
                list.add(request.optJSONObject("body"));
            }
        }
        return list;
    }

    private void handleApi(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        int type = Integer.parseInt(param(query, "r"));
        byte[] body = readAll(exchange.getRequestBody());
        byte[] reply;
        try {
            JSONObject request = new JSONObject(new String(CryptoUtil.decrypt(
                    NetRequester.gunzip(new ByteArrayInputStream(body))), "UTF-8"));
            JSONObject response;
            synchronized (this) {
                requests.add(new JSONObject().put("r", type).put("body", request));
                response = answer(type, request);
            }
            reply = NetRequester.gzipCompress(CryptoUtil.encrypt(response.toString().getBytes("UTF-8")));
        } catch (Exception e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    private void handlePage(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/page/".length());
        byte[] page = ("<html><head><meta charset=\"utf-8\"></head><body><h3>" + name
                + "</h3></body></html>").getBytes("UTF-8");
        exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, page.length);
        OutputStream out = exchange.getResponseBody();
        out.write(page);
        out.close();
    }

    JSONObject answer(int type, JSONObject request) throws JSONException {
        switch (type) {
            case 1:
                return gameLogin(request);
            case 2:
                return generateAccount();
            case 3:
                return userLogin(request.getJSONObject("UserLogin"));
            case 4:
                return register(request.getJSONObject("UserReg"));
            case 5:
                return oneKeyGame();
            case 6:
                return verifyCode(request.getJSONObject("VerifyCode"));
            case 7:
                return modifyPassword(request.getJSONObject("UpdatePwd"));
            case 8:
                return bindUnbind(request, request.getJSONObject("BindInfo"));
            case 65:
                return accountCaptcha();
            case 51:
                return payList(request);
            case 52:
                return charge(request);
            case 53:
                return chargeResult(request);
            case 55:
                return thirdCommand(request);
            case 12:
            case 66:
                return sessionAccount(request) == null ? fail(1, "请先登录") : ok();
            default:
                return fail(1, "不支持的请求");
        }
    }

    private JSONObject gameLogin(JSONObject request) throws JSONException {
        JSONObject device = request.optJSONObject("DevBase");
        String deviceId = device == null ? "" : device.optString("a", "");
        JSONObject resp = new JSONObject()
                .put("a", "800000001") // QQ
                .put("b", "service@127.0.0.1")
                .put("c", "4008001234") // hotline
                .put("d", base() + "/page/bbs")
                .put("e", "CZMM")
                .put("f", "10690001")
                .put("g", base() + "/page/terms")
                .put("h", 1)
                .put("r", 30)
                .put("t", 180)
                .put("u", deviceId.length() > 0 ? deviceId : "D" + (100000 + random.nextInt(900000)))
                .put("w", flags)
                .put("ai", base() + "/page/weixin");
        return ok().put("GameLoginResp", resp);
    }

    private JSONObject generateAccount() throws JSONException {
        String name;
        do {
            name = "cm" + (1000000 + random.nextInt(9000000));
        } while (accounts.containsKey(name));
        return ok().put("GenerateAccountResp", new JSONObject().put("a", name));
    }

    private JSONObject userLogin(JSONObject login) throws JSONException {
        Account account = account(login.optString("a"));
        if (account == null) {
            // A found password leaves the account saved under its bound phone.
            account = boundTo(login.optString("a"));
        }
        if (account == null) {
            return fail(1, "帐号不存在");
        }
        if (account.failures >= FAILURES_BEFORE_CAPTCHA) {
            // After too many wrong passwords a login must answer the picture code.
            boolean asked = account.captcha != null;
            boolean answered = asked && account.captcha.equals(login.optString("d", ""));
            if (!answered) {
                account.captcha = newCaptcha();
                captchaAccount = account;
                if (!asked) {
                    shownCaptcha = account.captcha;
                    return ok().put("UserLoginResp", new JSONObject().put("e", captchaImage(account.captcha)));
                }
                return fail(-1, "验证码错误");
            }
            account.captcha = null;
        }
        if (!account.password.equals(login.optString("b"))) {
            account.failures++;
            return fail(1, "密码错误");
        }
        account.failures = 0;
        return signedIn(account);
    }

    private JSONObject register(JSONObject reg) throws JSONException {
        String name = reg.optString("a");
        if (reg.optInt("e") == 2) {
            String code = codes.get(name);
            if (code == null || !code.equals(reg.optString("d"))) {
                return fail(1, "验证码错误");
            }
            codes.remove(name);
        }
        if (account(name) != null) {
            return fail(1, "帐号已存在");
        }
        Account account = addAccount(name, reg.optString("b"));
        if (reg.optInt("e") == 2) {
            account.phone = name;
        }
        long time = System.currentTimeMillis();
        return ok().put("UserRegResp", new JSONObject().put("a", token(account)).put("b", time)
                .put("c", sign(account.name, time)))
                .put("Session", session(account)).put("UserLoginCommon", common(account));
    }

    private JSONObject oneKeyGame() throws JSONException {
        String name;
        do {
            name = "yk" + (1000000 + random.nextInt(9000000));
        } while (accounts.containsKey(name));
        Account account = addAccount(name, Integer.toString(100000 + random.nextInt(900000)));
        long time = System.currentTimeMillis();
        return ok().put("OneKeyGameResp", new JSONObject().put("a", token(account)).put("b", account.name)
                .put("c", account.password).put("d", time).put("e", sign(account.name, time)))
                .put("Session", session(account)).put("UserLoginCommon", common(account));
    }

    private JSONObject verifyCode(JSONObject verify) throws JSONException {
        String phone = verify.optString("b");
        if (!phone.matches("1\\d{10}")) {
            return fail(1, "手机号格式错误");
        }
        int purpose = verify.optInt("c");
        boolean bound = boundTo(phone) != null;
        if (purpose == 3 && !bound) {
            return fail(1, "此手机未绑定帐号");
        }
        if (purpose == 2 && accounts.containsKey(phone)) {
            return fail(1, "此手机已注册");
        }
        codes.put(phone, Integer.toString(100000 + random.nextInt(900000)));
        return ok();
    }

    private JSONObject modifyPassword(JSONObject update) throws JSONException {
        String name = update.optString("a");
        String code = update.optString("d", "");
        Account account = account(name);
        if (code.length() > 0) {
            // Finding a password: a is the bound phone and d the code sent to it.
            if (!code.equals(codes.get(name))) {
                return fail(1, "验证码错误");
            }
            account = boundTo(name);
            if (account == null) {
                return fail(1, "此手机未绑定帐号");
            }
            codes.remove(name);
        } else if (account == null) {
            return fail(1, "帐号不存在");
        } else if (!account.password.equals(update.optString("b"))) {
            return fail(1, "原密码错误");
        }
        account.password = update.optString("c");
        return ok().put("Session", session(account));
    }

    private JSONObject bindUnbind(JSONObject request, JSONObject bind) throws JSONException {
        Account account = account(bind.optString("a"));
        if (account == null) {
            account = sessionAccount(request);
        }
        if (account == null) {
            return fail(1, "帐号不存在");
        }
        String phone = bind.optString("b");
        String code = codes.get(phone);
        if (code == null || !code.equals(bind.optString("c"))) {
            return fail(1, "验证码错误");
        }
        if (bind.optInt("d") == 1) {
            if (account.phone.length() > 0) {
                return fail(1, "帐号已绑定手机");
            }
            account.phone = phone;
        } else {
            if (!phone.equals(account.phone)) {
                return fail(1, "此手机未绑定该帐号");
            }
            account.phone = "";
        }
        codes.remove(phone);
        return ok().put("Session", session(account));
    }

    private JSONObject accountCaptcha() throws JSONException {
        // The code is the one the last login was asked for, whoever's session is still stored.
        Account account = captchaAccount;
        if (account == null) {
            return fail(1, "无需验证码");
        }
        account.captcha = newCaptcha();
        shownCaptcha = account.captcha;
        return ok().put("LoginVerifyCode", new JSONObject().put("a", captchaImage(account.captcha)));
    }

    private static final Map<Integer, String> CHANNEL_NAMES = new HashMap<Integer, String>();
    static {
        String[] names = {"3", "移动充值卡", "6", "联通充值卡", "13", "支付宝", "14", "财付通", "15", "银联",
                "17", "短信支付", "21", "网页支付", "22", "微信支付", "25", "移动话费", "26", "联通话费",
                "28", "电信话费", "70", "QQ钱包", "80", "京东支付"};
        for (int i = 0; i < names.length; i += 2) {
            CHANNEL_NAMES.put(Integer.valueOf(names[i]), names[i + 1]);
        }
    }

    private JSONObject payList(JSONObject request) throws JSONException {
        if (sessionAccount(request) == null) {
            return fail(1, "请先登录");
        }
        // An amount the game asked for leaves only the SMS and operator items of that price.
        JSONObject style = request.optJSONObject("ChargeStyle");
        double asked = style == null ? 0 : style.optDouble("d", 0);
        JSONArray list = new JSONArray();
        for (int id : channels) {
            JSONObject row = new JSONObject().put("a", id).put("b", CHANNEL_NAMES.get(id))
                    .put("c", CHANNEL_NAMES.get(id) + "：输入金额后确认支付").put("d", 0)
                    .put("e", "1000,3000,5000,10000").put("j", "").put("k", "");
            if (id == 17) {
                JSONArray prices = new JSONArray();
                for (int price : new int[] {1, 2, 5}) {
                    if (asked > 0 && price != asked) {
                        continue;
                    }
                    prices.put(new JSONObject().put("a", "SMS" + price).put("b", price + "元道具")
                            .put("c", "PAY" + price).put("d", "10690001").put("e", "发送短信支付" + price + "元")
                            .put("f", 0).put("g", price == 5 ? 3 : 0).put("h", price).put("i", 1));
                }
                if (prices.length() == 0) {
                    continue;
                }
                row.put("h", prices.toString());
            } else if (id >= 25 && id <= 28) {
                JSONArray props = new JSONArray();
                for (int price : new int[] {2, 10}) {
                    if (asked > 0 && price != asked) {
                        continue;
                    }
                    props.put(new JSONObject().put("a", "P" + price).put("b", price + "元道具")
                            .put("c", "C" + price).put("d", 1).put("e", price).put("f", "T" + price));
                }
                if (props.length() == 0) {
                    continue;
                }
                row.put("i", props);
            } else if (id == 70) {
                row.put("k", "1100000070");
            }
            list.put(row);
        }
        return ok().put("ChargeStyleResp", new JSONObject().put("a", "请选择支付方式").put("b", list.toString()));
    }

    private JSONObject charge(JSONObject request) throws JSONException {
        Account account = sessionAccount(request);
        JSONObject pay = request.optJSONObject("Pay");
        if (account == null || pay == null) {
            return fail(1, "请先登录");
        }
        int type = pay.optInt("f");
        double amount = pay.optDouble("e", 0);
        if (amount <= 0 || amount > 5000) {
            return fail(1, "金额超出范围");
        }
        String id = "O" + (nextOrder++);
        orders.put(id, new JSONObject().put("type", type).put("amount", amount)
                .put("user", account.name).put("request", request).put("reports", new JSONArray()));
        String url = base() + "/page/pay?order=" + id;
        JSONObject resp = new JSONObject().put("a", id).put("c", id);
        switch (type) {
            case 3:
            case 6:
                JSONObject card = request.optJSONObject("Charge");
                if (card == null || card.optString("a").length() == 0 || card.optString("b").length() == 0) {
                    return fail(1, "卡号或密码为空");
                }
                resp.put("g", base() + "/card?order=" + id);
                break;
            case 13:
                resp.put("b", "out_trade_no=\"" + id + "\"&total_fee=\"" + amount + "\"");
                break;
            case 14:
                resp.put("d", url);
                break;
            case 15:
                resp.put("f", "TN" + id);
                break;
            case 21:
                resp.put("h", url);
                break;
            case 22:
                resp.put("e", new JSONObject().put("a", "wx0000000022").put("b", "1900000022")
                        .put("c", "prepay" + id).put("d", Long.toHexString(random.nextLong()))
                        .put("e", Long.toString(System.currentTimeMillis() / 1000)).put("f", "Sign=WXPay")
                        .put("g", sign(id, (long) amount)).put("h", "MD5"));
                break;
            case 25:
            case 26:
            case 28:
                resp.put("m", "M" + type);
                break;
            case 70:
                resp.put("q", new JSONObject().put("a", "1100000070").put("b", Long.toHexString(random.nextLong()))
                        .put("c", Long.toString(System.currentTimeMillis() / 1000)).put("d", "token" + id)
                        .put("e", "").put("f", "").put("g", "1900000070").put("h", "HMAC-SHA1")
                        .put("i", sign(id, (long) amount)).toString());
                break;
            case 80:
                resp.put("s", new JSONObject().put("a", "").put("b", "pin" + account.userId).put("c", id)
                        .put("d", Integer.toString(account.userId)).put("e", account.phone).put("f", "M80")
                        .put("g", "").put("h", id).put("i", "游戏道具").put("j", "游戏道具")
                        .put("k", Long.toString(System.currentTimeMillis())).put("l", (long) (amount * 100))
                        .put("m", "CNY").put("n", base() + "/page/notify").put("o", "").put("p", "key" + id));
                break;
            case 17:
                JSONObject sms = request.optJSONObject("SmsPay");
                if (sms == null) {
                    return fail(1, "短信订单为空");
                }
                JSONArray items = new JSONArray().put(new JSONObject().put("a", "PAY " + id)
                        .put("b", "10690001").put("c", 0).put("d", 0));
                return ok().put("ChargeResp", resp).put("SmsPay", new JSONObject().put("a", id)
                        .put("b", sms.optInt("b")).put("c", sms.optString("c")).put("d", items)
                        .put("e", sms.optInt("e", 1)).put("f", sms.optDouble("f", amount)));
            default:
                return fail(1, "不支持的支付方式");
        }
        return ok().put("ChargeResp", resp);
    }

    private JSONObject chargeResult(JSONObject request) throws JSONException {
        JSONObject result = request.optJSONObject("ChargeResult");
        JSONObject order = result == null ? null : orders.get(result.optString("b"));
        if (order == null) {
            return fail(1, "订单不存在");
        }
        order.getJSONArray("reports").put(result);
        return ok();
    }

    private JSONObject thirdCommand(JSONObject request) throws JSONException {
        JSONObject command = request.optJSONObject("ThirdCommand");
        if (command == null || !orders.containsKey(command.optString("a"))) {
            return fail(1, "订单不存在");
        }
        JSONArray items = new JSONArray();
        for (JSONObject item : thirdCommands) {
            items.put(item);
        }
        return ok().put("SmsPay", new JSONObject().put("a", command.optString("a")).put("d", items));
    }

    private void handleCard(HttpExchange exchange) throws IOException {
        String id = param(exchange.getRequestURI().getRawQuery(), "order");
        String code;
        synchronized (this) {
            code = orders.containsKey(id) ? cardCode : "-2";
        }
        byte[] page = ("r0_Cmd=ChargeCardDirect,\nr1_Code=" + code + ",\nr2_Order=" + id + ",\n").getBytes("UTF-8");
        exchange.sendResponseHeaders(200, page.length);
        OutputStream out = exchange.getResponseBody();
        out.write(page);
        out.close();
    }

    Account sessionAccount(JSONObject request) {
        JSONObject session = request.optJSONObject("Session");
        return session == null ? null : account(session.optString("a"));
    }

    private JSONObject signedIn(Account account) throws JSONException {
        long time = System.currentTimeMillis();
        return ok().put("UserLoginResp", new JSONObject().put("a", token(account)).put("b", time)
                .put("c", sign(account.name, time)))
                .put("Session", session(account)).put("UserLoginCommon", common(account));
    }

    private JSONObject session(Account account) throws JSONException {
        return new JSONObject().put("a", account.name).put("b", Integer.toString(account.userId))
                .put("c", account.userId).put("d", account.phone).put("e", 1).put("f", "")
                .put("g", "").put("h", "");
    }

    private JSONObject common(Account account) throws JSONException {
        return new JSONObject().put("a", token(account)).put("b", base() + "/page/service");
    }

    private String token(Account account) {
        return "T" + account.userId + "-" + Integer.toHexString(account.name.hashCode());
    }

    private String sign(String name, long time) {
        CRC32 crc = new CRC32();
        crc.update((name + time).getBytes());
        return Long.toHexString(crc.getValue());
    }

    JSONObject ok() throws JSONException {
        return new JSONObject().put("Result", new JSONObject().put("a", 0).put("b", ""));
    }

    JSONObject fail(int code, String message) throws JSONException {
        return new JSONObject().put("Result", new JSONObject().put("a", code).put("b", message));
    }

    private String newCaptcha() {
        return Integer.toString(1000 + random.nextInt(9000));
    }

    /** The code drawn as seven-segment digits, black on white, as a Base64 PNG. */
    static String captchaImage(String digits) {
        final int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int width = digits.length() * 16 + 4;
        int height = 28;
        boolean[][] ink = new boolean[height][width];
        for (int i = 0; i < digits.length(); i++) {
            int s = segments[digits.charAt(i) - '0'];
            int x = 4 + i * 16;
            fill(ink, s, 0, x, 2, x + 10, 4);
            fill(ink, s, 1, x + 8, 2, x + 10, 14);
            fill(ink, s, 2, x + 8, 13, x + 10, 26);
            fill(ink, s, 3, x, 24, x + 10, 26);
            fill(ink, s, 4, x, 13, x + 2, 26);
            fill(ink, s, 5, x, 2, x + 2, 14);
            fill(ink, s, 6, x, 13, x + 10, 15);
        }
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (boolean[] row : ink) {
            raw.write(0);
            for (boolean dot : row) {
                raw.write(dot ? 0 : 255);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buffer = new byte[65536];
        int length = deflater.deflate(buffer);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
        chunk(png, "IHDR", new byte[] {0, 0, (byte) (width >> 8), (byte) width, 0, 0, 0, (byte) height, 8, 0, 0, 0, 0});
        byte[] data = new byte[length];
        System.arraycopy(buffer, 0, data, 0, length);
        chunk(png, "IDAT", data);
        chunk(png, "IEND", new byte[0]);
        return android.util.Base64.encodeToString(png.toByteArray(), android.util.Base64.NO_WRAP);
    }

    private static void fill(boolean[][] ink, int segments, int bit, int x0, int y0, int x1, int y1) {
        if ((segments & (1 << bit)) == 0) {
            return;
        }
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                ink[y][x] = true;
            }
        }
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes());
        crc.update(data);
        writeInt(png, data.length);
        png.write(type.getBytes(), 0, 4);
        png.write(data, 0, data.length);
        writeInt(png, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }

    static String param(String query, String name) {
        for (String part : query.split("&")) {
            if (part.startsWith(name + "=")) {
                return part.substring(name.length() + 1);
            }
        }
        return "";
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
