// Replacement for the base framework's HTTP entry point (cn.hzgames.AsyncHttp): written from the app's callers.
package cn.hzgames;

import cn.hzgames.http.volley.Listener;
import cn.hzgames.http.volley.Request;
import cn.hzgames.http.volley.RequestQueue;
import cn.hzgames.http.volley.toolbox.FileDownloader;

/** The one place the app hands its requests and downloads to; each runs on a worker thread. */
public class AsyncHttp {
    private static AsyncHttp instance;
    private final RequestQueue queue = new RequestQueue();
    private final FileDownloader downloader = new FileDownloader();

    public static synchronized AsyncHttp getInstance() {
        if (instance == null) {
            instance = new AsyncHttp();
        }
        return instance;
    }

    public void addRequest(Request<?> request) {
        queue.add(request);
    }

    /** As addRequest(request), with the request marked by the tag. */
    public void addRequest(Object tag, Request<?> request) {
        request.setTag(tag);
        queue.add(request);
    }

    public FileDownloader getDownloader() {
        return downloader;
    }

    /** Downloads url into the file storeFilePath; see FileDownloader.add. */
    public FileDownloader.DownloadController addDownload(String url, String storeFilePath, Listener<Void> listener) {
        return downloader.add(storeFilePath, url, listener);
    }
}
