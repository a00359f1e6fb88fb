/*
 * Declares the Retrofit endpoints the app calls, each returning an RxJava Observable that runs the
 * request when subscribed, for example by an ApiSubscriber. Most calls carry their whole payload
 * as one string named data, either as a form field on POSTs marked FormUrlEncoded or as a query
 * parameter on GETs. A few instead send a ready-made RequestBody as the raw body, or spread a map
 * into query parameters. Paths resolve against the base URL set where the interface is built,
 * except one absolute address.
 */
package com.tj.zhijian.http.api;

import com.tj.zhijian.entity.Account;
import com.tj.zhijian.entity.AddBankCard;
import com.tj.zhijian.entity.BBSArticleListBean;
import com.tj.zhijian.entity.BBSDetailCommentBean;
import com.tj.zhijian.entity.CertifiedInfoBean;
import com.tj.zhijian.entity.CheckSpecialBean;
import com.tj.zhijian.entity.DangerEntity;
import com.tj.zhijian.entity.DealCloseWareHouseEntity;
import com.tj.zhijian.entity.DepositConfigBean;
import com.tj.zhijian.entity.DoingsCouponBean;
import com.tj.zhijian.entity.ETListResultEntity;
import com.tj.zhijian.entity.FeeDescriptionBean;
import com.tj.zhijian.entity.FundDetailBean;
import com.tj.zhijian.entity.GoodNewsStoryBean;
import com.tj.zhijian.entity.GuessBean;
import com.tj.zhijian.entity.GuessHistoryBean;
import com.tj.zhijian.entity.HLUserInfoEntity;
import com.tj.zhijian.entity.HighLowBean;
import com.tj.zhijian.entity.HomeActivityBean;
import com.tj.zhijian.entity.HomeBannerBean;
import com.tj.zhijian.entity.HomeCalenderBean;
import com.tj.zhijian.entity.KlineBean;
import com.tj.zhijian.entity.LeaderBoarBean;
import com.tj.zhijian.entity.LocalUserInfo;
import com.tj.zhijian.entity.LoginEntity;
import com.tj.zhijian.entity.NewMessageBean;
import com.tj.zhijian.entity.OnceFullBean;
import com.tj.zhijian.entity.ProductPrice;
import com.tj.zhijian.entity.PublishBean;
import com.tj.zhijian.entity.PurchaseBean;
import com.tj.zhijian.entity.RechargeBean;
import com.tj.zhijian.entity.RechargeMoneyOptionBean;
import com.tj.zhijian.entity.ResetPwdBean;
import com.tj.zhijian.entity.SignBean;
import com.tj.zhijian.entity.TimelineBean;
import com.tj.zhijian.entity.TransactionHavedWarehouseEntity;
import com.tj.zhijian.entity.VouchersHistoryListBean;
import com.tj.zhijian.entity.WelfarePointResult;
import com.tj.zhijian.entity.WelfareTaskBean;
import com.tj.zhijian.entity.WithdrawBean;
import com.tj.zhijian.entity.WithdrawChannelBean;
import com.tj.zhijian.util.update.entity.UpdateEntity;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit builds the implementation from these annotations, and each method's declared return
 * type alone decides what the response body is parsed into, so changing a generic type changes the
 * response shape the call expects.
 */
public interface ApiService {

    /**
     * Form POST: the caller serialises its arguments into one string, which is sent as the single
     * form field data; every form POST in this interface uses that same field name.
     */
    @FormUrlEncoded
    @POST("api/area/aitaoapi/rank")
    Observable<LeaderBoarBean> getLeaderRank(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/transcation/aitaoapi/holdNight")
    Observable<String> holdOvernight(@Field("data") String data);

    /**
     * Shares its result type with transferOrder, listTransfers, getOrderBills and removeOrder, so
     * a change to DealCloseWareHouseEntity affects all five calls.
     */
    @FormUrlEncoded
    @POST("api/transcation/aitaoapi/batchRemove")
    Observable<List<DealCloseWareHouseEntity>> batchRemoveDeals(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/fund/aitaoapi/riskWarn")
    Observable<DangerEntity> getRiskWarning(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/area/highLow")
    Observable<HighLowBean> getHighLow(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/transcation/aitaoapi/callback/backorder")
    Observable<String> backorderCallback(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/fund/aitaoapi/checkCoupon")
    Observable<DoingsCouponBean> checkCoupon(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/fund/addBankCard")
    Observable<AddBankCard> addBankCard(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/fund/delBankCard")
    Observable<String> deleteBankCard(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/financial/guess")
    Observable<GuessBean> guess(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/task/list")
    Observable<List<WelfareTaskBean>> getWelfareTaskList(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/task/receive")
    Observable<WelfarePointResult> receiveWelfareTask(@Field("data") String data);

    /**
     * An absolute URL makes Retrofit ignore the base URL for this call only; with no parameters it
     * sends an empty POST body.
     */
    @POST("http://n.example/zhijt-api/specialapicase/special/checkFullName")
    Observable<CheckSpecialBean> checkFullName();

    @FormUrlEncoded
    @POST("api/area/onOff")
    Observable<BBSDetailCommentBean> onOff(@Field("data") String data);

    /**
     * QueryMap turns each entry into a query parameter; an empty map sends no query string, and a
     * null key or value makes Retrofit reject the call.
     */
    @GET("activity/findDetailByType")
    Observable<HomeActivityBean> findActivityDetail(
            @QueryMap Map<String, String> params
    );

    /**
     * Body sends the RequestBody unchanged, so the caller fixes its content type and encoding;
     * nothing is wrapped in a data field here.
     */
    @POST("api/v1/user/order/transfer")
    Observable<List<DealCloseWareHouseEntity>> transferOrder(@Body RequestBody body);

    /**
     * Unlike checkFullName, this path is relative and resolves against the base URL.
     */
    @POST("specialapicase/special/checkHao")
    Observable<String> checkHao();

    @FormUrlEncoded
    @POST("api/article/praise")
    Observable<BBSDetailCommentBean> praiseArticle(@Field("data") String data);

    @GET("api/v1/coupon/get_history_coupons")
    Observable<List<VouchersHistoryListBean>> getHistoryCoupons(
            @QueryMap Map<String, String> params
    );

    @POST("api/v2/user/order/transferList")
    Observable<List<DealCloseWareHouseEntity>> listTransfers(@Body RequestBody body);

    @GET("api/financial/list")
    Observable<HomeCalenderBean> getFinancialList();

    /**
     * Query puts the payload into the URL as the data parameter, URL-encoded by Retrofit, so a
     * long payload makes a long URL.
     */
    @GET("api/msg/mySysMsgList")
    Observable<List<NewMessageBean>> getSysMessages(@Query("data") String data);

    @GET("api/article/list")
    Observable<List<BBSArticleListBean>> getArticleList(
            @QueryMap Map<String, String> params
    );

    @POST("api/v1/user/order/purchase")
    Observable<PurchaseBean> purchaseOrder(@Body RequestBody body);

    /**
     * No parameters, so the POST goes out with an empty body.
     */
    @POST("api/fund/aitaoapi/activityRecharge")
    Observable<RechargeMoneyOptionBean> activityRecharge();

    @FormUrlEncoded
    @POST("api/sign/findMemberSignInfo")
    Observable<SignBean> findSignInfo(@Field("data") String data);

    @GET("api/article/detail")
    Observable<BBSArticleListBean> getArticleDetail(
            @QueryMap Map<String, String> params
    );

    @GET("api/glodTidings/list ")
    Observable<List<GoodNewsStoryBean>> getGoodNewsList();

    @FormUrlEncoded
    @POST("api/sign/memberSign")
    Observable<SignBean> memberSign(@Field("data") String data);

    /**
     * getPriceKline, getProductPrice, getTimeline and getProductQuote all request
     * api/v1/product/price; they differ only in the type the response is parsed into, so the
     * caller picks the shape by choosing the method and its params.
     */
    @GET("api/v1/product/price")
    Observable<KlineBean> getPriceKline(
            @QueryMap Map<String, String> params
    );

    @GET("api/fund/aitaoapi/fundRecharge")
    Observable<DepositConfigBean> getFundRechargeConfig();

    @FormUrlEncoded
    @POST("api/glodTidings/add")
    Observable<GoodNewsStoryBean> addGoodNews(@Field("data") String data);

    @GET("api/v1/product/price")
    Observable<ProductPrice> getProductPrice(
            @QueryMap Map<String, String> params
    );

    @GET("api/fund/aitaoapi/fundWithaccount")
    Observable<List<CertifiedInfoBean>> getCertifiedAccounts();

    @FormUrlEncoded
    @POST("api/bbs/publish")
    Observable<PublishBean> publishBbs(@Field("data") String data);

    @GET("api/v1/product/price")
    Observable<TimelineBean> getTimeline(
            @QueryMap Map<String, String> params
    );

    @GET("api/fund/aitaoapi/fundWithdraw")
    Observable<List<WithdrawChannelBean>> getWithdrawChannels();

    @FormUrlEncoded
    @POST("api/transcation/aitaoapi/fundGold")
    Observable<RechargeBean> fundGold(@Field("data") String data);

    /**
     * Same path, parameters and result type as getProductPrice, so either method yields the same
     * request and parsing.
     */
    @GET("api/v1/product/price")
    Observable<ProductPrice> getProductQuote(
            @QueryMap Map<String, String> params
    );

    /**
     * Takes no arguments; the request carries only what the shared client adds.
     */
    @GET("api/v1/user/info")
    Observable<HLUserInfoEntity> getUserInfo();

    /**
     * Parsed as a list of plain strings rather than an entity type.
     */
    @FormUrlEncoded
    @POST("api/transcation/aitaoapi/fundWithadd")
    Observable<List<String>> addFund(@Field("data") String data);

    @GET("api/v1/product/list")
    Observable<ETListResultEntity> getProductList(
            @QueryMap Map<String, String> params
    );

    @GET("api/v1/user/order/list")
    Observable<TransactionHavedWarehouseEntity> getOrderList();

    @FormUrlEncoded
    @POST("api/transcation/aitaoapi/lossProfit")
    Observable<String> lossProfit(@Field("data") String data);

    @GET("api/fund/aitaoapi/list")
    Observable<ETListResultEntity> getFundList();

    /**
     * Differs from getCertifiedAccounts by using POST and the transcation path segment instead of
     * fund.
     */
    @FormUrlEncoded
    @POST("api/transcation/aitaoapi/fundWithaccount")
    Observable<WithdrawBean> withdrawFund(@Field("data") String data);

    @GET("api/transcation/authAmount")
    Observable<String> getAuthAmount();

    @GET("api/fund/aitaoapi/orderFund")
    Observable<List<FundDetailBean>> getFundOrders(@Query("data") String data);

    @GET("api/fund/aitaoapi/oneFull")
    Observable<OnceFullBean> getOneFull();

    @GET("api/banner/list")
    Observable<List<HomeBannerBean>> getBannerList(@Query("data") String data);

    /**
     * Another body-less POST; its result is parsed as FeeDescriptionBean.
     */
    @POST("api/fund/aitaoapi/cashShow")
    Observable<FeeDescriptionBean> getCashShow();

    @FormUrlEncoded
    @POST("api/transcation/aitaoapi/order")
    Observable<PurchaseBean> placeOrder(@Field("data") String data);

    /**
     * Body-less POST whose response is a list of the same AddBankCard type that addBankCard
     * returns singly.
     */
    @POST("api/fund/queryBankCard")
    Observable<List<AddBankCard>> getBankCards();

    @GET("api/fund/aitaoapi/orderBill")
    Observable<List<DealCloseWareHouseEntity>> getOrderBills(@Query("data") String data);

    /**
     * Body-less POST returning the whole history list; no paging parameters are sent.
     */
    @POST("api/financial/guessList")
    Observable<List<GuessHistoryBean>> getGuessHistory();

    @FormUrlEncoded
    @POST("api/transcation/aitaoapi/orderRemove")
    Observable<List<DealCloseWareHouseEntity>> removeOrder(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/transcation/synMemberInfo")
    Observable<LocalUserInfo> syncMemberInfo(@Field("data") String data);

    @GET("api/appversion/check")
    Observable<UpdateEntity> checkAppVersion(@Query("data") String data);

    /**
     * The phone argument is still sent under the form field name data, not under its parameter
     * name.
     */
    @FormUrlEncoded
    @POST("api/member/aitaoapi/isregister")
    Observable<String> checkRegistered(@Field("data") String userPhone);

    @FormUrlEncoded
    @POST("api/member/aitaoapi/sendSmscode")
    Observable<String> sendSmsCode(@Field("data") String userPhone);

    /**
     * An Object result leaves the response untyped, so callers must inspect or cast it themselves.
     */
    @FormUrlEncoded
    @POST("api/member/aitaoapi/register")
    Observable<Object> register(@Field("data") String params);

    /**
     * Login goes through the transcation path, while the member calls above use the member path.
     */
    @FormUrlEncoded
    @POST("api/transcation/aitaoapi/login")
    Observable<LoginEntity> login(@Field("data") String params);

    @FormUrlEncoded
    @POST("api/member/aitaoapi/forgot")
    Observable<ResetPwdBean> forgotPassword(@Field("data") String params);

    /**
     * Looks up certification data; addAuthMember below returns the same CertifiedInfoBean type
     * after submitting it.
     */
    @FormUrlEncoded
    @POST("api/transcation/findAuthMember")
    Observable<CertifiedInfoBean> findAuthMember(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/authentic/addAuthMember")
    Observable<CertifiedInfoBean> addAuthMember(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/transcation/sendMessage")
    Observable<Account> sendMessage(@Field("data") String data);

}
