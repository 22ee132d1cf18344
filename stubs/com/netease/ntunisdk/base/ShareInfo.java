/* Stand-in for the sign-in/pay/share SDK (a sign-in and billing service): what a share sends; it keeps
 * what it is given, for SdkMgr.ntShare to send. */
package com.netease.ntunisdk.base;

import android.graphics.Bitmap;

public class ShareInfo {
	public int channel;
	public String title, text, desc, scope, type, link;
	public Bitmap thumb, bitmap;

	public void setShareChannel(int channel) { this.channel = channel; }
	public void setTitle(String title) { this.title = title; }
	public void setText(String text) { this.text = text; }
	public void setDesc(String desc) { this.desc = desc; }
	public void setScope(String scope) { this.scope = scope; }
	public void setType(String type) { this.type = type; }
	public void setLink(String link) { this.link = link; }
	public void setShareThumb(Bitmap thumb) { this.thumb = thumb; }
	public void setShareBitmap(Bitmap bitmap) { this.bitmap = bitmap; }
}
