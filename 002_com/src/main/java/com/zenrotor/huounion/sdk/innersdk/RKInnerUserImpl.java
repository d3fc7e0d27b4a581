/*
 * Built-in user plugin. Login and switch-login open RKLoginActivity at the SDK's login URL, and
 * the account center opens it in RKLlqActivity. Logout and role reports finish at once with
 * success through HuoUnionUserFetcher, with no server call. One floating button at most is kept on
 * the current activity.
 */
package com.zenrotor.huounion.sdk.innersdk;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.app.AppContextHelper;
import com.zenrotor.huounion.sdk.domain.NotProguard;
import com.zenrotor.huounion.sdk.ui.RKLlqActivity;
import com.zenrotor.huounion.sdk.user.HuoUnionUserFetcher;
import com.zenrotor.huounion.sdk.user.HuoUnionUserInfo;
import com.zenrotor.huounion.sdk.user.IUser;
import com.zenrotor.huounion.sdk.user.RKLoginActivity;

/**
 * SDK 自带的网页登录
 */
@NotProguard
public class RKInnerUserImpl implements IUser {

    private View floatButton;

    @Override
    public boolean isSupportMethod(String method) {
        return true;
    }

    @Override
    public void login() {
        // The last argument is 0 for a normal login and 1 for switch-login.
        RKLoginActivity.start(AppContextHelper.application(), HuoUnionSDK.getInstance().getLogin_url(), 0);
    }

    @Override
    public void switchLogin() {
        RKLoginActivity.start(AppContextHelper.application(), HuoUnionSDK.getInstance().getLogin_url(), 1);
    }

    @Override
    public void logout() {
        HuoUnionUserFetcher.onLogoutFinished(1);
    }

    @Override
    public void submitRoleEvent(HuoUnionUserInfo userInfo) {
        // The role info is not read; success is reported directly.
        HuoUnionUserFetcher.onSubmitRoleEventResult(1, "角色上报成功");
    }

    @Override
    public void showAccountCenter() {
        RKLlqActivity.start(AppContextHelper.application(), "个人中心", HuoUnionSDK.getInstance().getLogin_url(), 0, 0, false);
    }

    /**
     * 在游戏界面上显示一个打开个人中心的浮标
     */
    @Override
    public void showFloatButton() {
        Activity activity = HuoUnionSDK.getInstance().getContext();
        // Nothing is shown without a current activity, and a second call while a button exists
        // adds nothing.
        if (activity == null || floatButton != null) {
            return;
        }
        Button button = new Button(activity);
        button.setText("账号");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAccountCenter();
            }
        });
        // addContentView lays the button over the game's content at the left edge, vertically
        // centred.
        activity.addContentView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        floatButton = button;
    }

    @Override
    public void hideFloatButton() {
        if (floatButton == null) {
            return;
        }
        // The parent is null if the button has already been detached. The reference is still
        // cleared, so the next show builds a new button.
        ViewGroup parent = (ViewGroup) floatButton.getParent();
        if (parent != null) {
            parent.removeView(floatButton);
        }
        floatButton = null;
    }
}
