/*
 * Checks both outputs of RequestBodyBuilder from one insertion-ordered map: build turns every
 * value into query text, writing a list as a JSON array and a number as plain digits, and
 * buildBodyWith serialises the map as a UTF-8 JSON body.
 */
package com.tj.zhijian.http;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okio.Buffer;

public class RequestBodyBuilderTest {

    @Test
    public void queryMapHoldsTextWithListsAsJsonAndBodyIsJson() throws Exception {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("product_cat_id", Arrays.asList(0, 3, 6));
        params.put("quantity", 500);
        params.put("type", "now");
        Map<String, String> query = RequestBodyBuilder.build(params);
        assertEquals("[0,3,6]", query.get("product_cat_id"));
        assertEquals("500", query.get("quantity"));
        assertEquals("now", query.get("type"));

        // Added after build has run, so only the body carries the boolean; the exact JSON string
        // depends on the LinkedHashMap keeping insertion order.
        params.put("force", true);
        RequestBody body = RequestBodyBuilder.buildBodyWith(params, null);
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        assertEquals("application/json; charset=utf-8", body.contentType().toString());
        assertEquals("{\"product_cat_id\":[0,3,6],\"quantity\":500,\"type\":\"now\",\"force\":true}", buffer.readUtf8());
    }
}
