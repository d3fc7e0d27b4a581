/*
 * Lazily built singleton that owns the Retrofit client and turns SDK calls into ServerService
 * requests. Each method merges device info from PhoneInfoMap with call-specific fields, mostly
 * into a TreeMap so keys are sorted. Each returns an unexecuted Call that the caller must enqueue
 * or execute, typically with a BaseServerCallback. The server address is fixed when the instance
 * is first created.
 */
package com.zenrotor.huounion.sdk.domain;

import com.zenrotor.huounion.sdk.Configs;
import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.domain.pojo.Event;
import com.zenrotor.huounion.sdk.domain.pojo.Mem;
import com.zenrotor.huounion.sdk.domain.pojo.OrderInfo;
import com.zenrotor.huounion.sdk.domain.pojo.QueryOrderResultBean;
import com.zenrotor.huounion.sdk.domain.pojo.Result;
import com.zenrotor.huounion.sdk.domain.pojo.Role;
import com.zenrotor.huounion.sdk.domain.pojo.UnionSdkInit;
import com.zenrotor.huounion.sdk.domain.pojo.User;
import okhttp3.ResponseBody;
import com.zenrotor.huounion.sdk.pay.Order;
import com.zenrotor.huounion.sdk.pay.QueryOrder;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import com.zenrotor.huounion.sdk.user.HuoUnionUser;
import com.zenrotor.huounion.sdk.user.HuoUnionUserInfo;
import com.zenrotor.huounion.sdk.util.HttpClientUtils;
import com.zenrotor.huounion.sdk.util.JsonHolder;
import com.zenrotor.huounion.sdk.util.MapUtil;
import com.zenrotor.huounion.sdk.util.PhoneInfoMap;
import com.zenrotor.huounion.sdk.util.SDKParams;

import java.util.Map;
import java.util.TreeMap;

public class NetworkApi {

    private final ServerService serverService;

    /**
     * The holder class loads on the first call, so the instance and its server address are created
     * then.
     */
    public static NetworkApi getInstance() {
        return SingletonHolder.instance;
    }

    public static class SingletonHolder {
        private static NetworkApi instance = new NetworkApi();
    }

    /**
     * Runs once. SDK params read here must already be loaded, or Configs.SERVER is used for the
     * rest of the process.
     */
    private NetworkApi() {
        //配置请求服务的url
        String serverConfigUrl = Configs.SERVER;
        SDKParams params = HuoUnionSDK.getInstance().getSDKParams();
        // A "HuoUnion_Server" entry in the SDK params overrides the built-in server address.
        if (params != null && params.contains("HuoUnion_Server")) {
            serverConfigUrl = params.getString("HuoUnion_Server");
        }

        // Reuses the SDK's shared HTTP client and JSON parser, so every request here follows the
        // same client setup and JSON mapping.
        serverService = new Retrofit.Builder()
                .baseUrl(serverConfigUrl)
                .client(HttpClientUtils.getInstance().getHttpClient())
                .addConverterFactory(GsonConverterFactory.create(JsonHolder.getInstance().getJsonParser()))
                .build()
                .create(ServerService.class);
    }

    public Call<Result<Object>> checkActiveCode(String activeCode) {
        return serverService.checkActiveCode(activeCode, PhoneInfoMap.getInstance().getPhoneInfo());
    }

    public Call<Result<UnionSdkInit>> appInit(int currentAppActiveCount) {
        return serverService.init(PhoneInfoMap.getInstance().getPhoneInfo(), currentAppActiveCount);
    }

    public Call<Result<com.zenrotor.huounion.sdk.user.HuoRoleTime>> submitRoleEvent(Role ri) {
        // The order of putAll calls decides duplicate keys: role fields go in first, so a
        // device-info key with the same name replaces the role's value.
        Map<String, String> params = new TreeMap<>();
        params.putAll(MapUtil.format(ri));
        params.putAll(PhoneInfoMap.getInstance().getPhoneInfo());
        return serverService.submitRoleEvent(params);
    }

    public Call<Result<User>> transformLogin(Mem member) {
        // Member fields and device info stay as two separate maps; both are encoded into the same
        // form body.
        Map<String, String> params = MapUtil.format(member);
        return serverService.transformLogin(params, PhoneInfoMap.getInstance().getPhoneInfo());
    }

    public Call<Result<User>> testUserLogin() {
        return serverService.testUserLogin(PhoneInfoMap.getInstance().getPhoneInfo());
    }

    public Call<Result<QueryOrderResultBean>> testPay(String mCurrentOrderID) {
        return serverService.testPay(mCurrentOrderID, PhoneInfoMap.getInstance().getPhoneInfo());
    }

    public Call<Result<Object>> uploadErrorLog(String crashMsg) {
        Map<String, String> params = new TreeMap<>();
        params.putAll(PhoneInfoMap.getInstance().getPhoneInfo());
        // The crash source is always sent as "activity".
        params.put("crash-active", "activity");
        params.put("crash-msg", crashMsg);
        return serverService.uploadErrorLog(params);
    }

    public Call<Result<Object>> onlineLog() {
        return serverService.onlineLog(PhoneInfoMap.getInstance().getPhoneInfo());
    }

    public Call<Result<OrderInfo>> getOrderId(Order order) {
        Map<String, String> params = new TreeMap<>();
        // Order fields overwrite device info on shared keys, and the role fields added next
        // overwrite both.
        params.putAll(PhoneInfoMap.getInstance().getPhoneInfo());
        params.putAll(MapUtil.format(order));
        Role roleInfo = HuoUnionUser.getInstance().getRoleInfo();
        // Marks the role object held by HuoUnionUser with event "5" before its fields are merged
        // into the pre-order request.
        roleInfo.setEvent(HuoUnionUserInfo.OTHER);
        params.putAll(MapUtil.format(roleInfo));
        return serverService.getOrderResult(params);
    }

    public Call<Result<QueryOrder>> getQueryOrder(String orderID) {
        Map<String, String> params = new TreeMap<>();
        params.putAll(PhoneInfoMap.getInstance().getPhoneInfo());
        // Same field name that testPay uses for the order ID.
        params.put("order-order_id", orderID);
        return serverService.queryOrder(params);
    }

    public Call<Result<Object>> event(Event event) {
        Map<String, String> params = new TreeMap<>();
        // The whole body comes from PhoneInfoMap.getEventInfo; nothing else is added.
        params.putAll(PhoneInfoMap.getInstance().getEventInfo(event));
        return serverService.event(params);
    }

    //动态接口
    public Call<ResponseBody> dynamicReq(String url, Map<String, String> options){
        // The url goes to Retrofit's @Url. A relative value resolves against the base URL and an
        // absolute one replaces it. The raw body comes back without Result parsing.
        return serverService.dynamicReq(url, options);
    }
}
