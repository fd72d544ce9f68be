// Stand-in for the app's servers (hosts *.example): one small server on loopback, started by the tests and by the
// start command. It listens on the ports the app's URLs use, routes a request by the end of its path (whatever the
// host and context path), and answers from its in-memory Store, seeded from the data files in stubs/server/data.
package org.dorretro.ym.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {

    /** What a route does with a request: its answer, a String or byte[] as it is, anything else as JSON. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** What a route for signed-in members does: its answer for the member whose sid the request carries. */
    public interface MemberHandler {
        Object handle(Request request, JSONObject user) throws Exception;
    }

    static final int[] HTTPS_PORTS = {8089, 8443, 443};
    static final int[] HTTP_PORTS = {9000, 8090, 80};

    private static Backend running;

    public final Store store = new Store();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();

    /** Starts the stand-in once (per class loader) and returns it. */
    public static synchronized Backend start() throws Exception {
        if (running == null) {
            Backend backend = new Backend();
            backend.store.seed(new File("stubs/server/data"));
            WeatherRoutes.register(backend);
            PersonalRoutes.register(backend);
            NewsRoutes.register(backend);
            InteractRoutes.register(backend);
            ExpressRoutes.register(backend);
            FoodRoutes.register(backend);
            ContentRoutes.register(backend);
            RecruitRoutes.register(backend);
            TaxiRoutes.register(backend);
            UnionTaskRoutes.register(backend);
            UnionRoutes.register(backend);
            UnionRightsRoutes.register(backend);
            MainRoutes.register(backend);
            VolunteerRoutes.register(backend);
            YellowPageRoutes.register(backend);
            backend.listen();
            running = backend;
        }
        return running;
    }

    /** Serves requests whose path ends with "/" + suffix, e.g. "weather/getWeatherNow", under any context path. */
    public void route(String suffix, Handler handler) {
        routes.put(suffix, handler);
    }

    /** Serves suffix to signed-in members; a request with no known sid is told to sign in first. */
    public void memberRoute(String suffix, MemberHandler handler) {
        route(suffix, request -> {
            JSONObject user = store.user(request.sid());
            return user == null ? fail("请先登录") : handler.handle(request, user);
        });
    }

    /** The app's answer envelope for success. */
    public static JSONObject ok(Object data) {
        JSONObject answer = new JSONObject();
        answer.put("responseCode", "0");
        answer.put("msg", "success");
        answer.put("data", data);
        return answer;
    }

    /** The app's answer envelope for a failure: any responseCode but "0". */
    public static JSONObject fail(String msg) {
        JSONObject answer = new JSONObject();
        answer.put("responseCode", "1");
        answer.put("msg", msg);
        return answer;
    }

    private void listen() throws Exception {
        // The PKCS12 file that the clients trust (javax.net.ssl.trustStore) holds the stand-in's key and certificate.
        String file = System.getProperty("javax.net.ssl.trustStore");
        if (file == null) {
            throw new IllegalStateException("-Djavax.net.ssl.trustStore is not set (see the pom's robolectric.jvm.args)");
        }
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        KeyStore keys = KeyStore.getInstance(System.getProperty("javax.net.ssl.trustStoreType", "PKCS12"));
        try (InputStream in = new FileInputStream(file)) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        // the first provider's TLS: under Robolectric that is Conscrypt, with which the JDK's own TLS doesn't start
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);

        for (int port : HTTPS_PORTS) {
            HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
            serve(server);
        }
        for (int port : HTTP_PORTS) {
            serve(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
        }
    }

    private void serve(HttpServer server) {
        server.createContext("/", this::exchange);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    private void exchange(HttpExchange exchange) {
        int status = 200;
        Object answer;
        Request request = null;
        try {
            request = new Request(exchange);
            Handler handler = find(request.path);
            if (handler == null) {
                System.err.println("backend stand-in: no route for " + request);
                status = 404;
                answer = fail("no route for " + request.path);
            } else {
                answer = handler.handle(request);
            }
        } catch (Exception e) {
            System.err.println("backend stand-in: " + request);
            e.printStackTrace();
            status = 500;
            answer = fail(String.valueOf(e));
        }
        try {
            // an item that stands in an answer twice is written out both times, not as fastjson's "$ref"
            byte[] body = answer instanceof byte[] ? (byte[]) answer
                    : (answer instanceof String ? (String) answer
                    : JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect)).getBytes(StandardCharsets.UTF_8);
            String type = answer instanceof byte[] ? "application/octet-stream"
                    : answer instanceof String && !((String) answer).matches("(?s)\\s*[\\[{].*") ? "text/html; charset=UTF-8"
                    : "application/json; charset=UTF-8";
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    /** The handler of a route (to serve the same under another path), or null. */
    Handler handler(String suffix) {
        return routes.get(suffix);
    }

    /** The route with the longest suffix that ends the path. */
    private Handler find(String path) {
        String best = null;
        for (String suffix : routes.keySet()) {
            if (path.endsWith("/" + suffix) && (best == null || suffix.length() > best.length())) {
                best = suffix;
            }
        }
        return best == null ? null : routes.get(best);
    }
}
