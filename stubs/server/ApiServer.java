/*
 * Stand-in for the app's backend server: serves every endpoint of app/support/ApiService on 127.0.0.1 and the
 * port of the system property api.port, speaking BackgroundWorker's protocol (the AES-encrypted `q` query, the
 * Bearer token, AES-encrypted JSON answers). Keeps users, balances, readings, transactions and redeems in memory;
 * news and wallpapers come from stubs/server/news.json and stubs/server/wallpapers.json.
 * Settings: system properties api.port, api.access.key, api.secret.key, api.iv (the pom's values).
 */
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ApiServer {

    static final int VERSION_CODE = 1, START_READINGS = 200, READING_BONUS = 100;
    static final Gson GSON = new Gson();

    static class User {
        int id, balance, readings = START_READINGS;
        String token = UUID.randomUUID().toString();
        Map<String, String> details;
        List<Map<String, Object>> transactions = new ArrayList<>(), redeems = new ArrayList<>();
    }

    static class Refusal extends Exception {
        Refusal(String message) {
            super(message);
        }
    }

    final String accessKey = System.getProperty("api.access.key");
    final String secretKey = System.getProperty("api.secret.key");
    final String iv = System.getProperty("api.iv");
    // Handed out by pre_splash_update: the worker mixes them into its key and IV for every other request
    final String fname = UUID.randomUUID().toString().substring(0, 7);
    final String lname = UUID.randomUUID().toString().substring(0, 7);
    final List<User> users = new ArrayList<>();
    final List<Map<String, Object>> news, wallpapers;
    HttpServer http;

    public ApiServer() throws IOException {
        news = read("news.json");
        wallpapers = read("wallpapers.json");
        // The demo account that SignUpScreen logs the demo number into: strings.xml's demo_email, and demo_id as its password
        User demo = new User();
        demo.id = 1;
        demo.details = Map.of("name", "Demo", "email", "demo@reader.example", "phone", "7778889990", "password", "demo-account");
        users.add(demo);
    }

    public static void main(String[] args) throws IOException {
        new ApiServer().start();
    }

    public void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(System.getProperty("api.port"))), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring(1);
        boolean base = endpoint.equals("pre_splash_update");
        String key = base ? secretKey : mix(secretKey, fname), vector = base ? iv : mix(iv, lname);
        int code = 200;
        Map<String, Object> answer;
        try {
            String q = URLDecoder.decode(exchange.getRequestURI().getRawQuery().substring("q=".length()), StandardCharsets.UTF_8);
            String text = new String(crypt(Cipher.DECRYPT_MODE, key, vector, Base64.getMimeDecoder().decode(q.split(":")[0])), StandardCharsets.UTF_8);
            Map<String, String> in = new HashMap<>();
            for (String pair : text.split("&")) {
                in.put(pair.substring(0, pair.indexOf('=')), URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), StandardCharsets.UTF_8));
            }
            if (!accessKey.equals(in.get("access_key"))) {
                throw new Refusal("Invalid Access Key");
            }
            answer = answer(endpoint, in, exchange.getRequestHeaders().getFirst("Authorization"));
        } catch (Refusal e) {
            code = 201;
            answer = Map.of("message", e.getMessage());
        } catch (Exception e) {
            code = 201;
            answer = Map.of("message", "Invalid Request");
        }
        Base64.Encoder encoder = Base64.getEncoder();
        byte[] body = (encoder.encodeToString(crypt(Cipher.ENCRYPT_MODE, key, vector, GSON.toJson(answer).getBytes(StandardCharsets.UTF_8)))
                + ":" + encoder.encodeToString(vector.getBytes(StandardCharsets.UTF_8))).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    Map<String, Object> answer(String endpoint, Map<String, String> in, String authorization) throws Refusal {
        switch (endpoint) {
            case "pre_splash_update":
                return Map.of("fname", fname, "lname", lname, "version_code", VERSION_CODE);
            case "user_signup":
                if (users.stream().anyMatch(u -> u.details.get("email").equals(in.get("email")))) {
                    throw new Refusal("Email Already Registered");
                }
                User created = new User();
                created.id = users.size() + 1;
                created.details = in;
                users.add(created);
                return signedIn(created);
            case "user_login":
                return signedIn(users.stream().filter(u -> u.details.get("email").equals(in.get("email")) && u.details.get("password").equals(in.get("password")))
                        .findFirst().orElseThrow(() -> new Refusal("Invalid Email Or Password")));
            case "get_news":
                return Map.of("news", news.stream().filter(n -> n.get("news_type").equals(in.get("news_type"))).collect(Collectors.toList()));
            case "get_wallpaper":
                return Map.of("wallpapers", wallpapers);
        }
        User user = users.stream().filter(u -> ("Bearer " + u.token).equals(authorization) && String.valueOf(u.id).equals(in.get("user_id")))
                .findFirst().orElseThrow(() -> new Refusal("Session Expired Please Login Again"));
        switch (endpoint) {
            case "get_user_balance":
                return Map.of("user_balance", user.balance);
            case "splash_data_update":
                return Map.of("user_balance", user.balance, "remaining_joke_reading", user.readings);
            case "get_transactions":
                return Map.of("transactions", user.transactions);
            case "get_redeems":
                return Map.of("redeems", user.redeems);
            case "get_redeem_count":
                return Map.of("redeem_count", user.redeems.size());
            case "add_bonus":
                if (user.readings < 1) {
                    throw new Refusal("No Readings Left");
                }
                user.readings--;
                user.balance += READING_BONUS;
                user.transactions.add(Map.of("title", "Reading Bonus", "created_at", now(), "amount", READING_BONUS));
                return Map.of("message", "Bonus Added", "user_balance", user.balance, "remaining_joke_reading", user.readings);
            case "set_redeem":
                int amount = Integer.parseInt(in.get("redeem_amount"));
                if (amount > user.balance) {
                    throw new Refusal("Insufficient Balance");
                }
                user.balance -= amount;
                user.redeems.add(Map.of("title", in.get("title"), "type", in.get("type"), "created_at", now(), "amount", amount,
                        "status", "Pending", "redeem_id", in.get("redeem_id")));
                return Map.of("message", "Redeem Request Placed", "user_balance", user.balance);
        }
        throw new Refusal("Unknown Request");
    }

    static Map<String, Object> signedIn(User user) {
        return Map.of("user", Map.of("id", user.id, "name", user.details.get("name"), "email", user.details.get("email"),
                "phone", user.details.get("phone"), "balance", user.balance), "uat", user.token, "remaining_joke_reading", user.readings);
    }

    // As BackgroundWorker.onPreExecute: key characters 1, 2, 3, 5, 7, 11, 13 (1-based) take fname/lname's in turn
    static String mix(String value, String with) {
        StringBuilder mixed = new StringBuilder(value);
        int charIndex = 0;
        for (int i = 1; i <= 16; i++) {
            if (i <= 3 || (i % 2 != 0 && i % 3 != 0)) {
                mixed.setCharAt(i - 1, with.charAt(charIndex++));
            }
        }
        return mixed.toString();
    }

    // AES/CBC as AesEncryptor: the key padded with '0' or cut to 16 characters
    static byte[] crypt(int mode, String key, String vector, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(mode, new SecretKeySpec((key + "0".repeat(16)).substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(vector.getBytes(StandardCharsets.UTF_8)));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> read(String name) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/server", name))) {
            return GSON.fromJson(reader, List.class);
        }
    }
}
