package org.dorretro.ym.common.netwrok;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * okhttputils callback that reads the answer as the subclass's BaseResponse type, e.g.
 * {@code new JsonCallback<BaseResponse<List<ResumeBean>>>() {...}}. An answer whose responseCode
 * is not "0" goes to onError with the server's msg; onFinish comes last in every case.
 */
public abstract class JsonCallback<T> extends Callback<T> {

    private static final Gson GSON = new Gson();

    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        T result = GSON.fromJson(response.body().string(), type);
        if (result instanceof BaseResponse && !"0".equals(((BaseResponse<?>) result).responseCode)) {
            throw new IOException(((BaseResponse<?>) result).msg);
        }
        return result;
    }

    @Override
    public void onAfter(int id) {
        onFinish();
    }

    /** The request is over, after onResponse or onError. */
    public abstract void onFinish();
}
