/*
 * Keeps one Retrofit-built ApiService and rebuilds it whenever AppConfig.baseUrl differs from the
 * base it was built on. Every request passes an interceptor that reads the saved cookie when the
 * request is sent, so a new login token applies without a rebuild. Every reply body passes the
 * envelope converter, which throws ApiException for a nonzero code and otherwise turns data into
 * the declared type before RxJava delivers it.
 */
package com.tj.zhijian.http;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.tj.zhijian.ApplicationEntrance;
import com.tj.zhijian.config.AppConfig;
import com.tj.zhijian.http.api.ApiService;
import com.tj.zhijian.http.exception.ApiException;
import com.tj.zhijian.util.tools.SharedPrefsUtil;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collection;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Hands out the back end's API on AppConfig.baseUrl, sending the stored login token as its cookie
 * and unwrapping each reply's data.
 */
public class HttpManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static HttpManager instance = new HttpManager();

    private Gson gson = new Gson();
    /**
     * Built lazily by getApi. apiBaseUrl records the base it was built with, so a later change of
     * AppConfig.baseUrl is noticed and causes a rebuild.
     */
    private ApiService api;
    private String apiBaseUrl;

    public static HttpManager getInstance() {
        return instance;
    }

    /**
     * Synchronized, so when the base URL changes, concurrent callers build the service only once
     * and read api and apiBaseUrl together.
     */
    public synchronized ApiService getApi() {
        if (api == null || !AppConfig.baseUrl.equals(apiBaseUrl)) {
            apiBaseUrl = AppConfig.baseUrl;
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    // Read for each request rather than once, so a cookie saved or cleared later
                    // applies to the very next call; an empty value adds no Cookie header at all.
                    String cookie = SharedPrefsUtil.getValue(ApplicationEntrance.getInstance(), "app_cookies", "");
                    Request request = chain.request();
                    if (!cookie.isEmpty()) {
                        request = request.newBuilder().header("Cookie", cookie).build();
                    }
                    return chain.proceed(request);
                }
            }).build();
            api = new Retrofit.Builder().baseUrl(apiBaseUrl).client(client)
                    .addConverterFactory(new EnvelopeConverterFactory())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build().create(ApiService.class);
        }
        return api;
    }

    /** Reads the reply envelope; data missing or null reads as an empty value of the type. */
    private class EnvelopeConverterFactory extends Converter.Factory {
        /**
         * Returns the same envelope logic for every declared type. The captured type's raw class
         * decides what an absent data value becomes and how the final parse is done.
         */
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(ResponseBody body) throws IOException {
                    JsonObject reply = JsonParser.parseString(body.string()).getAsJsonObject();
                    // For example, {"code":3,"msg":"busy"} throws ApiException with code 3 and the
                    // message "3: busy"; a missing or null msg becomes an empty message.
                    int code = reply.get("code").getAsInt();
                    if (code != 0) {
                        JsonElement msg = reply.get("msg");
                        throw new ApiException(code, msg == null || msg.isJsonNull() ? "" : msg.getAsString());
                    }
                    JsonElement data = reply.get("data");
                    // A null or missing data value is replaced according to the raw class: an
                    // empty JSON array for a List, so the caller gets an empty list; "" for a
                    // String; and an empty object otherwise, giving an instance whose fields keep
                    // their defaults.
                    Class<?> raw = TypeToken.get(type).getRawType();
                    if (data == null || data.isJsonNull()) {
                        data = Collection.class.isAssignableFrom(raw) ? new JsonArray()
                                : raw == String.class ? new JsonPrimitive("") : new JsonObject();
                    }
                    // When a String is declared but data is an object or array, that JSON is
                    // returned as text. For example, {"a":1} comes back as the string {"a":1}
                    // instead of failing to parse.
                    if (raw == String.class && !data.isJsonPrimitive()) {
                        return data.toString();
                    }
                    return gson.fromJson(data, type);
                }
            };
        }
    }
}
