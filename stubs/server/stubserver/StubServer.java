// Stand-in for the parking app's backend (stub server): HTTP, routing and request parameters.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Listens on 127.0.0.1 (port 18080 unless told otherwise). Every app request is a POST whose
 * parameters may come in the urlencoded body, the query string or a multipart body; they are
 * merged. Replies are JSON {"code","msg","content"}: 1 success, 2 completed without third-party
 * payment, 3 no session (member requests only), 0 an error with a message. Images, uploads, the
 * update package and the HTML pages are served by GET.
 */
public class StubServer {

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A reply that is not JSON (HTML, an image, a package). */
    static class Raw {
        final int status;
        final String contentType;
        final byte[] body;

        Raw(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    static class FilePart {
        String fileName, contentType;
        byte[] bytes;
    }

    static class Req {
        String method, path, host, sid, setCookie;
        final Map<String, String> params = new LinkedHashMap<>();
        final List<FilePart> files = new ArrayList<>();
        Store.Member member;

        String str(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        /** Lenient number ("30.0" is 30); def when absent or not a number. */
        double num(String key, double def) {
            try {
                return Double.parseDouble(str(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        int integer(String key, int def) {
            double d = num(key, Double.NaN);
            return Double.isNaN(d) ? def : (int) Math.round(d);
        }

        long lng(String key, long def) {
            double d = num(key, Double.NaN);
            return Double.isNaN(d) ? def : Math.round(d);
        }

        /** Base URL as the caller reached us, e.g. http://127.0.0.1:18080/ */
        String base() {
            return "http://" + host + "/";
        }

        /** An absolute address for a path in the seed; absolute ones pass through. */
        String abs(String path) {
            if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) return path;
            return base() + (path.startsWith("/") ? path.substring(1) : path);
        }
    }

    private static class Route {
        final Handler handler;
        final boolean member;

        Route(Handler handler, boolean member) {
            this.handler = handler;
            this.member = member;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private final ContentHandlers content;

    private StubServer(int port, Store store) throws IOException {
        this.store = store;
        AccountHandlers account = new AccountHandlers(store);
        ParkingHandlers parking = new ParkingHandlers(store);
        content = new ContentHandlers(store);

        // public
        route("mobile/view/token/get-token", false, account::getToken);
        route("mobile/code/sendCode", false, account::sendCode);
        route("mobile/view/login/login", false, account::login);
        route("mobile/view/appstart/appstart-list", false, content::appStartList);
        route("mobile/update/update-soft", false, content::updateSoft);
        route("mobile/view/index/getAppAdPosition", false, content::adPosition);
        route("mobile/member/dotmanagement/dotmanagement-list", false, parking::lotList);
        route("mobile/member/dotmanagement/dotmanagement-detail", false, parking::lotDetail);
        route("mobile/after/activityPoster/shareActivity", false, content::shareActivity);
        route("mobile/view/share/share", false, content::share);
        route("weixin/view/about/about-us", false, content::aboutUs);
        route("mobile/after/operationguide/operationguide-list", false, content::operationGuide);
        // the lot cameras' stand-in
        route("stub/car-enter", false, parking::carEnter);
        route("stub/car-leave", false, parking::carLeave);

        // member
        route("mobile/view/login/outLogin", true, account::outLogin);
        route("mobile/view/login/getMyBalance", true, account::myBalance);
        route("mobile/member/license/member-center", true, account::memberCenter);
        route("mobile/member/person/update-headImg", true, account::updateHeadImg);
        route("mobile/port/image-upload", true, account::imageUpload);
        route("mobile/member/feedback/feedback-save", true, account::feedbackSave);
        route("mobile/member/license/license-list", true, account::licenseList);
        route("mobile/member/license/bind", true, account::bind);
        route("mobile/member/license/unbind", true, account::unbind);
        route("mobile/view/login/recharge-list", true, account::rechargeList);
        route("mobile/view/login/recharge-detail", true, account::rechargeDetail);
        route("mobile/after/balance/recharge-setting", true, account::rechargeSetting);
        route("mobile/after/balance/balance-wx-recharge", true, r -> account.recharge(r, 1));
        route("mobile/after/balance/balance-zfb-recharge", true, r -> account.recharge(r, 2));
        route("mobile/after/balance/pay-for-phone", true, account::payForPhone);
        route("mobile/after/coupon/coupon-list", true, account::couponList);
        route("mobile/after/coupon/exchange-coupon", true, account::exchangeCoupon);
        route("mobile/member/notice/notice-list", true, content::noticeList);
        route("mobile/member/notice/unread-to-read", true, content::unreadToRead);
        route("mobile/after/activityPoster/getActivityPosterList", true, content::posterList);
        route("mobile/member/dlorder/get-newest-order", true, parking::newestOrder);
        route("mobile/member/dlorder/get-dlorder-detail", true, r -> parking.orderDetail(r, 1));
        route("mobile/member/ckorder/get-ckorder-detail", true, r -> parking.orderDetail(r, 2));
        route("mobile/member/parkingrecord/order-list", true, parking::orderList);
        route("mobile/member/dlorder/arrerars-order-list", true, parking::arrearsList);
        route("mobile/member/dlorder/get-member-info", true, parking::memberInfo);
        route("mobile/view/pay/app-forecast-pay-execute-member", true, r -> parking.pay(r, ParkingHandlers.ADVANCE));
        route("mobile/view/pay/app-pay-execute-member", true, r -> parking.pay(r, ParkingHandlers.REPAIR));
        route("mobile/view/payckorder/app-pay-execute", true, r -> parking.pay(r, ParkingHandlers.GARAGE));
        route("mobile/view/pay/app-member-app-balance", true, r -> parking.pay(r, ParkingHandlers.BALANCE_ONLY));
        route("mobile/after/monthly/monthlyList", true, parking::monthlyList);
        route("mobile/after/monthly/monthly-pay", true, parking::monthlyPay);
        route("mobile/after/monthly/parkmonthly-success", true, parking::monthlySuccess);
        route("mobile/after/monthly/monthlyOrderRecordList", true, parking::monthlyRecords);

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    private void route(String path, boolean member, Handler h) {
        routes.put(path, new Route(h, member));
    }

    /** Starts the server on 127.0.0.1:port with the seed from -Dstub.data or stubs/data/seed.json. */
    public static StubServer start(int port) throws Exception {
        System.setProperty("java.awt.headless", "true");
        Store store = new Store(System.getProperty("stub.data", "stubs/data/seed.json"));
        return new StubServer(port, store);
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        System.out.println("[stub] listening on http://127.0.0.1:" + port + "/");
    }

    // ---- replies ----

    /** A JSON object from key/value pairs; null values are left out. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> reply(int code, String msg, Object content) {
        return obj("code", code, "msg", msg, "content", content);
    }

    static Map<String, Object> ok(String msg, Object content) {
        return reply(1, msg, content);
    }

    static Map<String, Object> fail(String msg) {
        return reply(0, msg, null);
    }

    static <T> List<T> page(List<T> all, Req r) {
        int pageNum = Math.max(1, r.integer("pageNum", 1));
        int pageSize = Math.max(1, r.integer("pageSize", 20));
        int from = (pageNum - 1) * pageSize;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            Object out;
            try {
                Req r = parse(ex);
                Route route = routes.get(r.path);
                if (route == null && r.path.isEmpty() && "POST".equals(r.method) && !r.files.isEmpty()) {
                    route = routes.get("mobile/port/image-upload"); // upload posted to the upload host's root
                }
                synchronized (store) {
                    if (route != null) {
                        r.member = store.bySession(r.sid);
                        if (route.member && r.member == null) {
                            out = reply(3, "登录已过期，请重新登录", null);
                        } else {
                            out = route.handler.handle(r);
                        }
                    } else if ("GET".equals(r.method)) {
                        out = content.file(r);
                    } else {
                        out = new Raw(404, "application/json;charset=UTF-8", GSON.toJson(fail("接口不存在")).getBytes(StandardCharsets.UTF_8));
                    }
                }
                if (r.setCookie != null) ex.getResponseHeaders().add("Set-Cookie", r.setCookie);
            } catch (Exception e) {
                e.printStackTrace();
                out = new Raw(500, "application/json;charset=UTF-8", GSON.toJson(fail("服务器错误")).getBytes(StandardCharsets.UTF_8));
            }
            Raw raw = out instanceof Raw ? (Raw) out
                    : new Raw(200, "application/json;charset=UTF-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
            ex.getResponseHeaders().set("Content-Type", raw.contentType);
            ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
            if (raw.body.length > 0) {
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(raw.body);
                }
            }
        } finally {
            ex.close();
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        // IMAGE_URL + "/" + address gives "//upload/...", which java.net.URI reads as an authority
        URI uri = ex.getRequestURI();
        String raw = uri.getRawPath() == null ? "" : uri.getRawPath();
        if (uri.getScheme() == null && uri.getRawAuthority() != null) raw = "/" + uri.getRawAuthority() + raw;
        r.path = URLDecoder.decode(raw, "UTF-8").replaceAll("/+", "/").replaceAll("^/|/$", "");
        String host = ex.getRequestHeaders().getFirst("Host");
        r.host = host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort();
        // java.net.CookieManager takes a cookie with Max-Age for an RFC 2965 one and sends it back
        // as $Version="1"; SID="..."; $Path="/"
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies != null) {
            for (String header : cookies) {
                for (String c : header.split("[;,]")) {
                    String[] kv = c.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals("SID")) r.sid = kv[1].replace("\"", "");
                }
            }
        }
        urlencoded(uri.getRawQuery(), r.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            multipart(body, type, r);
        } else if (body.length > 0) {
            urlencoded(new String(body, StandardCharsets.UTF_8), r.params);
        }
        return r;
    }

    private static void urlencoded(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    /** Text parts become parameters; parts with a file name become files. */
    private static void multipart(byte[] body, String type, Req r) {
        String boundary = null;
        for (String p : type.split(";")) {
            p = p.trim();
            if (p.startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        String all = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            String data = part.substring(split + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            String name = header(headers, "name");
            String fileName = header(headers, "filename");
            if (name == null) continue;
            byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            if (fileName == null) {
                r.params.put(name, new String(bytes, StandardCharsets.UTF_8));
            } else {
                FilePart f = new FilePart();
                f.fileName = new String(fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) f.contentType = line.substring(13).trim();
                }
                f.bytes = bytes;
                r.files.add(f);
            }
        }
    }

    private static String header(String headers, String attr) {
        Matcher m = Pattern.compile("[; ]" + attr + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
