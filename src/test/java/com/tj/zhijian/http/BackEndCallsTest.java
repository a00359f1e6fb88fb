package com.tj.zhijian.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.tj.zhijian.config.AppConfig;
import com.tj.zhijian.config.ProductState;
import com.tj.zhijian.crypto.RequestEncryptor;
import com.tj.zhijian.entity.PurchaseBean;
import com.tj.zhijian.entity.TransactionHavedWarehouseEntity;
import com.tj.zhijian.http.api.ApiService;
import com.tj.zhijian.http.support.ApiSubscriber;
import com.tj.zhijian.ui.StandInScreen;
import com.tj.zhijian.util.RxSchedulers;
import com.tj.zhijian.util.tools.SharedPrefsUtil;

import org.junit.Before;
import org.junit.Test;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

/** The app's http stack (HttpManager, ApiSubscriber, RxSchedulers) against the stand-in back end. */
public class BackEndCallsTest extends StandInScreen {

    private ApiService api;
    private Object value;
    private String failure;

    @Before
    public void setUp() {
        api = HttpManager.getInstance().getApi();
    }

    @Test
    public void failuresReachOnFailureWithTheirCodeAndMessage() throws Exception {
        assertEquals("1 账号或密码错误", fail(api.login(data("{\"userid\":\"13800138000\",\"password\":\"000000\"}"))));
        int deadPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }
        AppConfig.baseUrl = "http://127.0.0.1:" + deadPort + "/zhijt-api/";
        assertEquals("-1 网络异常，请检查网络连接", fail(HttpManager.getInstance().getApi().getFundList()));
    }

    @Test
    public void aStoredTokenIsAnsweredForItsUser() throws Exception {
        loginAs("13900000002", "654321");
        assertEquals("13900000002", ok(api.getUserInfo()).getPhone());
        loginAs("13800138000", "123456");
        assertEquals("13800138000", ok(api.getUserInfo()).getPhone());
    }

    @Test
    public void everyReplyReadsIntoTheAppsEntities() throws Exception {
        loginAs("13800138000", "123456");
        assertEquals(ProductState.defaultPageSize, ok(api.getUserInfo()).getCoupons().get(0).getAmount());
        assertEquals(1, ok(api.getFundOrders(data("{\"page\":0,\"page_size\":5,\"type\":5}"))).size());
        assertEquals("新名字", ok(api.syncMemberInfo(data("{\"platformUid\":\"10001\",\"nickName\":\"新名字\"}"))).nickName);
        assertEquals(10, ok(api.getSysMessages(data("{\"row\":\"1\",\"pageSize\":\"10\"}"))).size());
        assertEquals("120", ok(api.findSignInfo(data("{\"memberId\":\"10001\"}"))).currIntegral);
        assertEquals("1", ok(api.getWelfareTaskList(data("{\"taskType\":1}"))).get(0).status);
        assertEquals("1", ok(api.receiveWelfareTask(data("{\"taskType\":\"1\",\"taskId\":\"1\"}"))).status);
        assertEquals("0", ok(api.receiveWelfareTask(data("{\"taskType\":\"1\",\"taskId\":\"1\"}"))).status);
        assertEquals("1000", ok(api.getFundList()).products.get(3).items.get(0).price);
        assertEquals(4, ok(api.getProductList(text("product_cat_id", Arrays.asList(0, 3)))).products.size());
        assertTrue(ok(api.getBannerList(data("{\"position\":\"1\"}"))).get(0).images.endsWith("/img/banner1.png"));
        String eventId = ok(api.getFinancialList()).financialList.get(0).id;
        assertNotNull(ok(api.guess(data("{\"dataId\":\"" + eventId + "\",\"guessStatus\":\"0\"}"))));
        assertEquals("100%", ok(api.getFinancialList()).financialList.get(0).high);
        assertEquals(1, ok(api.getGuessHistory()).size());
        assertEquals(2, ok(api.getArticleList(text("type", "9", "row", "2", "pageSize", "2"))).size());
        assertEquals("早评：贵金属震荡偏强", ok(api.getArticleDetail(text("id", "201"))).title);
        assertTrue(ok(api.findActivityDetail(text("type", "1"))).ext.endsWith(".png"));
        assertEquals("1", ok(api.checkCoupon(data("{\"couponList\":[\"3\",\"1\"]}"))).getCouponId());
        assertEquals(3, ok(api.getPriceKline(text("type", "kline_day", "id", "12", "quantity", 3))).getArraydata().size());
        assertEquals(12, ok(api.getTimeline(text("type", "timeline_today", "id", "12"))).getId());
        assertEquals("13", ok(api.getProductPrice(text("type", "now", "", "13"))).getPrices().get(0).get(0));
        assertEquals("已过期", ok(api.getHistoryCoupons(text("page", 0, "page_size", 200))).get(2).status);

        PurchaseBean bought = ok(api.placeOrder(data("{\"productId\":\"1201\",\"quantity\":1,\"flag\":\"0\",\"typeId\":\"12\",\"coupon_id\":1}")));
        assertEquals("1", bought.getQuantity());
        assertEquals("ok", ok(api.backorderCallback(data(new Gson().toJson(bought)))));
        ok(api.purchaseOrder(RequestBodyBuilder.buildBodyWith(params("productId", "902", "quantity", 2, "flag", "1"), null)));
        TransactionHavedWarehouseEntity held = ok(api.getOrderList());
        assertEquals(12, held.getOrders().get(0).getType());
        assertEquals("100%", ok(api.getHighLow(data("{\"typeName\":\"12\"}"))).getHigh());
        int first = held.getOrders().get(0).getId(), second = held.getOrders().get(1).getId();
        assertEquals(1, ok(api.batchRemoveDeals(data("{\"orderids\":\"[" + first + "]\",\"force\":true}"))).get(0).quantity);
        assertEquals("白银", ok(api.transferOrder(RequestBodyBuilder.buildBodyWith(params("orderids", "[" + second + "]"), null))).get(0).product_name);
        assertEquals("1", ok(api.getRiskWarning(data("{\"typeId\":\"9\"}"))).isCheck);
        assertTrue(ok(api.getOneFull()).getChargeActivity().length() > 0);

        ok(api.getLeaderRank(data("{}")));
        ok(api.getFundRechargeConfig());
        ok(api.activityRecharge());
        ok(api.addBankCard(data("{\"name\":\"张三\",\"bankName\":\"工商银行\",\"cardNo\":\"6222000011112222\"}")));
        ok(api.fundGold(data("{\"amount\":\"100\",\"channel\":\"1\"}")));
        ok(api.register(data("{\"mobile\":\"13700000001\",\"password\":\"abcdef\"}")));
        ok(api.forgotPassword(data("{\"mobile\":\"13700000001\",\"password\":\"fedcba\"}")));
        loginAs("13700000001", "fedcba");
    }

    private void loginAs(String phone, String password) throws Exception {
        SharedPrefsUtil.put(app(), "app_cookies", "");
        String token = ok(api.login(data("{\"userid\":\"" + phone + "\",\"password\":\"" + password + "\"}"))).getData().getToken();
        SharedPrefsUtil.put(app(), "app_cookies", token);
    }

    private static String data(String json) {
        return RequestEncryptor.encrypt(json);
    }

    private static Map<String, Object> params(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private static Map<String, String> text(Object... keysAndValues) {
        return RequestBodyBuilder.build(params(keysAndValues));
    }

    @SuppressWarnings("unchecked")
    private <T> T ok(Observable<T> call) throws InterruptedException {
        run(call);
        assertNull(failure);
        assertNotNull(value);
        return (T) value;
    }

    private String fail(Observable<?> call) throws InterruptedException {
        run(call);
        return failure;
    }

    private <T> void run(Observable<T> call) throws InterruptedException {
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
    }
}
