/*
 * Base OkGo callback that adds common user parameters to each request, turns the response body
 * into T and routes API errors. onStart reads the stored user id and last-login time and adds
 * them, with userType "guest", before the request goes out. convertResponse hands the body to
 * JsonConvert, using the Type or Class given to the constructor, or else the concrete subclass's
 * type argument. onError shows the login dialog for the NO_LOGIN or OTHER_LOGIN codes when an
 * activity is held; other failures go to the two-argument onError hook that subclasses override.
 */
package com.norravia.takeataxicustomer.callback;

import android.support.v4.app.FragmentActivity;

import com.norravia.takeataxicustomer.exception.ApiException;
import com.norravia.takeataxicustomer.ui.dialogfragment.LoginDialog;
import com.norravia.takeataxicustomer.utils.CommontUtil;
import com.norravia.takeataxicustomer.utils.Constant;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class JsonCallback<T> extends AbsCallback<T> {
    private Class<T> clazz;
    /**
     * Set only by the FragmentActivity constructor; the other two constructors leave it null,
     * which keeps onError from showing the login dialog.
     */
    private FragmentActivity context;
    /**
     * Either passed in or resolved once in convertResponse and then kept for later responses.
     */
    private Type type;

    public JsonCallback(FragmentActivity context) {
        this.context = context;
    }

    public JsonCallback(Type type) {
        this.type = type;
    }

    public JsonCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        // 在所有请求之前添加公共的请求参数
        String userid = CommontUtil.get(context, "takeataxiuserid");
        String lastLoginTime = CommontUtil.get(context, "takeataxilastLoginTime");

        request.params("userType", "guest")
                .params("lastLoginTimeStr", lastLoginTime)
                .params("userId", userid);
    }
    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        //以下代码是通过泛型解析实际参数,泛型必须传
        if (type == null) {
            // A Class from the constructor is used only when no Type was given.
            if (clazz != null) {
                JsonConvert<T> convert = new JsonConvert<>(clazz);
                return convert.convertResponse(response);
            }
            // Falls back on the subclass's generic superclass: for new
            // DialogCallback<LzyResponse<List<OrderBean>>>(this){...} the first type argument is
            // LzyResponse<List<OrderBean>>. A raw superclass would make the cast throw
            // ClassCastException.
            Type genType = getClass().getGenericSuperclass();
            type = ((ParameterizedType) genType).getActualTypeArguments()[0];
        }
        JsonConvert<T> convert = new JsonConvert<>(type);
        return convert.convertResponse(response);
    }

    @Override
    public void onError(com.lzy.okgo.model.Response<T> response) {
        super.onError(response);
        Throwable exception = response.getException();
        if (exception instanceof ApiException) {//这里进行处理自定义的异常
            ApiException ae = (ApiException) exception;
            // When a context is held, codes NO_LOGIN and OTHER_LOGIN open the login dialog, and the
            // subclass hook is not called for them.
            if ((ae.code == Constant.NO_LOGIN || ae.code == Constant.OTHER_LOGIN) && context != null) {
                LoginDialog.newInstance().show(context.getSupportFragmentManager(),"takeataxiCommonLoginTag");
            } else {
                // Other API codes, or any code when no activity is held, reach the hook with the
                // parsed exception.
                this.onError(response, ae);
            }
        }else{
            // Any failure that is not an ApiException reaches the hook with ae set to null.
            this.onError(response, null);
        }
    }

    /**
     * Does nothing by default; subclasses override it to react to failures.
     */
    protected void onError(com.lzy.okgo.model.Response<T> response, ApiException ae) {
        //自定义异常在这里操作,如需处理，子类重写该方法
    }
}
