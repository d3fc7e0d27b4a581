/*
 * Base activity for share screens: it reads the title, description, picture path and link from the
 * launching intent, checks them, and reports the outcome to the game's share callback before
 * closing. Subclasses call initParams first. Any failed check reports SHARE_RESULT_FAILED,
 * finishes the activity and leaves the later fields unset. After a clean pass, mPicturePath names
 * an existing file and isLinkShare tells whether a link was given.
 */
package com.zenrotor.huounion.sdk.app.share;

import android.app.Activity;
import android.text.TextUtils;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.app.ToastUtils;
import com.zenrotor.huounion.sdk.domain.NotProguard;
import com.zenrotor.huounion.sdk.plugin.IHuoUnionShareCallback;
import com.zenrotor.huounion.sdk.util.HuoUnionLog;
import com.blankj.utilcode.util.FileUtils;

@NotProguard
public class ShareBaseActivity extends Activity {
    /**
     * Intent extra keys; the launcher must use these exact strings for initParams to find the
     * values.
     */
    public static final String SHARE_BUNDLE_PICTURE_PATH = "share_bundle_picture_path";
    public static final String SHARE_BUNDLE_TITLE = "share_bundle_title";
    public static final String SHARE_BUNDLE_DESC = "share_bundle_desc";
    public static final String SHARE_BUNDLE_LINK = "share_bundle_link";
    public static final String SHARE_BUNDLE_WECHAT_SCENE_TIMELINE = "share_bundle_wechat_scene_timeline";
    public static final String SHARE_BUNDLE_QQ_SCENE_TIMELINE = "share_bundle_qq_scene_timeline";

    /** 分享类型-分享到微信 */
    public static final int SHARE_TYPE_WECHAT = 0;
    /** 分享类型-分享到新浪微博 */
    public static final int SHARE_TYPE_WEIBO = 1;
    /** 分享类型-分享到QQ */
    public static final int SHARE_TYPE_QQ = 2;

    /** 分享结果-成功 */
    public static final int SHARE_RESULT_SUCCESS = 1;
    /** 分享结果-失败 */
    public static final int SHARE_RESULT_FAILED = -1;
    /** 分享结果-取消 */
    public static final int SHARE_RESULT_CANCEL = 0;


    /**
     * Length caps in characters, compared with String.length(); a value exactly at the cap passes.
     */
    public static final int TITLE_LIMIT_LENGTH = 140;
    public static final int DESC_LIMIT_LENGTH = 140;
    public static final int LINK_LIMIT_LENGTH = 512;
    public static final int PATH_LIMIT_LENGTH = 512;

    protected String mTitle;
    protected String mDesc;
    protected String mLink;
    protected String mPicturePath;
    /**
     * True only when initParams found a non-empty link.
     */
    protected boolean isLinkShare;


    /**
     * Checks run in order: title, description, picture path, file existence, link. The first
     * failure reports and returns, so every field read after it stays null.
     */
    protected void initParams(){
        //标题
        mTitle = getIntent().getStringExtra(SHARE_BUNDLE_TITLE);
        // Title is optional: null or empty passes, and only a non-empty title longer than 140
        // fails, e.g. 141 characters.
        if(!TextUtils.isEmpty(mTitle) && mTitle.length() > TITLE_LIMIT_LENGTH){
            HuoUnionLog.e("分享标题不能为空，或者大于" + TITLE_LIMIT_LENGTH);
            resultAndFinish(SHARE_RESULT_FAILED);
            return;
        }

        //描述
        mDesc = getIntent().getStringExtra(SHARE_BUNDLE_DESC);
        if(!TextUtils.isEmpty(mDesc) && mDesc.length() > DESC_LIMIT_LENGTH){
            HuoUnionLog.e("分享描述不能为空，或者大于" + DESC_LIMIT_LENGTH);
            resultAndFinish(SHARE_RESULT_FAILED);
            return;
        }

        //图片资源路径-------------必须存在，或者图片不存在则不分享
        mPicturePath = getIntent().getStringExtra(SHARE_BUNDLE_PICTURE_PATH);
        // The picture path is the one required value: null, empty or over 512 characters fails.
        if(TextUtils.isEmpty(mPicturePath) || mPicturePath.length() > PATH_LIMIT_LENGTH){
            HuoUnionLog.e("图片路径不能为空，且不能超长");
            resultAndFinish(SHARE_RESULT_FAILED);
            return;
        }
        // This failure also shows the path to the user in a toast, rather than only logging it.
        if(!FileUtils.isFileExists(mPicturePath)){
            ToastUtils.show("分享的图片不存在" + mPicturePath);
            resultAndFinish(SHARE_RESULT_FAILED);
            return;
        }
        //链接
        mLink = getIntent().getStringExtra(SHARE_BUNDLE_LINK);
        if(!TextUtils.isEmpty(mLink) && mLink.length() > LINK_LIMIT_LENGTH){
            HuoUnionLog.e("链接不能为空，且不能超长");
            resultAndFinish(SHARE_RESULT_FAILED);
            return;
        }
        // Reached only after every check passed.
        isLinkShare = !TextUtils.isEmpty(mLink);
    }

    /**
     * Notifies the game's share callback if one is registered with HuoUnionSDK, and finishes the
     * activity even when none is registered.
     */
    protected void resultAndFinish(int result){
        IHuoUnionShareCallback shareCallback = HuoUnionSDK.getInstance().getGameShareCallback();
        if(shareCallback != null){
            shareCallback.onResult(result);
        }
        finish();
    }

}
