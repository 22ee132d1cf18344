package com.netease.dega.usual;

import android.content.Context;

public class Permission {
    
    /**
     *  check whether the permission is granted to the caller or this app
     */
    public static boolean check(Context context, String permission) {
        // 0 is PackageManager.PERMISSION_GRANTED; any other result counts as denied.
        return context.checkCallingOrSelfPermission(permission) == 0;
     }
}
