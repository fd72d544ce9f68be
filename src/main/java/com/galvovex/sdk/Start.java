package com.galvovex.sdk;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.http.NameValuePair;

/**
 * @description : 实时提交数据
 */
public class Start {
    private static final String TAG = "REC";

    public String starttimeapp(Context context, List<NameValuePair> paramList, String url, String appid) {
        String result = "";//返回结果
        Log.i(TAG, "--------实时提交------");
        Log.i(TAG, "请求url：" + url);
        Log.i(TAG, "请求参数：" + paramList.toString());
        // A new single-thread executor is made per call. shutdown stops it accepting more work but
        // lets the submitted task run to the end.
        ExecutorService exec = Executors.newSingleThreadExecutor();
        Task task = new Task(url, paramList);
        Future<String> future = exec.submit(task);
        exec.shutdown();
        try {
            // Blocks the caller for up to 5 seconds. On a timeout the task is not cancelled and
            // may still post.
            result = future.get(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Log.e(TAG, e.toString());
        } catch (ExecutionException e) {
            e.printStackTrace();
            Log.e(TAG, e.toString());
        } catch (TimeoutException e) {
            e.printStackTrace();
            Log.e(TAG, e.toString());
        }
        // result stays "" after a timeout, an interruption or a failure inside the task.
        Log.i(TAG, "返回结果：" + result);
        return result;
    }
}
