/*
 * Opens SpriteServiceActivity from the app's activity and passes the login token as the "token"
 * extra, which that activity reads back.
 */
package com.netease.doctor.spriteservice;

import android.content.Intent;

import com.netease.doctor2.DoctorTheGame;

public class SpriteService {
    public static void load_sprite_webview(String token)
    {
        Intent intent = new Intent(DoctorTheGame.getApp(), SpriteServiceActivity.class);
        intent.putExtra("token", token);
        DoctorTheGame.getApp().startActivity(intent);
    }
}
