/*
 * Turns the share parameters read by the base activity into an ACTION_SEND image intent. It
 * targets one platform's app when asked, hands the intent off, reports success or failure and
 * finishes.
 */
package com.zenrotor.huounion.sdk.app.share;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenrotor.huounion.sdk.domain.NotProguard;

import java.io.File;

/**
 * 分享界面：检查参数后，用系统分享把图片、文字和链接交给对应平台的应用
 */
@NotProguard
public class ShareActivity extends ShareBaseActivity {

    public static final String SHARE_BUNDLE_TYPE = "share_bundle_type";

    /** 分享类型-不指定平台 */
    public static final int SHARE_TYPE_ANY = -1;

    /** 按 SHARE_TYPE_WECHAT、SHARE_TYPE_WEIBO、SHARE_TYPE_QQ 排列的平台应用包名 */
    private static final String[] PLATFORM_PACKAGES = {"com.tencent.mm", "com.sina.weibo", "com.tencent.mobileqq"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        // If the base activity's parameter step has already finished this activity, nothing is
        // shared.
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(mPicturePath)));
        intent.putExtra(Intent.EXTRA_SUBJECT, mTitle);
        // For a link share with description "Play" and link L, the text is "Play L". An empty
        // description gives just L. A non-link share sends the description alone.
        intent.putExtra(Intent.EXTRA_TEXT, isLinkShare ? (TextUtils.isEmpty(mDesc) ? "" : mDesc + " ") + mLink : mDesc);
        int type = getIntent().getIntExtra(SHARE_BUNDLE_TYPE, SHARE_TYPE_ANY);
        // -1 or any out-of-range type sets no package, so any app that takes the intent can be
        // used.
        if (type >= 0 && type < PLATFORM_PACKAGES.length) {
            intent.setPackage(PLATFORM_PACKAGES[type]);
        }
        // With no app able to handle the intent, failure is reported instead of letting
        // startActivity throw.
        if (intent.resolveActivity(getPackageManager()) == null) {
            resultAndFinish(SHARE_RESULT_FAILED);
            return;
        }
        startActivity(intent);
        // Success means the intent was handed off, not that the user finished sharing.
        resultAndFinish(SHARE_RESULT_SUCCESS);
    }
}
