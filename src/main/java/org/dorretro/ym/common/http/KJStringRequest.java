/*
 * Sends a Volley-style request whose response body is decoded into a String, covering GET with
 * query arguments, form POST and multipart POST. The four-argument constructor decides the path:
 * with RequestParams it builds an HttpEntity up front and getBody writes it out, and without one
 * getBody form-encodes the arguments. A failure to build or write the entity surfaces as
 * AuthFailureError from getBody, which fails the request. getBodyContentType follows the same
 * choice, so the content type always matches the body that getBody produced.
 */
package org.dorretro.ym.common.http;

import android.content.Context;

import cn.hzgames.http.volley.AuthFailureError;
import cn.hzgames.http.volley.DefaultRetryPolicy;
import cn.hzgames.http.volley.Listener;
import cn.hzgames.http.volley.NetworkResponse;
import cn.hzgames.http.volley.Response;
import cn.hzgames.http.volley.RetryPolicy;
import cn.hzgames.http.volley.toolbox.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.HttpEntity;

/**
 * 描述 ： 处理为string的Request
 */
public class KJStringRequest extends BaseRequest<String> {
    private HttpEntity mHttpEntity;// 用于Post时上传的多类型数据
    private Context context;
    private Map<String, String> mArgs;
    private IOException mEntityError;// 构建上传数据失败时记录的异常

    /**
     * Passes the method code to the base request unchanged; the other constructors use 0 for GET
     * and 1 for POST.
     */
    public KJStringRequest(int method, String url,
                           Listener<String> listener) {
        super(method, url, listener);
    }

    // 0 = GET
    public KJStringRequest(String url, Listener<String> listener) {
        super(0, url, listener);
    }

    /**
     * GET whose arguments are put into the URL by formatUrl; mArgs is not set, so getParams
     * returns null here.
     */
    public KJStringRequest(String url, Map<String,String> args, Listener<String> listener) {
        super(0, formatUrl(url, args), listener);
    }

    /**
     * 用于Post
     * @param url
     * @param mArgs
     * @param params
     * @param listener
     */
    public  KJStringRequest(String url, Map<String,String> mArgs, RequestParams params, Listener<String> listener) {
        // With params, the arguments go into the URL and the entity becomes the body; without
        // params, the URL stays as given and getBody form-encodes mArgs instead.
        super(1, params != null ? formatUrl(url, mArgs) : url, listener);
        this.mArgs = mArgs;
        if (params != null) {
            try {
                // If building the entity fails, the error is kept and reported when the body is
                // requested, so the request fails instead of being sent without the upload data.
                mHttpEntity = params.getEntity();
            } catch (IOException e) {
                mEntityError = e;
            }
        }
    }

    //post的两种传参方式
    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        return  mArgs;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] body = null;
        // A stored entity build error is checked first, so a broken upload never falls back to
        // sending mArgs as a form body.
        if (mEntityError != null) {
            throw new AuthFailureError(mEntityError.toString());
        }
        if (mHttpEntity != null) {
            try {
                // A write failure makes the request fail rather than sending a partial or empty body.
                mHttpEntity.writeTo(bos);
            } catch (IOException e) {
                throw new AuthFailureError(e.toString());
            }
            body = bos.toByteArray();
        } else {
            // The no-entity path: mArgs are encoded with the request's params encoding, which is
            // the body for a POST built without RequestParams.
            body = encodeParameters(mArgs, getParamsEncoding());
        }
        return body;
    }

    @Override
    public String getBodyContentType() {
        // The entity's own content type is used because a multipart body needs the type that
        // carries its boundary; otherwise the base type matches encodeParameters.
        return mHttpEntity != null ? mHttpEntity.getContentType().getValue() :super.getBodyContentType();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String string = null;
        try {
            // Decodes with the charset the response reports; an unknown charset name falls back to
            // the platform default, so parsing never fails on encoding.
            string = new String(response.data, response.charset);
        } catch (UnsupportedEncodingException e) {
            string = new String(response.data);
        }
        return Response.success(string, response);
    }

    @Override
    public void setRetryPolicy(RetryPolicy retryPolicy) {
        // Ignores the policy passed in and always installs a fixed one: a 10000 ms timeout, 1
        // retry and a backoff multiplier of 1.0, so the retry also waits 10000 ms.
        super.setRetryPolicy(new DefaultRetryPolicy(10000,
                1,
                1.0F));
    }

}
