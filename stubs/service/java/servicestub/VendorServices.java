/*
 * Stand-in for the vendor's services the SDK talks to: the device whitelist and the launch stats
 * (m.recorder.example), the add-on update service (https://update.vendor.example/), the logo info
 * and logos, and cpumark. One small local service on free loopback ports, with its own small data;
 * each answer is computed from the request. The SDK's URLs stay as written: start() points the
 * JVM's proxy settings at it (plain http is proxied straight to it, https through a CONNECT tunnel
 * to a TLS server whose throwaway certificate for update.vendor.example the build makes and this
 * run trusts).
 */
package servicestub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class VendorServices implements HttpHandler {
    /** Device models the whitelist supports. */
    private static final List<String> SUPPORTED_MODELS = Arrays.asList("robolectric", "Nexus 5", "GT-I9300", "SM-G900F");
    /** Game ids it has add-ons and logos for. */
    private static final List<Integer> GAMES = Arrays.asList(1001);
    /** Packages it has cpumark scores for. */
    private static final Map<String, Integer> CPUMARK_SCORES = Collections.singletonMap("net.qualeren.example", 3200);
    private static final String ADDON_PACKAGE = "net.qualeren.addon";

    /** Every request it got, as "host path?query", oldest first. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private final File dir = new File(System.getProperty("service.dir"));
    private final File addonDir = new File(System.getProperty("addon.dir"));
    private HttpServer http;
    private HttpsServer https;
    private ServerSocket tunnel;

    public static VendorServices start() throws Exception {
        VendorServices services = new VendorServices();
        services.open();
        return services;
    }

    private void open() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        char[] pass = "service".toCharArray();
        InputStream in = new FileInputStream(new File(dir, "service.keystore"));
        keys.load(in, pass);
        in.close();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        SSLContext server = SSLContext.getInstance("TLS");
        server.init(kmf.getKeyManagers(), null, null);
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, tmf.getTrustManagers(), null);

        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/", this);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        https = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(server));
        https.createContext("/", this);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
        tunnel = new ServerSocket(0, 50, loopback);
        Thread accept = new Thread(new Runnable() {
            public void run() {
                acceptTunnels();
            }
        }, "service-tunnel");
        accept.setDaemon(true);
        accept.start();

        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
        System.setProperty("http.proxyHost", loopback.getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
        System.setProperty("https.proxyHost", loopback.getHostAddress());
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
        System.out.println("[service] vendor services stand-in on " + loopback.getHostAddress() + ":"
                + http.getAddress().getPort() + " (https tunnel :" + tunnel.getLocalPort() + ")");
    }

    /** Stops the service; the proxy settings still point at it, so the SDK sees it down. */
    public void stop() throws IOException {
        http.stop(0);
        https.stop(0);
        tunnel.close();
    }

    private void acceptTunnels() {
        while (!tunnel.isClosed()) {
            try {
                final Socket client = tunnel.accept();
                new Thread(new Runnable() {
                    public void run() {
                        connect(client);
                    }
                }, "service-tunnel-conn").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Answers a CONNECT with a tunnel to the TLS server. */
    private void connect(Socket client) {
        try {
            InputStream in = client.getInputStream();
            String request = readLine(in);
            while (readLine(in).length() > 0) {
                // skip the headers
            }
            if (!request.startsWith("CONNECT ")) {
                client.close();
                return;
            }
            // A proxy answering CONNECT opens its tunnel to the host and port named in the
            // request. This one ignores them and always connects to its own TLS server, so every
            // tunnelled request lands there.
            final Socket server = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort());
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("UTF-8"));
            final OutputStream toClient = client.getOutputStream();
            Thread back = new Thread(new Runnable() {
                public void run() {
                    pipe(server, toClient);
                    // the TLS server closed or stopped: end the tunnel, so the SDK is not left waiting
                    close(client);
                }
            }, "service-tunnel-back");
            back.start();
            pipe(client, server.getOutputStream());
            back.join();
            server.close();
        } catch (Exception e) {
            close(client);
        }
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private static void pipe(Socket from, OutputStream to) {
        byte[] buf = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            int n;
            while ((n = in.read(buf)) > 0) {
                to.write(buf, 0, n);
                to.flush();
            }
        } catch (IOException ignored) {
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        requests.add(host + " " + path + (q.isEmpty() ? "" : "?" + ex.getRequestURI().getRawQuery()));
        try {
            if (path.equals("/recnow/uploadApi.php") && "whitelist".equals(q.get("action"))) {
                boolean listed = SUPPORTED_MODELS.contains(q.get("device"));
                print("whitelist: device " + q.get("device") + (listed ? " is" : " is not") + " supported");
                json(ex, 200, "{\"code\":" + (listed ? 0 : 1) + "}");
            } else if (path.equals("/recnow/statApi.php") && "launch".equals(q.get("action"))) {
                print("launch report: gameid=" + q.get("gameid") + " channel=" + q.get("channel") + " package="
                        + q.get("package") + " device=" + q.get("device") + " os=" + q.get("os_version"));
                json(ex, 200, "{\"code\":0}");
            } else if (path.equals("/") && q.containsKey("gameid")) {
                update(ex, host, q);
            } else if (path.startsWith("/addon/")) {
                File apk = new File(addonDir, path.substring("/addon/".length()));
                print("add-on download: " + apk.getName());
                file(ex, apk, "application/vnd.android.package-archive");
            } else if (path.startsWith("/lieyou/photo/api/get_app_info_photo/")) {
                String game = path.substring(path.lastIndexOf('/') + 1);
                if (GAMES.contains(Integer.valueOf(game))) {
                    print("logo info for game " + game);
                    json(ex, 200, "{\"small\":\"http://" + host + "/logo/small.png\",\"big\":\"http://" + host
                            + "/logo/big.png\"}");
                } else {
                    print("logo info: no logo for game " + game);
                    json(ex, 404, "{\"error\":\"no logo for game " + game + "\"}");
                }
            } else if (path.startsWith("/logo/")) {
                print("logo download: " + path);
                file(ex, new File(dir, path.substring("/logo/".length())), "image/png");
            } else if (path.startsWith("/api/2/apps/") && "cpumark".equals(q.get("format"))) {
                cpumark(ex, path.substring("/api/2/apps/".length()), q);
            } else {
                json(ex, 404, "{\"error\":\"not found\"}");
            }
        } catch (NumberFormatException e) {
            json(ex, 400, "{\"error\":\"bad request\"}");
        }
    }

    /** The newest add-on build it serves that is newer than the version asked, or up to date. */
    private void update(HttpExchange ex, String host, Map<String, String> q) throws IOException {
        int game = Integer.parseInt(q.get("gameid"));
        int asked = Integer.parseInt(q.get("version"));
        int newest = 0;
        File[] builds = addonDir.listFiles();
        for (File f : builds == null ? new File[0] : builds) {
            String name = f.getName();
            if (name.matches("addon-\\d+\\.apk")) {
                newest = Math.max(newest, Integer.parseInt(name.replaceAll("\\D", "")));
            }
        }
        if (!GAMES.contains(game) || newest <= asked) {
            print("update: game " + game + " add-on " + asked + " is up to date");
            json(ex, 200, "{\"update\":false}");
            return;
        }
        String name = "addon-" + newest + ".apk";
        print("update: game " + game + " add-on " + asked + " -> " + newest);
        json(ex, 200, "{\"update\":true,\"version\":" + newest + ",\"package\":\"" + ADDON_PACKAGE + "\",\"url\":\"https://"
                + host + "/addon/" + name + "\",\"md5\":\"" + md5(new File(addonDir, name)) + "\"}");
    }

    private void cpumark(HttpExchange ex, String pkg, Map<String, String> q) throws IOException {
        Integer score = CPUMARK_SCORES.get(pkg);
        if (score == null) {
            print("cpumark: no score for " + pkg);
            json(ex, 404, "{\"error\":\"unknown app\"}");
            return;
        }
        int quality = score >= 3000 ? 3 : score >= 1500 ? 2 : 1;
        print("cpumark for " + pkg + " on " + q.get("device") + ": score " + score + ", video quality " + quality);
        json(ex, 200, "{\"package\":\"" + pkg + "\",\"device\":\"" + q.get("device") + "\",\"os_version\":\""
                + q.get("os_version") + "\",\"app_version\":\"" + q.get("app_version") + "\",\"score\":" + score
                + ",\"video_quality\":" + quality + "}");
    }

    private static void print(String line) {
        System.out.println("[service] " + line);
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    private static void json(HttpExchange ex, int status, String body) throws IOException {
        send(ex, status, "application/json", body.getBytes("UTF-8"));
    }

    private static void file(HttpExchange ex, File file, String type) throws IOException {
        if (!file.isFile()) {
            json(ex, 404, "{\"error\":\"not found\"}");
            return;
        }
        send(ex, 200, type, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String md5(File file) throws IOException {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
