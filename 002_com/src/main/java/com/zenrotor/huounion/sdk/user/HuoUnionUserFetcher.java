/*
 * Carries a login result from the login channel to the game. A successful login starts an
 * asynchronous server check through auth, and UserVerifyCallback routes the answer to
 * onUserVerifySuccess or onUserVerifyError. Those two methods save the account locally, set the
 * token and user on the HuoUnionSDK singleton, may open a real-name page, and notify the game
 * callback. Logout and role-submit results are relayed to the game on the main thread. An online
 * polling service is started when the game is told of a successful login and stopped on logout.
 */
package com.zenrotor.huounion.sdk.user;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.event.EventDispatcher;
import com.zenrotor.huounion.sdk.app.AppContextHelper;
import com.zenrotor.huounion.sdk.app.HuoUnionAppFetcher;
import com.zenrotor.huounion.sdk.app.InnerSDK;
import com.zenrotor.huounion.sdk.domain.NetworkApi;
import com.zenrotor.huounion.sdk.domain.NotProguard;
import com.zenrotor.huounion.sdk.domain.pojo.Mem;
import com.zenrotor.huounion.sdk.domain.pojo.Result;
import com.zenrotor.huounion.sdk.domain.pojo.User;
import com.zenrotor.huounion.sdk.domain.pojo.UserDb;
import com.zenrotor.huounion.sdk.domain.pojo.UserToken;
import com.google.gson.Gson;
import com.zenrotor.huounion.sdk.plugin.IHuoUnionSDKCallback;
import retrofit2.Callback;
import com.zenrotor.huounion.sdk.service.OnlineService;
import com.zenrotor.huounion.sdk.user.db.UserDbManager;
import com.blankj.utilcode.util.LogUtils;
import com.zenrotor.huounion.sdk.util.OnlineLogUtils;
import com.blankj.utilcode.util.ReflectUtils;

@NotProguard
public class HuoUnionUserFetcher {

	/**
	 * Tagged with HuoUnionAppFetcher's simple name, so the Log.e lines from this class appear
	 * under that name.
	 */
	private static final String TAG = HuoUnionAppFetcher.class.getSimpleName();

	/**
	 * 登录回调
	 */
	public static void accountResult(final int code, final String msg, boolean isNewAccount) {
		// mem is passed as null, so callers must pass 0 (cancel) or a failure code; code 1 would
		// make onLoginResult read mem. isNewAccount is not used.
		HuoUnionSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				onLoginResult(code, msg, null);
			}
		});
	}

	public static void accountSuccess(final Mem mem) {
		HuoUnionSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				onLoginResult(1, "登录成功", mem);
			}
		});
	}

	/** 向服务器发送角色信息回调 ***/
	@Deprecated
	public static void onSubmitRoleEventResult() {
		// Stops online polling and dispatches the role event as succeeded, without reaching the
		// game callback.
		HuoUnionSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				onlineLogClose();
				EventDispatcher.getInstance().dispatch(EventDispatcher.EVENT_SUBMIT_ROLE_EVENT, true, null);
			}
		});
	}

	/** 向服务器发送角色信息回调 ***/
	public static void onSubmitRoleEventResult(final int flag, final String failreason) {
		// Does nothing when the game has not registered a callback.
		HuoUnionSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				IHuoUnionSDKCallback callback = HuoUnionSDK.getInstance().getGameCallback();
				if (callback == null) {
					return;
				}
				callback.submitRoleEventResult(flag, failreason);
			}
		});
	}

	/**
	 * 注销回调
	 */
	public static void onLogoutFinished(final int flag) {

		HuoUnionSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// Polling stops even when no game callback is set, but the logout event is
				// dispatched only when one exists.
				onlineLogClose();
				IHuoUnionSDKCallback callback = HuoUnionSDK.getInstance().getGameCallback();
				if (callback == null) {
					return;
				}
				EventDispatcher.getInstance().dispatch(EventDispatcher.EVENT_LOGOUT, true, null);
				callback.onLogoutFinished(flag);
			}
		});
	}

	/**
	 * The account is written to the local DB first, and the stored username and password (when the
	 * DB returns a record) replace the ones in mem before the login request goes out. The request
	 * runs asynchronously, so the result arrives later through callback.
	 */
	private static void auth(final Mem mem, Callback<Result<User>> callback) {
		UserDb userDb = new UserDb(mem.getSdkMemId(), mem.getHUsername(), mem.getHPassword(),
				"" + HuoUnionSDK.getInstance().getCurrentPlatform());
		//为了将账号信息刷新本地，刷新可用账号
		UserDb back = UserDbManager.getInstance().saveOrUpdate(userDb);
		if(null!=back) {
			mem.setHUsername(back.getH_username());
			mem.setHPassword(back.getH_password());
		}
		NetworkApi.getInstance().transformLogin(mem).enqueue(callback);
	}
	/****
	 * 审核账密测试接口
	 * **/
	public static void testLogin(Callback<Result<User>> callback){
		NetworkApi.getInstance().testUserLogin().enqueue(callback);
	}

	public static void onLoginResult(int code, String msg, Mem mem) {
		if (code == 1) {
			// The dialog shown here is hidden in onUserVerifySuccess or onUserVerifyError. The
			// login event is dispatched before the server has answered.
			InnerSDK.getInstance().showProgressDialog();
			auth(mem, new UserVerifyCallback(mem.getSdkMemId()));
			EventDispatcher.getInstance().dispatch(EventDispatcher.EVENT_LOGIN, true, new Gson().toJson(mem));
		} else {
			IHuoUnionSDKCallback callback = HuoUnionSDK.getInstance().getGameCallback();
			if (callback == null) {
				return;
			}
			// Code 0 is reported to the game as a cancel with code 0, and any other non-1 code is
			// reported as -1.
			if (code == 0) {
				callback.onLoginFail(0, "登录被取消");
			} else {
				Log.e(TAG, "login fail code=" + code + " msg=" + msg);
				callback.onLoginFail(-1, "登录失败");

				// The detail string has no separator between its parts; code -2 with msg "timeout"
				// gives "code=-2msg=timeout".
				EventDispatcher.getInstance().dispatch(
						EventDispatcher.EVENT_LOGIN,
						false,
						new StringBuffer().append("code=").append(code).append("msg=").append(msg).toString());
			}
		}
	}

	/**
	 * The game's token comes from the cp_ fields. The SDK token is replaced only when the server
	 * sends a non-empty one. The server's username and password are saved against sdk_mem_id.
	 */
	public static void onUserVerifySuccess(String sdk_mem_id, User user) {

		LogUtils.d("login user=" + user);
		UserToken userToken = new UserToken();
		userToken.cp_mem_id = user.cp_mem_id;
		userToken.cp_user_token = user.cp_user_token;
		if (!TextUtils.isEmpty(user.token)) {
			HuoUnionSDK.getInstance().setToken(user.token);
		}
		UserDb userDb  = new UserDb(sdk_mem_id, user.h_username, user.h_password,
				"" + HuoUnionSDK.getInstance().getCurrentPlatform());
		UserDbManager.getInstance().saveOrUpdate(userDb);
		InnerSDK.getInstance().hideProgressDialog();
		HuoUnionSDK.getInstance().setSdkToken(userToken);
		HuoUnionSDK.getInstance().setUser(user);
		// When auth_info asks for the page (need_auth other than 1 and a non-empty url), the
		// real-name activity is opened by reflection and the method returns without notifying the
		// game. If reflection throws, control falls through to notifyGameLoginSuccess.
		if (null != user.auth_info && user.auth_info.need_auth != 1 && !TextUtils.isEmpty(user.auth_info.url)) {
			try {
				ReflectUtils.reflect("com.zenrotor.huounion.sdk.ui.RKLlqActivity")
						.method("start",AppContextHelper.application(), "实名认证", user.auth_info.url, 3,1,false);
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (null != user.auth_info && user.auth_info.is_auth == 2) {
			// This branch is entered only when is_auth is 2, so the first argument is always true
			// here.
			userToken.authInfo = new UserToken.AuthInfo(user.auth_info.is_auth == 2,
					user.auth_info.birthday, user.auth_info.real_name, user.auth_info.id_card);
		}
		notifyGameLoginSuccess();
	}

	/**
	 * With no game callback nothing happens, and polling is not started either.
	 */
	public static void notifyGameLoginSuccess() {
		IHuoUnionSDKCallback callback = HuoUnionSDK.getInstance().getGameCallback();
		if (callback == null) {
			return;
		}
		// Polling starts before the game is told of the login.
		onlineLogStart();
		callback.onLoginSuccess(HuoUnionSDK.getInstance().getSdkToken());
	}


	/**
	 * Clears the SDK token so that no earlier login stays active. A null error hides the dialog
	 * but sends no failure to the game.
	 */
	static void onUserVerifyError(Result<User> error) {
		InnerSDK.getInstance().hideProgressDialog();
		HuoUnionSDK.getInstance().setSdkToken(null);
		IHuoUnionSDKCallback callback = HuoUnionSDK.getInstance().getGameCallback();
		if (callback == null) {
			return;
		}
		if (error != null) {
			callback.onLoginFail(error.code, error.msg);
		}
	}

	static void onlineLogStart() {
		// Polling needs three things: the app fetcher's flag, a current Activity and a positive
		// heart_time, which is used as the interval.
		if(!HuoUnionAppFetcher.isOnlineLogNeeded){
			return;
		}
		Activity context = HuoUnionSDK.getInstance().getContext();
		if (context == null) {
			return;
		}
		if (HuoUnionAppFetcher.heart_time > 0) {
			OnlineLogUtils.startPollingService(context, HuoUnionAppFetcher.heart_time, OnlineService.class,
					"com.zenrotor.huounion.sdk.action.startOnlineService");
		}
	}

	public static void onlineLogClose() {
		Activity context = HuoUnionSDK.getInstance().getContext();
		if (context == null) {
			return;
		}
		// The action string must match the one in onlineLogStart, so that the same polling service
		// is stopped.
		OnlineLogUtils.stopPollingService(context, OnlineService.class,
				"com.zenrotor.huounion.sdk.action.startOnlineService");
	}
}
