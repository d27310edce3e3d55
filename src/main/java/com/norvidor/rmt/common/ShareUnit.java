/*
 * Shares a local image to WeChat as a chat message or a Moments post, with a reduced thumbnail
 * attached. Any failure ends in a toast.
 */
package com.norvidor.rmt.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.norvidor.rmt.R;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.File;

public class ShareUnit {

	/**
	 * Not set by the constructor and must be assigned before shareImage is called.
	 */
	public IWXAPI wxApi;

	public IWeiboShareAPI weiboApi = null;

	public Context context;

	public ShareUnit(Context context) {
		this.context = context;
	}

	public final void shareImage(int type, String path, String name) {
		if (wxApi.isWXAppInstalled()) {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = "http://www.vendor.example";
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = name;
			// If the file is missing, a toast is shown and nothing is sent.
			if (!new File(path).exists()) {
				Toast.makeText(context, R.string.image_not_exist, Toast.LENGTH_SHORT).show();
			} else {
				WXImageObject imgObj = new WXImageObject();
				imgObj.setImagePath(path);
				msg.mediaObject = imgObj;
				Bitmap bmp = BitmapFactory.decodeFile(path);
				// The thumbnail is one third of each side, so a 900x600 image gives 300x200; the
				// full bitmap is recycled once the scaled copy exists.
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth() / 3, bmp.getHeight() / 3, true);
				bmp.recycle();
				msg.thumbData = BitmapUtils.toBytes(thumbBmp);
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// The timestamp keeps each request's transaction string distinct.
				req.transaction = "img" + System.currentTimeMillis();
				req.message = msg;
				// Type 1 posts to a chat and 2 to Moments; any other value leaves the request's
				// default scene.
				switch (type) {
				case 1:
					req.scene = SendMessageToWX.Req.WXSceneSession;
					break;
				case 2:
					req.scene = SendMessageToWX.Req.WXSceneTimeline;
					break;
				}
				wxApi.sendReq(req);
			}
		} else {
			Toast.makeText(context, R.string.unfound_weixin, Toast.LENGTH_SHORT).show();
		}

	}

}
