package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat SDK, a billing service: the API it makes keeps the registered app id and
 * the last request, logs each request (tag WXAPI) and answers unpaid, as no WeChat is installed.
 */
public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            private String registeredAppId = appId;
            private PayReq lastReq;

            @Override
            public boolean registerApp(String appId) {
                registeredAppId = appId;
                return true;
            }

            @Override
            public boolean sendReq(PayReq req) {
                lastReq = req;
                Log.i("WXAPI", "sendReq app=" + registeredAppId + " appId=" + req.appId + " partnerId=" + req.partnerId
                        + " prepayId=" + req.prepayId + " nonceStr=" + req.nonceStr + " timeStamp=" + req.timeStamp
                        + " packageValue=" + req.packageValue + " sign=" + req.sign);
                return false;
            }
        };
    }
}
