/*
 * Supplies a Handler bound to the main looper; AsyncCall posts callback tasks through it.
 */
package com.zl.lib.msg.plug.http;

import android.os.Handler;
import android.os.Looper;

public interface Platform {
    Handler handler = new Handler(Looper.getMainLooper());
    Platform DEFAULT = new Platform() {
    };

}
