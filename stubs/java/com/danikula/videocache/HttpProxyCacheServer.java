// Replacement for AndroidVideoCache (stubs/: no registry serves it).
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Replacement for AndroidVideoCache's proxy: getProxyUrl gives a URL on a small HTTP server on
 * 127.0.0.1 that streams the original URL's content to the player while writing it to the app's
 * cache folder; once a video is cached whole, getProxyUrl gives the cached file instead. Only
 * whole-file GETs are served (no ranges).
 */
public class HttpProxyCacheServer {
    private final File cacheDir;
    private ServerSocket serverSocket;

    public HttpProxyCacheServer(Context context) {
        cacheDir = new File(context.getCacheDir(), "video-cache");
    }

    public String getProxyUrl(String url) {
        File cached = cacheFile(url);
        if (cached.exists()) {
            return Uri.fromFile(cached).toString();
        }
        try {
            return "http://127.0.0.1:" + port() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (IOException e) {
            return url;
        }
    }

    private synchronized int port() throws IOException {
        if (serverSocket == null) {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
            startDaemon(this::acceptLoop);
        }
        return serverSocket.getLocalPort();
    }

    private void acceptLoop() {
        while (true) {
            try {
                final Socket socket = serverSocket.accept();
                startDaemon(() -> serve(socket));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
            String[] request = String.valueOf(in.readLine()).split(" ");
            for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
                // the request headers are not needed
            }
            OutputStream out = s.getOutputStream();
            if (request.length < 2 || !request[1].startsWith("/")) {
                out.write("HTTP/1.1 400 Bad Request\r\nConnection: close\r\n\r\n".getBytes("ISO-8859-1"));
                return;
            }
            String url = URLDecoder.decode(request[1].substring(1), "UTF-8");
            File cached = cacheFile(url);
            if (cached.exists()) {
                writeHeaders(out, cached.length(), null);
                try (InputStream file = new FileInputStream(cached)) {
                    copy(file, out, null);
                }
                return;
            }
            HttpURLConnection origin = (HttpURLConnection) new URL(url).openConnection();
            if (origin.getResponseCode() >= 400) {
                out.write(("HTTP/1.1 502 Bad Gateway\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
                return;
            }
            long length = origin.getContentLengthLong();
            writeHeaders(out, length, origin.getContentType());
            cacheDir.mkdirs();
            File part = new File(cached.getPath() + ".download");
            long copied;
            try (InputStream body = origin.getInputStream(); OutputStream file = new FileOutputStream(part)) {
                copied = copy(body, out, file);
            }
            if (length < 0 || copied == length) {
                part.renameTo(cached);
            } else {
                // A download that stops short is deleted here, so the next play starts from the
                // beginning again; AndroidVideoCache keeps the partial .download file and
                // continues it on a later request.
                part.delete();
            }
        } catch (IOException e) {
            // the player went away or the origin failed: nothing is cached
        }
    }

    private static void writeHeaders(OutputStream out, long length, String contentType) throws IOException {
        StringBuilder headers = new StringBuilder("HTTP/1.1 200 OK\r\nConnection: close\r\n");
        if (length >= 0) {
            headers.append("Content-Length: ").append(length).append("\r\n");
        }
        if (contentType != null) {
            headers.append("Content-Type: ").append(contentType).append("\r\n");
        }
        out.write(headers.append("\r\n").toString().getBytes("ISO-8859-1"));
    }

    private static long copy(InputStream in, OutputStream out, OutputStream copyTo) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        for (int n; (n = in.read(buffer)) != -1; total += n) {
            out.write(buffer, 0, n);
            if (copyTo != null) {
                copyTo.write(buffer, 0, n);
            }
        }
        out.flush();
        return total;
    }

    private File cacheFile(String url) {
        try {
            StringBuilder name = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))) {
                name.append(String.format("%02x", b));
            }
            // The file name is the URL's MD5 alone, with no size limit on the folder;
            // AndroidVideoCache's default naming adds the URL's file extension, and its default
            // cache drops the least recently used files past a total size.
            return new File(cacheDir, name.toString());
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void startDaemon(Runnable task) {
        Thread thread = new Thread(task, "video-cache");
        thread.setDaemon(true);
        thread.start();
    }
}
