// Replacement for the base framework's request body holder (cn.hzgames.http.volley.toolbox): written from the app's callers.
package cn.hzgames.http.volley.toolbox;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

/** The body of a POST as an HttpEntity (form-encoded, UTF-8). The app passes none of its own (null). */
public class RequestParams {
    private final List<NameValuePair> params = new ArrayList<>();

    public HttpEntity getEntity() throws IOException {
        return new UrlEncodedFormEntity(params, "UTF-8");
    }
}
