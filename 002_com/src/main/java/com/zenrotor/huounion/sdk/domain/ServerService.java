/*
 * Retrofit endpoint definitions for the union server. Every call is a form-encoded POST whose
 * response is parsed as a Result envelope, except dynamicReq, which returns the raw body. Paths
 * without a leading slash resolve under the configured base URL; checkActiveCode's leading slash
 * makes it relative to the host root. Calls that take two maps, or a field plus a map, put all of
 * them into one form body, so a key present in both is sent twice.
 */
package com.zenrotor.huounion.sdk.domain;

import com.zenrotor.huounion.sdk.domain.pojo.OrderInfo;
import com.zenrotor.huounion.sdk.domain.pojo.QueryOrderResultBean;
import com.zenrotor.huounion.sdk.domain.pojo.Result;
import com.zenrotor.huounion.sdk.domain.pojo.UnionSdkInit;
import com.zenrotor.huounion.sdk.domain.pojo.User;
import okhttp3.ResponseBody;
import com.zenrotor.huounion.sdk.pay.QueryOrder;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

import java.util.Map;

public interface ServerService {

    /**
     * The leading slash drops any path part of the base URL for this endpoint.
     */
    @FormUrlEncoded
    @POST("/unionOperation/user/checkActiveCode")
    Call<Result<Object>> checkActiveCode(@Field("code") String code, @FieldMap Map<String, String> params);

    /**
     * open_cnt carries the count passed to NetworkApi.appInit.
     */
    @FormUrlEncoded
    @POST("hu/startup")
    Call<Result<UnionSdkInit>> init(
            @FieldMap Map<String, String> params,
            @Field("open_cnt") int openCount
    );

    //提交角色上报
    @FormUrlEncoded
    @POST("hu/user/uprole")
    Call<Result<com.zenrotor.huounion.sdk.user.HuoRoleTime>> submitRoleEvent(@FieldMap Map<String, String>  params);

    //Member转化登录
    @FormUrlEncoded
    @POST("hu/user/login")
    Call<Result<User>> transformLogin(@FieldMap Map<String, String> params,
                                      @FieldMap Map<String, String> params_p);

    /**
     * Test login that sends device info only.
     */
    @FormUrlEncoded
    @POST("hu/test/user/login")
    Call<Result<User>> testUserLogin(@FieldMap  Map<String, String> params);

    /**
     * Test endpoint that takes only an order ID plus device info and answers in the order-query
     * result shape.
     */
    @FormUrlEncoded
    @POST("hu/test/pay")
    Call<Result<QueryOrderResultBean>> testPay(@Field("order-order_id") String orderID, @FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("hu/crash")
    Call<Result<Object>> uploadErrorLog(@FieldMap Map<String, String> params);

    /**
     * Heartbeat that sends device info only.
     */
    @FormUrlEncoded
    @POST("hu/heartbeat")
    Call<Result<Object>> onlineLog(@FieldMap Map<String, String> params);

    //获得联运订单号
    @FormUrlEncoded
    @POST("hu/preorder")
    Call<Result<OrderInfo>> getOrderResult(@FieldMap Map<String, String> params);

    //查询订单
    @FormUrlEncoded
    @POST("hu/query_order")
    Call<Result<QueryOrder>> queryOrder(@FieldMap Map<String, String> params);

    //数据上报事件接口
    @FormUrlEncoded
    @POST("hu/event")
    Call<Result<Object>> event(@FieldMap Map<String, String> params);

    //动态接口
    @FormUrlEncoded
    @POST
    Call<ResponseBody> dynamicReq(@Url String url, @FieldMap Map<String, String> options);
}
