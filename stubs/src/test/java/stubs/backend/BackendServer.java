package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the app's backend server, which can't be had here. It answers the requests of
 * NetConnectUtil on this machine (127.0.0.1), in the reply shape {"code":int,"msg":string,"data":...}:
 * login/code (makes a code, keeps it and prints it as the SMS it stands in for), login (checks it),
 * bind/{MAC} (looks the band up in stubs/backend/bands.properties), bind (records the binding),
 * bind/del (removes it) and record/sync (stores each uploaded run with its fields).
 * Start: java stubs/src/test/java/stubs/backend/BackendServer.java [port] (from the project root).
 */
public class BackendServer {

    public static final int PORT = 8866;
    private static final String BANDS = "stubs/backend/bands.properties";

    private static HttpServer server;
    private static final Properties bands = new Properties();
    private static final Map<String, String> codes = Collections.synchronizedMap(new HashMap<>());
    private static final Map<String, String> bindings = Collections.synchronizedMap(new HashMap<>());
    private static final List<Map<String, String>> records = Collections.synchronizedList(new ArrayList<>());
    private static final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("backend stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Starts a fresh server (no codes, bindings or runs) on the port of assets/settings.properties. */
    public static void start() throws IOException {
        start(PORT);
    }

    public static synchronized void start(int port) throws IOException {
        stop();
        codes.clear();
        bindings.clear();
        records.clear();
        bands.clear();
        try (Reader reader = new InputStreamReader(Files.newInputStream(Paths.get(BANDS)), StandardCharsets.UTF_8)) {
            bands.load(reader);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", BackendServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The last code "sent by SMS" to this phone. */
    public static String lastCode(String phone) {
        return codes.get(phone);
    }

    /** The MAC bound to this phone, or null. */
    public static String binding(String phone) {
        return bindings.get(phone);
    }

    /** The runs uploaded through record/sync, each as its form fields. */
    public static List<Map<String, String>> records() {
        return new ArrayList<>(records);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = parseForm(body);
        String reply;
        if (path.equals("login/code")) {
            reply = sendCode(form.get("phone"));
        } else if (path.equals("login")) {
            String code = form.get("code");
            reply = code != null && code.equals(codes.get(form.get("phone"))) ? ok("{}") : fail("验证码错误");
        } else if (path.equals("bind")) {
            reply = bind(form.get("phone"), form.get("mac"));
        } else if (path.equals("bind/del")) {
            String mac = form.get("mac");
            reply = mac != null && bindings.remove(form.get("phone"), mac) ? ok("{}") : fail("该手环未绑定");
        } else if (path.startsWith("bind/")) {
            String band = bands.getProperty(path.substring("bind/".length()));
            reply = band != null ? ok(band) : fail("该手环未登记,请联系管理员");
        } else if (path.equals("record/sync")) {
            reply = sync(form);
        } else {
            reply = fail("未知请求");
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String sendCode(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return fail("手机号格式错误");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("SMS to " + phone + ": 您的验证码是 " + code);
        return ok("{}");
    }

    private static String bind(String phone, String mac) {
        if (phone == null || mac == null || bands.getProperty(mac) == null) {
            return fail("该手环未登记,请联系管理员");
        }
        bindings.put(phone, mac);
        return ok("{}");
    }

    private static String sync(Map<String, String> form) {
        for (String field : new String[]{"startTime", "endTime", "mac", "phone", "stuNum", "schoolId", "campusId", "inSchool", "recordList"}) {
            if (form.get(field) == null) {
                return fail("缺少字段 " + field);
            }
        }
        records.add(form);
        return ok("{}");
    }

    /** Splits a form body on '&' up to recordList=, which is always last and arrives unencoded. */
    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        String rest = body;
        while (!rest.isEmpty()) {
            int amp = rest.startsWith("recordList=") ? -1 : rest.indexOf('&');
            String pair = amp < 0 ? rest : rest.substring(0, amp);
            int eq = pair.indexOf('=');
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(eq < 0 ? pair : pair.substring(0, eq), value.contains("%") ? URLDecoder.decode(value, StandardCharsets.UTF_8) : value);
            rest = amp < 0 ? "" : rest.substring(amp + 1);
        }
        return form;
    }

    private static String ok(String data) {
        return "{\"code\":0,\"msg\":\"ok\",\"data\":" + data + "}";
    }

    private static String fail(String msg) {
        return "{\"code\":1,\"msg\":\"" + msg + "\",\"data\":null}";
    }
}
