/*
 * Stand-in for Tencent's servers, for tests and local runs only: one HTTPS server on
 * 127.0.0.1:443 that answers by the request's Host header.
 * - COS (<bucket>.cos.<region>.myqcloud.com) stores objects under data/<bucket>/<key>.
 * - SMS (yun.tim.qq.com) appends each message to data/sms-outbox.txt and answers its fee.
 * - QQ login (graph.qq.com) is a plain stand-in: tokens, openids and user info are made from
 *   the request, nobody signs in.
 * Run by stubs/start from the stubs folder: java TencentCloudStub.java
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class TencentCloudStub {

    static final Path DATA = Path.of("data");
    static final AtomicLong SID = new AtomicLong();

    public static void main(String[] args) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("server.p12")) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", TencentCloudStub::handle);
        server.start();
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            // Any host containing .cos. is served, with the bucket taken from before it. Unlike
            // COS, no Authorization signature is checked, and a missing bucket is created by the
            // first PUT instead of answering NoSuchBucket.
            if (host.contains(".cos.")) {
                cos(ex, host.substring(0, host.indexOf(".cos.")));
            } else if (host.equals("yun.tim.qq.com") && ex.getRequestURI().getPath().equals("/v5/tlssmssvr/sendsms")) {
                sms(ex);
            } else if (host.equals("graph.qq.com")) {
                qq(ex, query(ex.getRequestURI().getRawQuery()));
            } else {
                send(ex, 404, new byte[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    static void cos(HttpExchange ex, String bucket) throws Exception {
        Path file = DATA.resolve(bucket).resolve(URLDecoder.decode(ex.getRequestURI().getRawPath().substring(1), StandardCharsets.UTF_8));
        switch (ex.getRequestMethod()) {
            case "PUT" -> {
                byte[] body = ex.getRequestBody().readAllBytes();
                Files.createDirectories(file.getParent());
                Files.write(file, body);
                ex.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
                send(ex, 200, new byte[0]);
            }
            case "GET" -> {
                boolean stored = Files.isRegularFile(file);
                send(ex, stored ? 200 : 404, stored ? Files.readAllBytes(file) : new byte[0]);
            }
            case "DELETE" -> {
                Files.deleteIfExists(file);
                ex.sendResponseHeaders(204, -1);
            }
            // HEAD and every other method get 405 here, whereas COS answers HEAD with the object's
            // metadata.
            default -> send(ex, 405, new byte[0]);
        }
    }

    static void sms(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String mobile = field(body, "mobile");
        String sign = field(body, "sign");
        // Only mobile and sign are checked. Tencent's SMS API also verifies sdkappid, sig and the
        // template, none of which is checked here.
        if (mobile == null || sign == null) {
            json(ex, "{\"result\":1016,\"errmsg\":\"mobile and sign are required\",\"ext\":\"\",\"sid\":\"\",\"fee\":0}");
            return;
        }
        Matcher tpl = Pattern.compile("\"tpl_id\"\\s*:\\s*(\\d+)").matcher(body);
        List<String> params = new ArrayList<>();
        Matcher array = Pattern.compile("\"params\"\\s*:\\s*\\[(.*?)]").matcher(body);
        if (array.find()) {
            Matcher item = STRING.matcher(array.group(1));
            while (item.find()) {
                params.add(unescape(item.group(1)));
            }
        }
        int length = sign.length() + String.join("", params).length();
        int fee = Math.max(1, (length + 69) / 70);
        String line = mobile + "\t" + sign + "\t" + (tpl.find() ? tpl.group(1) : "") + "\t" + String.join("\t", params) + "\n";
        Files.createDirectories(DATA);
        Files.writeString(DATA.resolve("sms-outbox.txt"), line, StandardCharsets.UTF_8,
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        json(ex, "{\"result\":0,\"errmsg\":\"OK\",\"ext\":\"\",\"sid\":\"" + SID.incrementAndGet() + "\",\"fee\":" + fee + "}");
    }

    static void qq(HttpExchange ex, Map<String, String> q) throws Exception {
        switch (ex.getRequestURI().getPath()) {
            case "/oauth2.0/token" -> {
                if (!q.keySet().containsAll(List.of("client_id", "client_secret", "code", "redirect_uri"))) {
                    json(ex, "{\"error\":100001,\"error_description\":\"client_id, client_secret, code and redirect_uri are required\"}");
                    return;
                }
                // The token is derived from the code alone and client_secret is never compared,
                // whereas QQ rejects an unknown code or secret. This answer also lacks the
                // refresh_token that QQ includes.
                String token = md5(("token:" + q.get("code")).getBytes(StandardCharsets.UTF_8));
                // Without fmt=json QQ answers a form-encoded string, not JSON.
                json(ex, "json".equals(q.get("fmt"))
                        ? "{\"access_token\":\"" + token + "\",\"expires_in\":\"7776000\"}"
                        : "access_token=" + token + "&expires_in=7776000");
            }
            case "/oauth2.0/me" -> {
                String me = q.containsKey("access_token")
                        ? "{\"client_id\":\"\",\"openid\":\"" + openId(q.get("access_token")) + "\"}"
                        : "{\"error\":100016,\"error_description\":\"access_token is required\"}";
                // Without fmt=json QQ wraps the answer in a JSONP callback.
                json(ex, "json".equals(q.get("fmt")) ? me : "callback( " + me + " );");
            }
            case "/user/get_user_info" -> {
                String openid = q.get("openid");
                // Unlike QQ, the token is not validated against the openid. The profile is fixed
                // apart from the nickname and avatars built from the openid.
                if (openid == null || !q.containsKey("oauth_consumer_key") || !q.containsKey("access_token")) {
                    json(ex, "{\"ret\":-1,\"msg\":\"access_token, oauth_consumer_key and openid are required\"}");
                    return;
                }
                String avatar = "https://graph.qq.com/avatar/" + openid;
                json(ex, "{\"ret\":0,\"msg\":\"\",\"nickname\":\"user-" + openid.substring(0, Math.min(8, openid.length()))
                        + "\",\"gender\":\"男\",\"province\":\"广东\",\"city\":\"深圳\",\"year\":\"1990\",\"figureurl_qq_1\":\""
                        + avatar + "/40\",\"figureurl_qq_2\":\"" + avatar + "/100\"}");
            }
            default -> send(ex, 404, new byte[0]);
        }
    }

    static String openId(String token) throws Exception {
        return md5(("openid:" + token).getBytes(StandardCharsets.UTF_8)).toUpperCase();
    }

    static final Pattern STRING = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"");

    /** The first string value of a JSON field, or null. */
    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*" + STRING.pattern()).matcher(json);
        return m.find() ? unescape(m.group(1)) : null;
    }

    static String unescape(String s) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != '\\') {
                out.append(c);
                continue;
            }
            c = s.charAt(++i);
            switch (c) {
                case 'u' -> {
                    out.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                    i += 4;
                }
                case 'n' -> out.append('\n');
                case 't' -> out.append('\t');
                default -> out.append(c);
            }
        }
        return out.toString();
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }

    static String md5(byte[] data) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }

    static void json(HttpExchange ex, String body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        send(ex, 200, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }
}
