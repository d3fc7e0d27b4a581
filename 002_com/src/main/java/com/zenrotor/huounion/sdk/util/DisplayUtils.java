/*
 * Computes dialog widths from the shorter screen side, read from the app's display metrics.
 */
package com.zenrotor.huounion.sdk.util;

import com.zenrotor.huounion.sdk.app.AppContextHelper;

public class DisplayUtils {

    /**
     * 获取dialog对话框的宽度
     */
    public static int getDialogWidth() {
        int screenWidth = getScreenWidth();
        int screenHeight = getScreenHeight();
        boolean landscape = screenWidth > screenHeight;
        // Takes the shorter side minus a 32dp margin. On a 1920x1080 landscape screen that is 1080
        // minus dip2Px(32).
        return (landscape ? screenHeight : screenWidth) - ResolutionUtil.dip2Px(32f);
    }

    public static int getFullDialogWidth() {
        int screenWidth = getScreenWidth();
        int screenHeight = getScreenHeight();
        boolean landscape = screenWidth > screenHeight;
        // Returns the same shorter side, with no margin.
        return landscape ? screenHeight : screenWidth;
    }

    public static int getScreenWidth() {
        return AppContextHelper.resources().getDisplayMetrics().widthPixels;
    }
    public static int getScreenHeight() {
        return AppContextHelper.resources().getDisplayMetrics().heightPixels;
    }
}
