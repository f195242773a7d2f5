/*
 * Declares the entry points into native code; none has a Java body, so each works only once the
 * native library registers it.
 */
package com.pellelix.xh;

public final class Native {

	public static native void requestLogin();

	public static native void requestLoginCleanup();

	public static native void updateDeviceToken(String deviceToken);

	public static native void updatePush(String pushId, String pushType, String pushUserId);

	public static native void wxpayResult(int errCode, String errStr);

	public static native void alipayResult(String resultInfoArray);

	public static native void newEvent();

}
