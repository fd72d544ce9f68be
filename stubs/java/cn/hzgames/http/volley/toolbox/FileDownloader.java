// Replacement for the base framework's file downloader (cn.hzgames.http.volley.toolbox): written from the app's callers.
package cn.hzgames.http.volley.toolbox;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import cn.hzgames.http.volley.Listener;
import cn.hzgames.http.volley.NetworkResponse;
import cn.hzgames.http.volley.RequestQueue;
import cn.hzgames.http.volley.VolleyError;
import okhttp3.Call;

/**
 * Downloads a URL into a file on a worker thread. The listener hears, on the main thread, the
 * progress (when the size is known), then onSuccess(null) or onError, then onFinish. A download
 * that is discarded stops, leaves no file behind and calls nothing more.
 */
public class FileDownloader {

    public DownloadController add(String storeFilePath, String url, Listener<Void> listener) {
        DownloadController controller = new DownloadController(new File(storeFilePath), url, listener);
        RequestQueue.WORKERS.execute(controller::run);
        return controller;
    }

    public static class DownloadController {
        private final File file;
        private final Listener<Void> listener;
        private final Call call;
        private volatile boolean discarded;

        DownloadController(File file, String url, Listener<Void> listener) {
            this.file = file;
            this.listener = listener;
            this.call = RequestQueue.CLIENT.newCall(new okhttp3.Request.Builder().url(url).build());
        }

        /** Stops the download and drops what was written. */
        public void discard() {
            discarded = true;
            call.cancel();
        }

        void run() {
            VolleyError error = null;
            try (okhttp3.Response r = call.execute()) {
                if (!r.isSuccessful()) {
                    throw new VolleyError(new NetworkResponse(r.code(), r.body().bytes(), null, "UTF-8"));
                }
                final long size = r.body().contentLength();
                long done = 0;
                int lastPercent = -1;
                byte[] buffer = new byte[8192];
                try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    for (int n; (n = in.read(buffer)) != -1 && !discarded; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        int percent = size > 0 ? (int) (100 * done / size) : -1;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            final long sofar = done;
                            RequestQueue.postToMain(() -> {
                                if (!discarded) listener.onProgressChange(size, sofar);
                            });
                        }
                    }
                }
            } catch (VolleyError e) {
                error = e;
            } catch (IOException e) {
                error = new VolleyError(e);
            }
            if (discarded || error != null) {
                file.delete();
            }
            final VolleyError failure = error;
            RequestQueue.postToMain(() -> {
                if (discarded) return;
                if (failure == null) {
                    listener.onSuccess(null);
                } else {
                    listener.onError(failure);
                }
                listener.onFinish();
            });
        }
    }
}
