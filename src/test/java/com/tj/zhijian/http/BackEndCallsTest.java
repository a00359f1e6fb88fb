/*
 * Sends real requests through HttpManager's ApiService, RxSchedulers and ApiSubscriber to the
 * StandInServer that the base class starts, and checks that two kinds of failure reach onFailure
 * as a code plus a message: a refused login, and a host with nothing listening. The fail helper
 * subscribes and runs the main looper until either callback has fired, then returns the failure
 * text, or null if the call succeeded.
 */
package com.tj.zhijian.http;

import static org.junit.Assert.assertEquals;

import com.tj.zhijian.config.AppConfig;
import com.tj.zhijian.crypto.RequestEncryptor;
import com.tj.zhijian.http.api.ApiService;
import com.tj.zhijian.http.support.ApiSubscriber;
import com.tj.zhijian.ui.StandInScreen;
import com.tj.zhijian.util.RxSchedulers;

import org.junit.Test;

import java.net.ServerSocket;

import io.reactivex.Observable;

/** The app's http stack (HttpManager, ApiSubscriber, RxSchedulers) against the stand-in back end. */
public class BackEndCallsTest extends StandInScreen {

    /**
     * Written by the subscriber callbacks and polled by await; fail clears both first, so a result
     * left from the previous call cannot end the wait early.
     */
    private Object value;
    private String failure;

    @Test
    public void failuresReachOnFailureWithTheirCodeAndMessage() throws Exception {
        ApiService api = HttpManager.getInstance().getApi();
        assertEquals("1 账号或密码错误", fail(api.login(RequestEncryptor.encrypt("{\"userid\":\"13800138000\",\"password\":\"000000\"}"))));
        int deadPort;
        // Binding to port 0 lets the OS choose a free port, and closing the socket at the end of
        // the block leaves that port with no listener, so the next request cannot connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }
        // getApi is called again after this change, and this connection error is expected to come
        // back with code -1, where the server's refusal above came back with code 1.
        AppConfig.baseUrl = "http://127.0.0.1:" + deadPort + "/zhijt-api/";
        assertEquals("-1 网络异常，请检查网络连接", fail(HttpManager.getInstance().getApi().getFundList()));
    }

    private <T> String fail(Observable<T> call) throws InterruptedException {
        value = null;
        failure = null;
        call.compose(RxSchedulers.<T>applySchedulers()).subscribe(new ApiSubscriber<T>() {
            @Override
            public void onSuccess(T result) {
                value = result;
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                failure = errorCode + " " + msg;
            }
        });
        await(() -> value != null || failure != null);
        return failure;
    }
}
