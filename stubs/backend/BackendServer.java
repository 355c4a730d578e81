/*
 * Stand-in for the app's backend API and for the public-IP lookup (ip-api.com/json/): neither can
 * be had here. A small HTTP server (plain JDK com.sun.net.httpserver) on loopback only. It does the
 * backend's job for the form fields the app sends: register (a new, unverified account), verify an
 * account (the e-mail link), log in, resend the verification link, password reset, and record a
 * purchase (the account becomes premium). Accounts live in accounts.json, the login's servers and
 * banners in servers.json, both in the data folder (stubs/backend/, or the system property
 * "backend.data"). The links an e-mail would carry are printed to standard output.
 *
 * Start from Java: BackendServer.start(port); or: java backend.BackendServer [port] [dataFolder].
 * The IP lookup is answered on any port; the app reaches it when ip-api.com maps to 127.0.0.1
 * (-Djdk.net.hosts.file=stubs/hosts) and a server listens on port 80.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.security.spec.KeySpec;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public final class BackendServer {
    public static final int DEFAULT_PORT = 18080;
    /** The app sends every username inside this token. */
    private static final String USER_PREFIX = "HR4661-";
    private static final int USER_TYPE_PREMIUM = 2;
    private static final int USER_TYPE_FREE = 3;
    private static final int STATUS_ACTIVE = 1;
    private static final int STATUS_EXPIRED = 3;
    private static final int PREMIUM_DAYS = 30;
    /** Every server instance shares the data files, so one lock guards them all. */
    private static final Object LOCK = new Object();

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer server;
    private final File accountsFile;
    private final File serversFile;

    /** One account as kept in accounts.json. */
    static final class Account {
        String username;
        String salt;
        String password_hash;
        boolean verified;
        String verification_token;
        String reset_token;
        int user_type = USER_TYPE_FREE;
        int user_status = STATUS_ACTIVE;
        String plan_name = "Free";
        String validity_date = "";
        String contact_email = "";
        List<Map<String, String>> transactions = new ArrayList<>();
    }

    private BackendServer(int port, File dataFolder) throws IOException {
        accountsFile = new File(dataFolder, "accounts.json");
        serversFile = new File(dataFolder, "servers.json");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        post("/api/login", this::login);
        post("/api/register", this::register);
        post("/api/resend-verification", this::resendVerification);
        post("/api/forgot-password", this::forgotPassword);
        post("/api/record-transaction", this::recordTransaction);
        server.createContext("/verify", exchange -> reply(exchange, 200, verify(form(exchange))));
        server.createContext("/reset-password", exchange -> reply(exchange, 200, resetPassword(form(exchange))));
        server.createContext("/json/", this::ipLookup);
    }

    public static BackendServer start(int port) throws IOException {
        return start(port, new File(System.getProperty("backend.data", "stubs/backend")));
    }

    public static BackendServer start(int port, File dataFolder) throws IOException {
        BackendServer backend = new BackendServer(port, dataFolder);
        backend.server.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        BackendServer backend = args.length > 1 ? start(port, new File(args[1])) : start(port);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + backend.port() + "/");
    }

    private interface FormHandler {
        JsonObject handle(Map<String, String> form) throws IOException;
    }

    /** API calls are form posts answered with HTTP 200 and the outcome in the JSON body. */
    private void post(String path, FormHandler handler) {
        server.createContext(path, exchange -> {
            try {
                if (!"POST".equals(exchange.getRequestMethod())) {
                    reply(exchange, 405, result(405, 0, "Method not allowed"));
                    return;
                }
                JsonObject body;
                synchronized (LOCK) {
                    body = handler.handle(form(exchange));
                }
                reply(exchange, 200, body);
            } catch (Exception e) {
                e.printStackTrace();
                reply(exchange, 500, result(500, 0, "Server error"));
            }
        });
    }

    // --- API ---

    private JsonObject login(Map<String, String> form) throws IOException {
        List<Account> accounts = loadAccounts();
        Account account = find(accounts, username(form));
        if (account == null || !passwordMatches(account, form.get("pass"))) {
            return result(401, 0, "Invalid email or password.");
        }
        if (!account.verified) {
            JsonObject body = result(403, 0, "Please verify your email address before logging in.");
            body.addProperty("is_required_email_verified", true);
            return body;
        }
        long daysLeft = 0;
        if (account.user_type == USER_TYPE_PREMIUM && !account.validity_date.isEmpty()) {
            daysLeft = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(account.validity_date));
            if (daysLeft < 0) {
                account.user_status = STATUS_EXPIRED;
                daysLeft = 0;
                saveAccounts(accounts);
            }
        }
        JsonObject servers = readJson(serversFile).getAsJsonObject();
        JsonObject body = result(200, 1, "Login successful.");
        body.addProperty("user_type", account.user_type);
        body.addProperty("user_status", account.user_status);
        body.addProperty("plan_name", account.plan_name);
        body.addProperty("expire_in_days", daysLeft);
        body.addProperty("validity_date", account.validity_date);
        body.addProperty("expired_at", account.validity_date);
        body.addProperty("contact_email", account.contact_email);
        body.addProperty("is_verified", 1);
        body.addProperty("is_email", 1);
        body.addProperty("is_online", 1);
        body.addProperty("free_minutes", "0");
        body.addProperty("has_inapp_purchase", !account.transactions.isEmpty());
        body.addProperty("rate_plan_detail_id", account.user_type == USER_TYPE_PREMIUM ? 2 : 1);
        body.addProperty("server_ip", "");
        body.addProperty("server_ip_du", "");
        body.addProperty("show_banner", servers.has("banner_data") ? 1 : 0);
        body.addProperty("show_full_screen", 0);
        body.addProperty("is_required_email_verified", false);
        JsonObject menu = new JsonObject();
        menu.addProperty("display_type", "none");
        menu.addProperty("start_after", "0");
        menu.addProperty("end_after", "0");
        menu.add("menus", new JsonArray());
        body.add("dynamic_menu_data", menu);
        body.add("ip_bundle", servers.has("ip_bundle") ? servers.get("ip_bundle") : new JsonArray());
        if (servers.has("banner_data")) body.add("banner_data", servers.get("banner_data"));
        return body;
    }

    private JsonObject register(Map<String, String> form) throws IOException {
        String username = username(form);
        String password = form.getOrDefault("password", "");
        if (!username.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || password.isEmpty()) {
            return result(422, 0, "A valid email address and a password are required.");
        }
        List<Account> accounts = loadAccounts();
        if (find(accounts, username) != null) {
            return result(409, 0, "An account with this email already exists.");
        }
        Account account = new Account();
        account.username = username;
        account.contact_email = username;
        setPassword(account, password);
        account.verification_token = token();
        accounts.add(account);
        saveAccounts(accounts);
        mail(username, "verify", account.verification_token, "");
        return result(200, 1, "Registration successful. Please check your email to verify your account.");
    }

    private JsonObject resendVerification(Map<String, String> form) throws IOException {
        List<Account> accounts = loadAccounts();
        Account account = find(accounts, username(form));
        if (account == null) return result(404, 0, "No account found for this email.");
        if (account.verified) return result(409, 0, "This account is already verified.");
        account.verification_token = token();
        saveAccounts(accounts);
        mail(account.username, "verify", account.verification_token, "");
        return result(200, 1, "A new verification link has been sent to your email.");
    }

    private JsonObject forgotPassword(Map<String, String> form) throws IOException {
        List<Account> accounts = loadAccounts();
        Account account = find(accounts, username(form));
        if (account == null) return result(404, 0, "No account found for this email.");
        account.reset_token = token();
        saveAccounts(accounts);
        mail(account.username, "reset-password", account.reset_token, "&password=NEW_PASSWORD");
        return result(200, 1, "A password reset link has been sent to your email.");
    }

    private JsonObject recordTransaction(Map<String, String> form) throws IOException {
        String transactionId = form.getOrDefault("tran_id", "");
        if (transactionId.isEmpty()) return result(422, 0, "A transaction id is required.");
        List<Account> accounts = loadAccounts();
        Account account = find(accounts, username(form));
        if (account == null) return result(404, 0, "No account found for this user.");
        for (Account other : accounts) {
            for (Map<String, String> recorded : other.transactions) {
                if (transactionId.equals(recorded.get("tran_id"))) {
                    return other == account
                            ? result(200, 1, "Transaction already recorded.")
                            : result(409, 0, "This transaction belongs to another account.");
                }
            }
        }
        Map<String, String> transaction = new HashMap<>();
        transaction.put("tran_id", transactionId);
        transaction.put("price", form.getOrDefault("price", ""));
        transaction.put("type", form.getOrDefault("type", ""));
        transaction.put("date", LocalDate.now().toString());
        account.transactions.add(transaction);
        String contactEmail = form.getOrDefault("contact_email", "");
        if (!contactEmail.isEmpty()) account.contact_email = contactEmail;
        account.user_type = USER_TYPE_PREMIUM;
        account.user_status = STATUS_ACTIVE;
        account.plan_name = "Premium";
        account.validity_date = LocalDate.now().plusDays(PREMIUM_DAYS).toString();
        saveAccounts(accounts);
        return result(200, 1, "Transaction recorded. Your premium plan is active.");
    }

    // --- the links an e-mail carries ---

    private JsonObject verify(Map<String, String> form) throws IOException {
        synchronized (LOCK) {
            List<Account> accounts = loadAccounts();
            Account account = find(accounts, username(form));
            String token = form.get("token");
            if (account == null || token == null || !token.equals(account.verification_token)) {
                return result(400, 0, "This verification link is not valid.");
            }
            account.verified = true;
            account.verification_token = null;
            saveAccounts(accounts);
            return result(200, 1, "Your email address is verified. You can log in now.");
        }
    }

    private JsonObject resetPassword(Map<String, String> form) throws IOException {
        synchronized (LOCK) {
            List<Account> accounts = loadAccounts();
            Account account = find(accounts, username(form));
            String token = form.get("token");
            String password = form.getOrDefault("password", "");
            if (account == null || token == null || !token.equals(account.reset_token) || password.isEmpty()) {
                return result(400, 0, "This password reset link is not valid.");
            }
            setPassword(account, password);
            account.reset_token = null;
            saveAccounts(accounts);
            return result(200, 1, "Your password has been changed.");
        }
    }

    /** The public-IP lookup's answer: the address the request came from. */
    private void ipLookup(HttpExchange exchange) throws IOException {
        // Any path under /json/ is answered with the caller's own address, whereas ip-api.com
        // looks up an address given after /json/. Its answer also carries location and network
        // fields such as country, city and isp, which are left out here.
        JsonObject body = new JsonObject();
        body.addProperty("status", "success");
        body.addProperty("query", exchange.getRemoteAddress().getAddress().getHostAddress());
        reply(exchange, 200, body);
    }

    // --- helpers ---

    private void mail(String username, String path, String token, String extra) {
        System.out.println("[backend] mail to " + username + ": http://127.0.0.1:" + port() + "/" + path
                + "?username=" + URLEncoder.encode(username, StandardCharsets.UTF_8) + "&token=" + token + extra);
    }

    private static String username(Map<String, String> form) {
        String username = form.getOrDefault("username", "").trim();
        if (username.startsWith(USER_PREFIX)) username = username.substring(USER_PREFIX.length());
        return username.toLowerCase();
    }

    private static Account find(List<Account> accounts, String username) {
        for (Account account : accounts) {
            if (account.username.equalsIgnoreCase(username)) return account;
        }
        return null;
    }

    private static JsonObject result(int statusCode, int responseCode, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("status_code", statusCode);
        body.addProperty("response_code", responseCode);
        body.addProperty("message", message);
        return body;
    }

    private static void setPassword(Account account, String password) {
        byte[] salt = new byte[16];
        RANDOM.nextBytes(salt);
        account.salt = Base64.getEncoder().encodeToString(salt);
        account.password_hash = hash(password, salt);
    }

    private static boolean passwordMatches(Account account, String password) {
        if (password == null || account.salt == null) return false;
        return hash(password, Base64.getDecoder().decode(account.salt)).equals(account.password_hash);
    }

    /** PBKDF2-HMAC-SHA256, 10000 rounds, 32 bytes, Base64. */
    private static String hash(String password, byte[] salt) {
        try {
            KeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 10000, 256);
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
            return Base64.getEncoder().encodeToString(key);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String token() {
        byte[] bytes = new byte[18];
        RANDOM.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private List<Account> loadAccounts() throws IOException {
        if (!accountsFile.exists()) return new ArrayList<>();
        try (Reader in = Files.newBufferedReader(accountsFile.toPath(), StandardCharsets.UTF_8)) {
            List<Account> accounts = GSON.fromJson(in, new TypeToken<List<Account>>() {}.getType());
            return accounts == null ? new ArrayList<>() : accounts;
        }
    }

    private void saveAccounts(List<Account> accounts) throws IOException {
        File temp = new File(accountsFile.getPath() + ".tmp");
        try (Writer out = Files.newBufferedWriter(temp.toPath(), StandardCharsets.UTF_8)) {
            GSON.toJson(accounts, out);
        }
        Files.move(temp.toPath(), accountsFile.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    }

    private static JsonElement readJson(File file) throws IOException {
        try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in);
        }
    }

    /** Fields from the query string and, for posts, the form-encoded body. */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), form);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), form);
        return form;
    }

    private static void parse(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void reply(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
