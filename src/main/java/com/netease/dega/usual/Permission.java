package com.netease.dega.usual;

import android.content.Context;
import android.content.pm.PackageManager;

public class Permission {
    
    /**
     *  check whether the permission is granted to the caller or this app
     */
    public static boolean check(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
     }
}
