/*
 * Resolves a resource id at runtime from a name like R.layout.xxx, passing its type and entry
 * parts to getIdentifier.
 */
package com.zenrotor.huounion.sdk.util;

import android.content.Context;

public class MResource {

    /**
     * @param name 形如 "R.layout.xxx"、"R.id.xxx" 的资源名
     * @return 资源id，找不到时为 0
     */
    public static int getIdByName(Context context, String name) {
        // A name with fewer than three dot-separated parts throws instead of returning 0.
        String[] parts = name.split("\\.");
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }
}
