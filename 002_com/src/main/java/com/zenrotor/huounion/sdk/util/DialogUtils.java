/*
 * Null-tolerant hide and dismiss helpers, plus one helper that shows a wrap-content dialog and
 * creates it only when none is passed in.
 */
package com.zenrotor.huounion.sdk.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class DialogUtils {

    public static void hideDialogSecurely(Dialog dialog) {
        if (dialog != null) {
            dialog.hide();
        }
    }

    public static void dismissDialogSecurely(Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public static Dialog showWrapContentDialog(Context ctx,Dialog dialog, ContentViewBuilder builder, int bgResId) {
        // A dialog that is passed in is only shown again. builder and bgResId are then never read,
        // so the builder may be null in that case.
        boolean needCreate = dialog == null;
        if (needCreate) {
            dialog = new Dialog(ctx);
            // The title feature is turned off before any content view is set, which happens only
            // after show below.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(layoutParams);
        }
        dialog.show();

        if (needCreate) {
            dialog.setContentView(builder.build());
            // The content view and background are applied once, at creation, after the dialog is
            // shown.
            dialog.getWindow().setBackgroundDrawable(ctx.getResources().getDrawable(bgResId));
        }

        return dialog;
    }

    public interface ContentViewBuilder {
        /**
         *
         * @return 需要传递一个完整的dialog的view
         */
        View build();
    }
}
