/*
 * Loads a picture by URL into an ImageView with one shared OkHttpClient. The view's tag under
 * R.id.image_loader_url records the latest address asked for. The download runs on OkHttp's
 * threads, and the bitmap is posted to the main thread, where it is applied only if the tag still
 * holds that address. Failures, error replies and undecodable bytes all leave the placeholder.
 */
package com.tj.zhijian.util.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.tj.zhijian.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shows the placeholder at once, then the picture fetched off the main thread, unless the view
 * has been given another address meanwhile.
 */
public class ImageLoader {

    private static OkHttpClient client = new OkHttpClient();
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void load(String url, ImageView view, int placeholderRes) {
        load(view.getContext(), url, view, placeholderRes);
    }

    public static void load(Context context, final String url, final ImageView view, int placeholderRes) {
        view.setImageResource(placeholderRes);
        // The tag is set even for an unusable address, so a slower earlier load for this view no
        // longer matches and is dropped.
        view.setTag(R.id.image_loader_url, url);
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        // HttpUrl.parse gives null for texts that are not http or https URLs, which leaves only
        // the placeholder.
        if (httpUrl == null) {
            return;
        }
        client.newCall(new Request.Builder().url(httpUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] bytes = response.body().bytes();
                final Bitmap bitmap = response.isSuccessful() ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length) : null;
                if (bitmap != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // In a recycled list row the view may already show another item, and
                            // this check keeps the old picture off it.
                            if (url.equals(view.getTag(R.id.image_loader_url))) {
                                view.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            }
        });
    }
}
