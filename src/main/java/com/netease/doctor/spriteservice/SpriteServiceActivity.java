/*
 * Shows a full-screen WebView that logs into the support site with the token from the launching
 * intent and then opens its sprite page.
 */
package com.netease.doctor.spriteservice;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

public class SpriteServiceActivity extends Activity {

    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String token = intent.getStringExtra("token");
        // Uri.encode escapes the token so its reserved characters cannot break up the query
        // string.
        String url = String.format("https://support.example/cgi-bin/csa/guide_csa.py?act=do_login_with_token&token=%s&refer=/sprite.html?xxd", Uri.encode(token));

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        setContentView(webView);
    }
}
