/*
 * Singleton for the SDK's own screens. It shows a loading dialog and an exit confirmation on
 * HuoUnionSDK's current activity. Exit button choices go to HuoUnionAppFetcher.onExistResult.
 * Sharing starts ShareActivity from the application context, and destroy dismisses both dialogs.
 */
package com.zenrotor.huounion.sdk.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.app.share.ShareActivity;
import com.zenrotor.huounion.sdk.domain.NotProguard;
import com.zenrotor.huounion.sdk.util.DialogUtils;

/**
 * SDK 自带的界面：加载框、退出框、分享
 */
@NotProguard
public class InnerSDK {

    private Dialog progressDialog;

    private Dialog exitDialog;

    private String qqAppId;

    private String wechatAppId;

    private String weiboAppKey;

    public static InnerSDK getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The instance is built when this holder class is first initialized, which is on the first
     * getInstance call.
     */
    public static class InstanceHolder {
        private static InnerSDK instance = new InnerSDK();
    }

    private InnerSDK() {
    }

    public void showProgressDialog() {
        Activity activity = HuoUnionSDK.getInstance().getContext();
        // With no current activity, or one that is finishing, no dialog is shown.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Any earlier loading dialog is dismissed first, so only one exists and no reference to it
        // is lost.
        hideProgressDialog();
        // Indeterminate and not cancelable: the user cannot dismiss it, so only hideProgressDialog
        // or destroy removes it.
        progressDialog = ProgressDialog.show(activity, null, "加载中...", true, false);
    }

    public void hideProgressDialog() {
        DialogUtils.dismissDialogSecurely(progressDialog);
        progressDialog = null;
    }

    public void showExitDialog() {
        // Not cancelable, so the only results are 1 from Exit and 0 from Cancel.
        exitDialog = new AlertDialog.Builder(HuoUnionSDK.getInstance().getContext())
                .setTitle("退出游戏")
                .setMessage("确定要退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HuoUnionAppFetcher.onExistResult(1);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HuoUnionAppFetcher.onExistResult(0);
                    }
                })
                .show();
    }

    public void initShareParams(String qqAppId, String wechatAppId, String weiboAppKey) {
        this.qqAppId = qqAppId;
        this.wechatAppId = wechatAppId;
        this.weiboAppKey = weiboAppKey;
    }

    /**
     * @param type   ShareBaseActivity.SHARE_TYPE_WECHAT / SHARE_TYPE_WEIBO / SHARE_TYPE_QQ
     * @param bundle ShareBaseActivity.SHARE_BUNDLE_* 参数
     */
    public void share(int type, Bundle bundle) {
        // Started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is added. The
        // type is put after the bundle's extras, so it overrides any SHARE_BUNDLE_TYPE already in
        // the bundle.
        Intent intent = new Intent(AppContextHelper.getContext(), ShareActivity.class);
        intent.putExtras(bundle);
        intent.putExtra(ShareActivity.SHARE_BUNDLE_TYPE, type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHelper.getContext().startActivity(intent);
    }

    /**
     * 不指定平台，由用户选择分享的应用
     */
    public void share(Bundle bundle) {
        // SHARE_TYPE_ANY (-1) makes ShareActivity set no target package.
        share(ShareActivity.SHARE_TYPE_ANY, bundle);
    }

    /**
     * Safe to call when no dialog is showing. Both references are cleared.
     */
    public void destroy() {
        hideProgressDialog();
        DialogUtils.dismissDialogSecurely(exitDialog);
        exitDialog = null;
    }
}
