package com.tj.zhijian.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tj.zhijian.config.AppConfig;
import com.tj.zhijian.entity.HighLowBean;
import com.tj.zhijian.http.support.ApiSubscriber;
import com.tj.zhijian.util.RxSchedulers;
import com.tj.zhijian.util.tools.SharedPrefsUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

    private final MockWebServer server = new MockWebServer();
    private final String defaultBaseUrl = AppConfig.baseUrl;
    private String result;

    @After
    public void tearDown() throws Exception {
        AppConfig.baseUrl = defaultBaseUrl;
        server.shutdown();
    }

    @Test
    public void dataIsUnwrappedAndANonZeroCodeReachesOnFailure() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\",\"data\":{\"high\":\"60%\",\"low\":\"40%\"}}"));
        server.enqueue(new MockResponse().setBody("{\"code\":1001,\"msg\":\"not logged in\",\"data\":null}"));
        AppConfig.baseUrl = server.url("/zhijt-api/").toString();
        SharedPrefsUtil.put(RuntimeEnvironment.getApplication(), "app_cookies", "token-1");

        call();
        assertEquals("60% 40%", result);
        assertEquals("token-1", server.takeRequest().getHeader("Cookie"));
        call();
        assertEquals("1001 not logged in", result);
    }

    private void call() throws InterruptedException {
        result = null;
        HttpManager.getInstance().getApi().getHighLow("e30=").compose(RxSchedulers.<HighLowBean>applySchedulers())
                .subscribe(new ApiSubscriber<HighLowBean>() {
                    @Override
                    public void onSuccess(HighLowBean bean) {
                        result = bean.getHigh() + " " + bean.getLow();
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        result = errorCode + " " + msg;
                    }
                });
        for (int i = 0; i < 100 && result == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
