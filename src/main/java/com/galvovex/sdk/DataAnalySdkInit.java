/*
 * Builds one statistics event per public method call and hands it to a single background thread
 * for sending. Each public method flattens its arguments into alternating names and values for
 * send. send puts the event name first, adds the pairs and stamps the time on the caller's thread.
 * On the SENDER thread it then passes the same list to SetParamsList.paramListset and afterwards
 * to Start.starttimeapp. init must have run first; until then every event is dropped, as it is
 * whenever the URL property is missing or empty.
 */
package com.galvovex.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @description : 统计事件上报. 每个事件以表单 POST 到统计地址: 公共参数(appid, dev, t; appinit 另有设备参数)
 * 加上 event 和该事件的参数. 统计地址只来自设置(系统属性 ym.analytics.url, appid 来自 ym.analytics.appid);
 * 未设置时什么也不发送. 发送在一个后台线程上依次进行, 不阻塞调用者.
 */
public class DataAnalySdkInit {

    /**
     * Read once, when the class loads, so a later change to the property is not seen here; it is
     * "" when the property is unset. The URL, by contrast, is read again on every send.
     */
    public static String appid = System.getProperty("ym.analytics.appid", "");

    private static Context appContext;
    /**
     * A single-thread executor runs the queued events one at a time, in the order send submitted
     * them. Nothing here ever shuts it down.
     */
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();

    /** The application whose device facts go with the events; set once when the app starts. */
    public static void init(Context context) {
        // Only the application context is kept, so the static field does not hold on to whichever
        // Activity or Service called init.
        appContext = context.getApplicationContext();
    }

    public void appinitDateAnaly(String uid, String v, String mainVersion) {
        send("appinit", "uid", uid, "v", v, "mainVersion", mainVersion);
    }

    public void appcloseDateAnaly(String uid) {
        send("appclose", "uid", uid);
    }

    public void columnclickDateAnaly(String uid, String cname, String anode) {
        send("columnclick", "uid", uid, "cname", cname, "anode", anode);
    }

    public void articleclickDateAnaly(String uid, String cname, String aid, String source, String rt, String anode) {
        send("articleclick", "uid", uid, "cname", cname, "aid", aid, "source", source, "rt", rt, "anode", anode);
    }

    public void articleviewDateAnaly(String uid, String cname, String aid, String anode) {
        send("articleview", "uid", uid, "cname", cname, "aid", aid, "anode", anode);
    }

    public void articlecommentDateAnaly(String uid, String cname, String aid, String anode) {
        send("articlecomment", "uid", uid, "cname", cname, "aid", aid, "anode", anode);
    }

    public void articlefavoriteDateAnaly(String uid, String cname, String aid, String anode) {
        send("articlefavorite", "uid", uid, "cname", cname, "aid", aid, "anode", anode);
    }

    public void articlelikeDateAnaly(String uid, String cname, String aid, String anode) {
        send("articlelike", "uid", uid, "cname", cname, "aid", aid, "anode", anode);
    }

    public void articlereturnDateAnaly(String uid, String cname, String aid, String anode) {
        send("articlereturn", "uid", uid, "cname", cname, "aid", aid, "anode", anode);
    }

    public void shareDateAnaly(String uid, String cname, String aid, String anode) {
        send("share", "uid", uid, "cname", cname, "aid", aid, "anode", anode);
    }

    /** 推荐展示 */
    public void reczsDateAnaly(String uid, String cname, String aid, String aids, String row, String rt,
                               String anode, String debug) {
        // The event name sent is "recshow", not the method's own name.
        send("recshow", "uid", uid, "cname", cname, "aid", aid, "aids", aids, "row", row, "rt", rt,
                "anode", anode, "debug", debug);
    }

    /** keyValues: name, value, name, value ... */
    private void send(final String event, String... keyValues) {
        // Because the property is read on each call, setting it later turns sending on without a
        // restart.
        final String url = System.getProperty("ym.analytics.url");
        if (url == null || url.isEmpty() || appContext == null) {
            return;
        }
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("event", event));
        // Walks the arguments two at a time, so an odd last name with no value is dropped. For
        // example, ("uid", "7", "v") yields event and uid=7, and "v" is skipped. Null values are
        // passed on unchanged.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.add(new BasicNameValuePair(keyValues[i], keyValues[i + 1]));
        }
        // The time is taken on the calling thread, so it marks when the event happened rather than
        // when the queue reached it.
        final String etime = String.valueOf(System.currentTimeMillis());
        SENDER.execute(new Runnable() {
            @Override
            public void run() {
                // paramListset runs before starttimeapp, and both get the same list object.
                new SetParamsList().paramListset(appContext, event, etime, params);
                new Start().starttimeapp(appContext, params, url, appid);
            }
        });
    }
}
