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

import io.reactivex.e_2;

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

public interface ApiService {

    /**
     * Every form call sends exactly one field named data, and the caller builds the whole payload
     * as that single string. A null argument leaves the field out.
     */
    @FormUrlEncoded
    @POST("api/area/aitaoapi/rank")
    e_2<LeaderBoarBean> getLeaderRank(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/transcation/aitaoapi/holdNight")
    e_2<String> holdOvernight(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/transcation/aitaoapi/batchRemove")
    e_2<List<DealCloseWareHouseEntity>> batchRemoveDeals(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/fund/aitaoapi/riskWarn")
    e_2<DangerEntity> getRiskWarning(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/area/highLow")
    e_2<HighLowBean> getHighLow(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/transcation/aitaoapi/callback/backorder")
    e_2<String> backorderCallback(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/fund/aitaoapi/checkCoupon")
    e_2<DoingsCouponBean> checkCoupon(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/fund/addBankCard")
    e_2<AddBankCard> addBankCard(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/fund/delBankCard")
    e_2<String> deleteBankCard(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/financial/guess")
    e_2<GuessBean> guess(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/task/list")
    e_2<List<WelfareTaskBean>> getWelfareTaskList(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/task/receive")
    e_2<WelfarePointResult> receiveWelfareTask(@Field("data") String data);

    /**
     * An absolute URL overrides the base URL, so this call goes to that host whatever base URL is
     * configured.
     */
    @POST("http://n.example/zhijt-api/specialapicase/special/checkFullName")
    e_2<CheckSpecialBean> checkFullName();

    @FormUrlEncoded
    @POST("api/area/onOff")
    e_2<BBSDetailCommentBean> onOff(@Field("data") String data);

    @GET("activity/findDetailByType")
    e_2<HomeActivityBean> findActivityDetail(
            @QueryMap Map<String, String> params
    );

    @POST("api/v1/user/order/transfer")
    e_2<List<DealCloseWareHouseEntity>> transferOrder(@Body RequestBody body);

    /**
     * This path is relative, unlike checkFullName, so it follows the configured base URL.
     */
    @POST("specialapicase/special/checkHao")
    e_2<String> checkHao();

    @FormUrlEncoded
    @POST("api/article/praise")
    e_2<BBSDetailCommentBean> praiseArticle(@Field("data") String data);

    @GET("api/v1/coupon/get_history_coupons")
    e_2<List<VouchersHistoryListBean>> getHistoryCoupons(
            @QueryMap Map<String, String> params
    );

    @POST("api/v2/user/order/transferList")
    e_2<List<DealCloseWareHouseEntity>> listTransfers(@Body RequestBody body);

    @GET("api/financial/list")
    e_2<HomeCalenderBean> getFinancialList();

    /**
     * A null data omits the query parameter entirely.
     */
    @GET("api/msg/mySysMsgList")
    e_2<List<NewMessageBean>> getSysMessages(@Query("data") String data);

    @GET("api/article/list")
    e_2<List<BBSArticleListBean>> getArticleList(
            @QueryMap Map<String, String> params
    );

    @POST("api/v1/user/order/purchase")
    e_2<PurchaseBean> purchaseOrder(@Body RequestBody body);

    @POST("api/fund/aitaoapi/activityRecharge")
    e_2<RechargeMoneyOptionBean> activityRecharge();

    @FormUrlEncoded
    @POST("api/sign/findMemberSignInfo")
    e_2<SignBean> findSignInfo(@Field("data") String data);

    @GET("api/article/detail")
    e_2<BBSArticleListBean> getArticleDetail(
            @QueryMap Map<String, String> params
    );

    @GET("api/glodTidings/list ")
    e_2<List<GoodNewsStoryBean>> getGoodNewsList();

    @FormUrlEncoded
    @POST("api/sign/memberSign")
    e_2<SignBean> memberSign(@Field("data") String data);

    /**
     * Four methods share api/v1/product/price. On the client, only the declared return type tells
     * them apart, so the params each caller passes must make the server return that shape.
     */
    @GET("api/v1/product/price")
    e_2<KlineBean> getPriceKline(
            @QueryMap Map<String, String> params
    );

    @GET("api/fund/aitaoapi/fundRecharge")
    e_2<DepositConfigBean> getFundRechargeConfig();

    @FormUrlEncoded
    @POST("api/glodTidings/add")
    e_2<GoodNewsStoryBean> addGoodNews(@Field("data") String data);

    @GET("api/v1/product/price")
    e_2<ProductPrice> getProductPrice(
            @QueryMap Map<String, String> params
    );

    /**
     * Same last segment as withdrawFund but a GET under api/fund. These are separate endpoints.
     */
    @GET("api/fund/aitaoapi/fundWithaccount")
    e_2<List<CertifiedInfoBean>> getCertifiedAccounts();

    @FormUrlEncoded
    @POST("api/bbs/publish")
    e_2<PublishBean> publishBbs(@Field("data") String data);

    @GET("api/v1/product/price")
    e_2<TimelineBean> getTimeline(
            @QueryMap Map<String, String> params
    );

    @GET("api/fund/aitaoapi/fundWithdraw")
    e_2<List<WithdrawChannelBean>> getWithdrawChannels();

    @FormUrlEncoded
    @POST("api/transcation/aitaoapi/fundGold")
    e_2<RechargeBean> fundGold(@Field("data") String data);

    @GET("api/v1/product/price")
    e_2<ProductPrice> getProductQuote(
            @QueryMap Map<String, String> params
    );

    @GET("api/v1/user/info")
    e_2<HLUserInfoEntity> getUserInfo();

    @FormUrlEncoded
    @POST("api/transcation/aitaoapi/fundWithadd")
    e_2<List<String>> addFund(@Field("data") String data);

    @GET("api/v1/product/list")
    e_2<ETListResultEntity> getProductList(
            @QueryMap Map<String, String> params
    );

    @GET("api/v1/user/order/list")
    e_2<TransactionHavedWarehouseEntity> getOrderList();

    @FormUrlEncoded
    @POST("api/transcation/aitaoapi/lossProfit")
    e_2<String> lossProfit(@Field("data") String data);

    @GET("api/fund/aitaoapi/list")
    e_2<ETListResultEntity> getFundList();

    /**
     * A POST under api/transcation, distinct from the GET getCertifiedAccounts with the same last
     * segment.
     */
    @FormUrlEncoded
    @POST("api/transcation/aitaoapi/fundWithaccount")
    e_2<WithdrawBean> withdrawFund(@Field("data") String data);

    @GET("api/transcation/authAmount")
    e_2<String> getAuthAmount();

    @GET("api/fund/aitaoapi/orderFund")
    e_2<List<FundDetailBean>> getFundOrders(@Query("data") String data);

    @GET("api/fund/aitaoapi/oneFull")
    e_2<OnceFullBean> getOneFull();

    @GET("api/banner/list")
    e_2<List<HomeBannerBean>> getBannerList(@Query("data") String data);

    @POST("api/fund/aitaoapi/cashShow")
    e_2<FeeDescriptionBean> getCashShow();

    @FormUrlEncoded
    @POST("api/transcation/aitaoapi/order")
    e_2<PurchaseBean> placeOrder(@Field("data") String data);

    @POST("api/fund/queryBankCard")
    e_2<List<AddBankCard>> getBankCards();

    @GET("api/fund/aitaoapi/orderBill")
    e_2<List<DealCloseWareHouseEntity>> getOrderBills(@Query("data") String data);

    @POST("api/financial/guessList")
    e_2<List<GuessHistoryBean>> getGuessHistory();

    @FormUrlEncoded
    @POST("api/transcation/aitaoapi/orderRemove")
    e_2<List<DealCloseWareHouseEntity>> removeOrder(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/transcation/synMemberInfo")
    e_2<LocalUserInfo> syncMemberInfo(@Field("data") String data);

    @GET("api/appversion/check")
    e_2<UpdateEntity> checkAppVersion(@Query("data") String data);

    /**
     * The phone number travels under the form key data, like every other form call.
     */
    @FormUrlEncoded
    @POST("api/member/aitaoapi/isregister")
    e_2<String> checkRegistered(@Field("data") String userPhone);

    @FormUrlEncoded
    @POST("api/member/aitaoapi/sendSmscode")
    e_2<String> sendSmsCode(@Field("data") String userPhone);

    /**
     * Declared as Object, so the body is not mapped to an entity and callers must handle whatever
     * the converter produces.
     */
    @FormUrlEncoded
    @POST("api/member/aitaoapi/register")
    e_2<Object> register(@Field("data") String params);

    /**
     * Login sits under api/transcation, while register and forgot sit under api/member.
     */
    @FormUrlEncoded
    @POST("api/transcation/aitaoapi/login")
    e_2<LoginEntity> login(@Field("data") String params);

    @FormUrlEncoded
    @POST("api/member/aitaoapi/forgot")
    e_2<ResetPwdBean> forgotPassword(@Field("data") String params);

    @FormUrlEncoded
    @POST("api/transcation/findAuthMember")
    e_2<CertifiedInfoBean> findAuthMember(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/authentic/addAuthMember")
    e_2<CertifiedInfoBean> addAuthMember(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/transcation/sendMessage")
    e_2<Account> sendMessage(@Field("data") String data);

}
