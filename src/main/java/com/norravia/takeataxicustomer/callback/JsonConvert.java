/*
 * Turns an OkHttp response body into T, choosing a parsing strategy from the target type.
 * convertResponse resolves that type from the constructor argument or the subclass's type
 * argument, then dispatches. LzyResponse-wrapped types get a second check that throws ApiException
 * with the server's code and msg when the call was not successful, so failures surface through the
 * callback's onError. Other parameterized types, plain classes and remaining types are parsed
 * directly from a Gson JsonReader. String, JSONObject and JSONArray targets are read as raw text
 * instead.
 */
package com.norravia.takeataxicustomer.callback;

import com.norravia.takeataxicustomer.exception.ApiException;
import com.norravia.takeataxicustomer.model.LzyResponse;
import com.norravia.takeataxicustomer.model.SimpleResponse;
import com.norravia.takeataxicustomer.utils.Convert;
import com.google.gson.stream.JsonReader;
import com.lzy.okgo.convert.Converter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonConvert<T> implements Converter<T> {
    private Type type;
    private Class<T> clazz;

    /**
     * With no argument, the type comes only from the subclass's generic type argument.
     */
    public JsonConvert() {
    }

    public JsonConvert(Type type) {
        this.type = type;
    }

    public JsonConvert(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        if (type == null) {
            if (clazz != null) {
                // 使用构造器传入的 class 对象解析
                return parseClass(response, clazz);
            }
            Type genType = getClass().getGenericSuperclass();
            type = ((ParameterizedType) genType).getActualTypeArguments()[0];
        }

        // LzyResponse<List<OrderBean>> is a ParameterizedType and goes to parseParameterizedType;
        // OrderBean.class goes to parseClass; anything else, such as a generic array type, goes to
        // parseType.
        if (type instanceof ParameterizedType) { // 复杂泛型的解析
            ParameterizedType parameterizedType = (ParameterizedType) type;
            return parseParameterizedType(response, parameterizedType);
        } else if (type instanceof Class) { // 单一对象的解析
            return parseClass(response, (Class<?>) type);
        } else {
            return parseType(response, type);
        }
    }


    private T parseClass(Response response, Class<?> rawType) throws Exception {
        // A null type or a missing body gives null rather than an exception.
        if (rawType == null) return null;
        ResponseBody body = response.body();
        if (body == null) return null;
        JsonReader jsonReader = new JsonReader(body.charStream());
        // These three targets bypass the JsonReader and read the whole body as one string.
        if (rawType == String.class) {
            // noinspection unchecked
            return (T) body.string();
        } else if (rawType == JSONObject.class) {
            // noinspection unchecked
            return (T) new JSONObject(body.string());
        } else if (rawType == JSONArray.class) {
            // noinspection unchecked
            return (T) new JSONArray(body.string());
        } else {
            T t = Convert.fromJson(jsonReader, rawType);
            // Closing after the parse releases the response once its body has been read.
            response.close();
            return t;
        }
    }

    private T parseType(Response response, Type type) throws Exception {
        if (type == null) return null;
        ResponseBody body = response.body();
        if (body == null) return null;
        JsonReader jsonReader = new JsonReader(body.charStream());
        T t = Convert.fromJson(jsonReader, type);
        response.close();
        return t;
    }

    private T parseParameterizedType(Response response, ParameterizedType type) throws Exception {
        if (type == null) return null;
        ResponseBody body = response.body();
        if (body == null) return null;
        JsonReader jsonReader = new JsonReader(body.charStream());
        Type rawType = type.getRawType();                     // 区分List和Map
        // For LzyResponse<X> this is X, used only to detect the Void case below.
        Type typeArgument = type.getActualTypeArguments()[0]; // 区分 LzyResponse<String>
        if (rawType != LzyResponse.class) {//普通泛型
            T t = Convert.fromJson(jsonReader, type);
            response.close();
            return t;
        } else { //LzyResponse 泛型: 1.Void 时按 SimpleResponse 解析 2.否则进行二次解析,处理LzyResponse中的code和msg等信息
            // LzyResponse<Void> means no payload: the body is read as SimpleResponse and then
            // turned into an LzyResponse.
            if (typeArgument == Void.class) {
                SimpleResponse simpleResponse = Convert.fromJson(jsonReader, SimpleResponse.class);
                response.close();
                // An unsuccessful result becomes ApiException carrying the server's code and msg,
                // which JsonCallback.onError then inspects.
                if (!simpleResponse.success) {
                    throw new ApiException(simpleResponse.code, simpleResponse.msg);
                }
                //noinspection unchecked
                return (T) simpleResponse.toLzyResponse();
            } else {
                // Parsing with the full parameterized type keeps the nested payload type, e.g.
                // List<AppraiseListBean> inside obj.
                LzyResponse lzyResponse = Convert.fromJson(jsonReader, type);
                response.close();
                // Same rule as the Void case: an unsuccessful result throws instead of returning.
                if (!lzyResponse.isSuccess()) {
                    throw new ApiException(lzyResponse.code, lzyResponse.msg);
                }
                //noinspection unchecked
                return (T) lzyResponse;
            }
        }
    }

}
