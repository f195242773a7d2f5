/*
 * Sends WeChat payment requests: the constructor builds an API client for the activity and
 * registers the app id, then pay logs the request fields and sends the converted request.
 */
package com.pellelix.xh;

import android.app.Activity;
import android.util.Log;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class Wxpay {

	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

	private IWXAPI wxApi;
	private Activity activity;

	public Wxpay(Activity activity) {
		this.activity = activity;
		wxApi = WXAPIFactory.createWXAPI(this.activity, null);
		wxApi.registerApp(APP_ID);
	}

	public void pay(WxpayRequest request) {

		Log.d("GH", "appId=" + request.appId + "; partnerId="
				+ request.partnerId + "; prepayId＝" + request.prepayId
				+ "; nonceStr=" + request.nonceStr + "; timeStamp="
				+ request.timeStamp + "; packageValue=" + request.packageValue
				+ "; sign=" + request.sign);
		// Relies on the registration done in the constructor.
		wxApi.sendReq(request.toPayReq());
	}

}
