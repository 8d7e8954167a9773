/*
 * STAND-IN for the servers that can't be had here (see README): the billing and game servers behind
 * the SDK's URLs (api.billing.example, billing.example, api.game.example, server.example) and the
 * game's PCP server. One HTTP server on 127.0.0.1; start() points the JVM's http.proxyHost and
 * http.proxyPort at it, so every URL in the code stays as written and reaches it by its path.
 * It keeps accounts, tokens, subscriptions and charging codes in memory, seeded from seed.properties,
 * and computes each answer from the request, in the XML that the SDK's schemas read. Whatever takes
 * payment (subscribe, the buy address) answers unpaid unless a test's own call to setPaid(true) said so.
 */
package com.valvizo.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import javax.imageio.ImageIO;

public class StandInServer implements HttpHandler {
    private static final String LOGO_PATH = "/logo/";
    private final Properties seed = new Properties();
    private final HttpServer server;
    private final Map<String, String[]> accounts = new HashMap<String, String[]>();
    private final Map<String, String> tokens = new HashMap<String, String>();
    private final Map<String, Set<String>> subscriptions = new HashMap<String, Set<String>>();
    private final Map<String, String> chargingCodes = new HashMap<String, String>();
    private final Map<String, Integer> requestCounts = new HashMap<String, Integer>();
    private boolean paid;
    private int nextUid = 20001;

    private StandInServer() throws IOException {
        InputStream in = StandInServer.class.getResourceAsStream("seed.properties");
        try {
            seed.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } finally {
            in.close();
        }
        for (String name : seed.stringPropertyNames()) {
            if (name.startsWith("account.")) {
                String[] fields = seed.getProperty(name).split("\\|", -1);
                accounts.put(fields[1], new String[]{name.substring(8), fields[0], fields[1], fields[2], fields[3]});
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
    }

    /** Starts the server on a free port of 127.0.0.1 and routes the JVM's plain HTTP through it. */
    public static StandInServer start() throws IOException {
        StandInServer standIn = new StandInServer();
        standIn.server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(standIn.server.getAddress().getPort()));
        return standIn;
    }

    public void stop() {
        server.stop(0);
    }

    /** For tests: whether the calls that take payment are paid. */
    public synchronized void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** The charging code last issued to a device for a payment's pi (null for none). */
    public synchronized String getChargingCode(String deviceId, String pi) {
        return chargingCodes.get(deviceId + "_" + pi);
    }

    /** How many requests reached a path. */
    public synchronized int getRequestCount(String path) {
        Integer count = requestCounts.get(path);
        return count == null ? 0 : count;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new HashMap<String, String>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        byte[] body;
        String type = "text/xml; charset=utf-8";
        synchronized (this) {
            Integer count = requestCounts.get(path);
            requestCounts.put(path, count == null ? 1 : count + 1);
            if (path.startsWith(LOGO_PATH) && path.endsWith(".png") && seed.containsKey("recommend."
                    + path.substring(LOGO_PATH.length(), path.length() - 4))) {
                body = logo(path);
                type = "image/png";
            } else {
                String answer = answer(path, params);
                body = answer == null ? null : answer.getBytes(StandardCharsets.UTF_8);
                if (path.equals("/pcp")) {
                    type = "text/plain; charset=utf-8";
                }
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }

    private String answer(String path, Map<String, String> p) {
        if (path.equals("/egsb/access/login")) {
            return login(p);
        } else if (path.equals("/egsb/authentication/getUserToken")) {
            return userToken(p);
        } else if (path.equals("/egsb/SMSCharging/sendChargingCode")) {
            return chargingCode(p);
        } else if (path.equals("/egsb/SMSCharging/buy")) {
            return buy(p);
        } else if (path.equals("/egsb/game/subscribeAuth")) {
            return subscribeAuth(p);
        } else if (path.equals("/egsb/game/subscribe")) {
            return subscribe(p);
        } else if (path.equals("/egsb/recommendGame/gameList")) {
            return gameList();
        } else if (path.equals("/egsb/recommendGame/gameInfo")) {
            String game = gameDetail(p.get("gameId"));
            return game == null ? failure("recommendgameinforesponse", 9, "No such game")
                    : response("recommendgameinforesponse", node("gamedetail", node("gamedetail", game)));
        } else if (path.equals("/egsb/recommendGame/getDownloadUrl")) {
            return gameDetail(p.get("gameId")) == null ? failure("gamedownloadresponse", 9, "No such game")
                    : response("gamedownloadresponse", text("downloadurl", "http://api.game.example/download/"
                    + p.get("gameId") + ".apk?channelId=" + p.get("channelId")));
        } else if (path.equals("/egsb/message/queryPushMessages")) {
            return pushMessages(p);
        } else if (path.equals("/egsb/discount/getLowestDiscountInfo")) {
            return lowestDiscount(p);
        } else if (path.equals("/egsb/verification/checkVersion")) {
            String newest = seed.getProperty("version.newest");
            int flag = compareVersions(newest, p.get("versionCode")) > 0 ? 1 : 0;
            return response("updateversionresponse", text("updateflag", flag), text("currentversioncode", newest));
        } else if (path.equals("/egsb/verification/getUpdateUrl")) {
            return response("updateversionresponse", text("updateurl", seed.getProperty("version.url")
                    + "?from=" + p.get("currentVersionCode")));
        } else if (path.equals("/pcp")) {
            // the game's PCP server: answers with the params it was sent, sorted by name
            return new TreeMap<String, String>(p).toString();
        }
        return null;
    }

    private String login(Map<String, String> p) {
        String[] account;
        String type = p.get("loginType");
        if ("1".equals(type)) {
            account = accountFor("device:" + p.get("contentId") + ":" + p.get("channelId"), "Guest");
        } else if ("2".equals(type)) {
            account = accounts.get(tokens.get(p.get("userToken")));
            if (account == null) {
                return failure("loginresponse", 2, "Unknown token");
            }
        } else {
            account = null;
            for (String[] candidate : accounts.values()) {
                if (candidate[0].equals(p.get("account")) && candidate[1].equals(p.get("password"))) {
                    account = candidate;
                }
            }
            if (account == null) {
                return failure("loginresponse", 1, "Wrong account or password");
            }
        }
        return response("loginresponse", text("gameid", seed.getProperty("game.id")),
                node("userinfo", node("userinfo", text("uid", account[2]), text("ub", account[3]),
                        text("logintype", type), text("name", account[4]), text("gameplayer", account[2]))));
    }

    /** The account registered under a name, made on first use. */
    private String[] accountFor(String name, String displayName) {
        for (String[] account : accounts.values()) {
            if (account[0].equals(name)) {
                return account;
            }
        }
        String uid = String.valueOf(nextUid++);
        String[] account = {name, "", uid, "0", displayName + " " + uid};
        accounts.put(uid, account);
        return account;
    }

    private String userToken(Map<String, String> p) {
        String randomCode = p.get("Random-Code");
        String imsi = p.get("Encrypt-IMSI");
        if (isEmpty(randomCode) || isEmpty(imsi)) {
            return failure("usertokenresponse", 3, "Missing random code or IMSI");
        }
        String token = "TK" + digest(randomCode + "|" + imsi).substring(0, 16);
        if (!tokens.containsKey(token)) {
            tokens.put(token, accountFor("sms:" + imsi, "Phone")[2]);
        }
        return response("usertokenresponse", text("usertoken", token),
                text("tokenexpiredtime", String.valueOf(System.currentTimeMillis() + 86400000L)));
    }

    private String chargingCode(Map<String, String> p) {
        if (isEmpty(p.get("dId")) || isEmpty(p.get("contentId"))) {
            return failure("chargecoderesponse", 4, "Missing device or content");
        }
        String pi = p.containsKey("pi") ? p.get("pi") : "";
        String code = String.valueOf(Long.parseLong(digest(p.get("dId") + p.get("cpId") + p.get("contentId")
                + p.get("channelId") + pi + System.nanoTime()).substring(0, 8), 16) % 1000000);
        chargingCodes.put(p.get("dId") + "_" + pi, code);
        return response("chargecoderesponse", text("chargingcode", code));
    }

    private String buy(Map<String, String> p) {
        if (!chargingCodes.containsValue(p.get("Pi"))) {
            return failure("subscriberesponse", 5, "Wrong verification code");
        }
        return paid ? response("subscriberesponse") : failure("subscriberesponse", 6, "Unpaid");
    }

    private String subscribeAuth(Map<String, String> p) {
        if (!accounts.containsKey(p.get("uid"))) {
            return failure("subscribeauthresponse", 7, "Unknown user");
        }
        Set<String> asked = null;
        if ("2".equals(p.get("authType"))) {
            asked = new LinkedHashSet<String>(java.util.Arrays.asList(p.get("pkgIDs").split(",")));
        }
        Set<String> owned = subscriptionsOf(p.get("uid"));
        StringBuilder subscribed = new StringBuilder();
        StringBuilder subscribable = new StringBuilder();
        for (String id : sortedIds("package.")) {
            if (asked == null || asked.contains(id)) {
                String[] f = seed.getProperty("package." + id).split("\\|", -1);
                String item = node("packageinfo", text("packageid", id), text("packagename", f[0]),
                        text("packagedesc", f[2]), text("packageprice", f[1]));
                (owned.contains(id) ? subscribed : subscribable).append(item);
            }
        }
        return response("subscribeauthresponse", text("uid", p.get("uid")), text("gameid", p.get("gameId")),
                node("subscribepkglist", subscribed.toString()), node("subscribablepkglist", subscribable.toString()));
    }

    private String subscribe(Map<String, String> p) {
        if (!accounts.containsKey(p.get("uid")) || !seed.containsKey("package." + p.get("packageId"))) {
            return failure("subscriberesponse", 8, "Unknown user or package");
        }
        if (!paid) {
            return failure("subscriberesponse", 6, "Unpaid");
        }
        subscriptionsOf(p.get("uid")).add(p.get("packageId"));
        return response("subscriberesponse");
    }

    private Set<String> subscriptionsOf(String uid) {
        Set<String> owned = subscriptions.get(uid);
        if (owned == null) {
            owned = new LinkedHashSet<String>();
            subscriptions.put(uid, owned);
        }
        return owned;
    }

    private String gameList() {
        List<String> ids = sortedIds("recommend.");
        StringBuilder games = new StringBuilder();
        for (String id : ids) {
            games.append(node("gamedetail", gameDetail(id)));
        }
        return response("recommendgamelistresponse", text("total", ids.size()), node("gamelist", games.toString()));
    }

    /** The fields of a recommended game, or null for an unknown one. */
    private String gameDetail(String id) {
        String value = seed.getProperty("recommend." + id);
        if (value == null) {
            return null;
        }
        String[] f = value.split("\\|", -1);
        StringBuilder shots = new StringBuilder();
        for (String url : seed.getProperty("recommend." + id + ".screenshots", "").split(" ")) {
            if (!url.isEmpty()) {
                shots.append(node("img", text("img", url)));
            }
        }
        return text("gameid", id) + text("name", f[0]) + text("logo", "http://api.game.example" + LOGO_PATH + id + ".png")
                + text("filesize", f[5]) + text("description", f[7]) + text("cpname", f[1])
                + text("downloadtimes", f[6]) + text("category", f[2]) + text("rank", f[3]) + text("price", f[4])
                + node("screenshots", shots.toString());
    }

    /** A small solid PNG, its colour taken from the game's id. */
    private byte[] logo(String path) throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(path.hashCode() | 0x404040).getRGB();
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private String pushMessages(Map<String, String> p) {
        StringBuilder messages = new StringBuilder();
        for (String id : sortedIds("message.")) {
            String[] f = seed.getProperty("message." + id).split("\\|", -1);
            if (f[0].equals(p.get("channelId")) && (f[1].isEmpty() || f[1].equals(p.get("uid")))) {
                messages.append(node("messageinfo", text("id", id), text("title", f[2]), text("imgurl", ""),
                        text("content", f[3]), text("link", f[4])));
            }
        }
        return response("messageresponse", node("pushmessages", messages.toString()));
    }

    private String lowestDiscount(Map<String, String> p) {
        String discount = seed.getProperty("discount." + p.get("consumeCode"));
        if (discount == null) {
            return failure("lowestdiscountresponse", 10, "No discount for this consumer code");
        }
        String[] d = discount.split("\\|", -1);
        String[] pr = seed.getProperty("promotion").split("\\|", -1);
        boolean twice = Boolean.parseBoolean(pr[5]);
        double rate = Integer.parseInt(d[3]) / 100.0;
        double advice = Integer.parseInt(d[4]) * (twice ? rate * rate : rate);
        return response("lowestdiscountresponse", text("discountid", d[0]), text("promotionid", pr[0]),
                text("adviceprice", String.format(java.util.Locale.ROOT, "%.2f", advice)),
                node("discountinfo", node("discountinfo", text("discountid", d[0]), text("discounttype", d[1]),
                        text("discountperiod", d[2]), text("discountrate", d[3]))),
                node("promotioninfo", node("promotioninfo", text("promotionid", pr[0]), text("promotionname", pr[1]),
                        text("promotiontype", pr[2]), text("starttime", pr[3]), text("endtime", pr[4]),
                        text("isdoublediscount", pr[5]))));
    }

    private List<String> sortedIds(String prefix) {
        List<String> ids = new ArrayList<String>();
        for (String name : new TreeMap<Object, Object>(seed).keySet().toArray(new String[0])) {
            if (name.startsWith(prefix) && name.indexOf('.', prefix.length()) < 0) {
                ids.add(name.substring(prefix.length()));
            }
        }
        return ids;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = (b == null ? "0" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static String response(String tag, String... fields) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + node(tag, text("status", 0) + String.join("", fields));
    }

    private static String failure(String tag, int status, String message) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + node(tag, text("status", status) + text("message", message));
    }

    private static String node(String name, String... children) {
        return "<" + name + ">" + String.join("", children) + "</" + name + ">";
    }

    private static String text(String name, Object value) {
        String escaped = String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<" + name + ">" + escaped + "</" + name + ">";
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String digest(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
