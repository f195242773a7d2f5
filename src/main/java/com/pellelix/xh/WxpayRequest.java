/*
 * Holds the fields of a WeChat payment and copies each one unchanged into the SDK's PayReq, which
 * toPayReq builds anew on every call.
 */
package com.pellelix.xh;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * A WeChat payment as the native side hands it over.
 */
public class WxpayRequest {

	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;

	public PayReq toPayReq() {
		PayReq req = new PayReq();
		req.appId = appId;
		req.partnerId = partnerId;
		req.prepayId = prepayId;
		req.nonceStr = nonceStr;
		req.timeStamp = timeStamp;
		req.packageValue = packageValue;
		req.sign = sign;
		return req;
	}

}
