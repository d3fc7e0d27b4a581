/*
 * Receives the server's answer to the login check started by HuoUnionUserFetcher.auth. It keeps
 * the local account id so that onUserVerifySuccess can save the returned credentials under it.
 * Errors run the base handling first, then hide the dialog and report the failure to the game.
 */
package com.zenrotor.huounion.sdk.user;

import com.zenrotor.huounion.sdk.domain.BaseServerCallback;
import com.zenrotor.huounion.sdk.domain.NotProguard;
import com.zenrotor.huounion.sdk.domain.pojo.Result;
import com.zenrotor.huounion.sdk.domain.pojo.User;

@NotProguard
public class UserVerifyCallback extends BaseServerCallback<User> {

	private String sdk_mem_id;

	public UserVerifyCallback(String sdk_mem_id) {
		this.sdk_mem_id = sdk_mem_id;
	}

	@Override
	public void onSuccess(User body, String msg) {
		HuoUnionUserFetcher.onUserVerifySuccess(sdk_mem_id, body);
	}

	@Override
	public void onError(Result<User> error, String msg) {
		super.onError(error, msg);
		HuoUnionUserFetcher.onUserVerifyError(error);
	}
}
