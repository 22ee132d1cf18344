/* Stand-in for the sign-in/pay/share SDK (a sign-in and billing service): what a share sends. */
package com.netease.ntunisdk.base;

import android.graphics.Bitmap;

public class ShareInfo {
	public void setShareChannel(int channel) {}
	public void setTitle(String title) {}
	public void setText(String text) {}
	public void setDesc(String desc) {}
	public void setScope(String scope) {}
	public void setType(String type) {}
	public void setLink(String link) {}
	public void setShareThumb(Bitmap thumb) {}
	public void setShareBitmap(Bitmap bitmap) {}
}
