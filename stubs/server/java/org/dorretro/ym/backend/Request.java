// Stand-in for the app's servers: one request to the backend stand-in, with its parameters read from the query and
// from a form, JSON or multipart body.
package org.dorretro.ym.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Request {

    /** A file part of a multipart body. */
    public static class Upload {
        public String field;
        public String fileName;
        public byte[] bytes;
    }

    public final String method;
    public final String host;
    /** The path with repeated slashes made one, e.g. /fushionbaby-app/weather/getWeatherNow. */
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final List<Upload> files = new ArrayList<>();
    /** A JSON body as it came (a JSONObject or JSONArray), else null. */
    public Object json;
    private final HttpExchange exchange;

    Request(HttpExchange exchange) throws Exception {
        this.exchange = exchange;
        method = exchange.getRequestMethod();
        host = exchange.getRequestHeaders().getFirst("Host");
        path = exchange.getRequestURI().getRawPath().replaceAll("/+", "/");
        decodeForm(exchange.getRequestURI().getRawQuery());

        byte[] body = read(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.UTF_8);
        if (type.startsWith("multipart/")) {
            decodeMultipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        } else if (type.contains("json") || text.trim().startsWith("{") || text.trim().startsWith("[")) {
            json = text.trim().isEmpty() ? null : JSON.parse(text);
            if (json instanceof JSONObject) {
                for (Map.Entry<String, Object> e : ((JSONObject) json).entrySet()) {
                    if (e.getValue() != null && !(e.getValue() instanceof Map) && !(e.getValue() instanceof List)) {
                        params.put(e.getKey(), String.valueOf(e.getValue()));
                    }
                }
            }
        } else {
            decodeForm(text);
        }
    }

    /** A parameter of the query or body, or null. */
    public String param(String name) {
        return params.get(name);
    }

    /** A request header, or null. */
    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The session id: the parameter or header "sid". */
    public String sid() {
        return param("sid") != null ? param("sid") : header("sid");
    }

    /** The page asked for: pageIndex, from 1 (1 when not given). */
    public int pageIndex() {
        String index = param("pageIndex");
        return index == null || index.trim().isEmpty() ? 1 : Math.max(1, Integer.parseInt(index));
    }

    /** The page size asked for: pageSize (10 when not given). */
    public int pageSize() {
        String size = param("pageSize");
        return size == null || size.trim().isEmpty() ? 10 : Integer.parseInt(size);
    }

    /** The items of the page asked for (none past the end). */
    public List<JSONObject> page(List<JSONObject> items) {
        int from = Math.min(items.size(), (pageIndex() - 1) * pageSize());
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + pageSize())));
    }

    @Override
    public String toString() {
        return method + " " + host + path + " " + params;
    }

    private void decodeForm(String form) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private void decodeMultipart(byte[] body, String boundary) {
        // ISO-8859-1 keeps one char per byte, so the parts can be cut as text and turned back into bytes.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\"");
        Pattern fileName = Pattern.compile("filename=\"([^\"]*)\"");
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
            Matcher n = name.matcher(head);
            Matcher f = fileName.matcher(head);
            if (!n.find()) {
                continue;
            }
            if (f.find()) {
                Upload upload = new Upload();
                upload.field = n.group(1);
                upload.fileName = f.group(1);
                upload.bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                files.add(upload);
            } else {
                params.put(n.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
