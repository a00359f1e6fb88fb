/*
 * Two static helpers share one Gson: build produces a text query map and buildBodyWith produces a
 * JSON request body.
 */
package com.tj.zhijian.http;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Turns request parameters into a query map or a JSON body.
 */
public class RequestBodyBuilder {

    private static Gson gson = new Gson();

    /** Query parameters as text; a list goes as JSON, e.g. [0,3,6]. */
    public static Map<String, String> build(Map<String, Object> params) {
        // LinkedHashMap keeps the caller's key order. Non-list values go through String.valueOf,
        // so 2 becomes "2" and a null value becomes "null".
        Map<String, String> query = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            query.put(entry.getKey(), value instanceof List ? gson.toJson(value) : String.valueOf(value));
        }
        return query;
    }

    /** The parameters as a JSON body in UTF-8. */
    public static RequestBody buildBodyWith(Map<String, Object> params, String mediaType) {
        // Gson serialises the whole map, so nested lists and maps become JSON arrays and objects.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(params));
    }
}
