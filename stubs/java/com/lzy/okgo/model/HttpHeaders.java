// Replacement for OkGo 3 (com.lzy.okgo.model.HttpHeaders): written from the app's callers.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

/** Request headers by name. */
public class HttpHeaders {
    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        headersMap.put(key, value);
    }
}
