/*
 * Records each IHuoUnionSDKCallback call as one text line of its name and arguments. Tests can
 * then compare the latest line with assertEquals or a prefix check.
 */
package com.zenrotor.h5app;

import com.zenrotor.huounion.sdk.domain.pojo.UserToken;
import com.zenrotor.huounion.sdk.plugin.IHuoUnionSDKCallback;

import java.util.ArrayList;
import java.util.List;

/** A native game's SDK callback: each call written down as one line. */
final class GameCallback implements IHuoUnionSDKCallback {
    /**
     * Package-visible so that tests can read the whole history, not only the latest entry.
     */
    final List<String> calls = new ArrayList<>();

    String last() {
        // Returns null when nothing has been called yet, so an assertion message can print it
        // without a separate check.
        return calls.isEmpty() ? null : calls.get(calls.size() - 1);
    }

    @Override
    public void onInitResult(int code, String msg) {
        calls.add("init " + code + " " + msg);
    }

    @Override
    public void onLoginSuccess(UserToken token) {
        // Only the cp member id is kept, since no other token field is compared.
        calls.add("loginSuccess " + token.cp_mem_id);
    }

    @Override
    public void onLoginFail(int code, String msg) {
        calls.add("loginFail " + code + " " + msg);
    }

    @Override
    public void onLogoutFinished(int type) {
        calls.add("logout " + type);
    }

    @Override
    public void onPaySuccess() {
        calls.add("paySuccess");
    }

    @Override
    public void onPayFail(int code, String msg) {
        calls.add("payFail " + code + " " + msg);
    }

    @Override
    public void onExitGameResult(int code) {
        calls.add("exit " + code);
    }

    @Override
    public void submitRoleEventResult(int code, String msg) {
        calls.add("role " + code + " " + msg);
    }
}
