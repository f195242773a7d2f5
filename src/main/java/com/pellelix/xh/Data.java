/*
 * Holds process-wide app state in one instance, which initInstance creates and getInstance
 * returns. MainApplication.onCreate calls initInstance, and MainActivity then fills in the device,
 * version, source and launch-push fields. MainActivity's bridge methods keep the user fields
 * current. buildRequestLoginUrl reads these values back and appends them as query parameters to a
 * URL. Most accessors are synchronized on the instance, and the grouped update methods set related
 * fields under one lock.
 */
package com.pellelix.xh;

import android.content.Context;
import android.net.Uri;

public final class Data {

	/**
	 * Sent as the "device" query parameter until setDeviceType replaces it.
	 */
	public static final String DEFAULT_DEVICE_TYPE = "android";

	/**
	 * Stays null until initInstance runs, so getInstance is only usable after
	 * MainApplication.onCreate.
	 */
	private static Data instance = null;

	/**
	 * When assertions are enabled, calling this before initInstance fails the assertion; otherwise
	 * it returns null.
	 */
	public static Data getInstance() {
		assert instance != null;
		return instance;
	}

	/**
	 * Must run exactly once; with assertions enabled a second call fails, otherwise it replaces
	 * the instance.
	 */
	static void initInstance(Context context) {
		assert instance == null;
		instance = new Data(context);
	}

	/**
	 * Built from the context given to initInstance, which MainApplication passes as itself.
	 */
	private WebViewHolder webViewHolder;

	private String deviceType = DEFAULT_DEVICE_TYPE;
	private String deviceId;
	private int versionCode;
	private String versionName;
	private String source;
	private String deviceToken;

	/**
	 * Push extras from the intent that started MainActivity, kept so onNewIntent can tell a repeat
	 * of that push from a new one.
	 */
	private String initialPushId;
	private String initialPushType;
	private String initialPushUserId;

	private boolean userLoggedIn = false;
	private String userId;
	private String userToken;
	/**
	 * Zero means no area; buildRequestLoginUrl adds "areaid" only when this is greater than zero.
	 */
	private long userAreaId = 0;
	private String userCoordinate;

	private boolean requestLogin = false;
	private String requestLoginUrl;
	private boolean requestLoginFixedTitle = false;
	private String requestLoginTitle;

	private Data(Context context) {
		webViewHolder = new WebViewHolder(context);
	}

	public synchronized String getDeviceType() {
		return deviceType;
	}

	public synchronized void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public synchronized String getDeviceId() {
		return deviceId;
	}

	public synchronized void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public synchronized int getVersionCode() {
		return versionCode;
	}

	public synchronized void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public synchronized String getVersionName() {
		return versionName;
	}

	public synchronized void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public synchronized String getSource() {
		return source;
	}

	public synchronized void setSource(String source) {
		this.source = source;
	}

	public synchronized String getDeviceToken() {
		return deviceToken;
	}

	public synchronized void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public synchronized String getInitialPushId() {
		return initialPushId;
	}

	public synchronized String getInitialPushType() {
		return initialPushType;
	}

	public synchronized String getInitialPushUserId() {
		return initialPushUserId;
	}

	/**
	 * All three are assigned under one lock, so no synchronized getter runs between the
	 * assignments.
	 */
	public synchronized void updateInitialPush(String pushId, String pushType, String pushUserId) {
		this.initialPushId = pushId;
		this.initialPushType = pushType;
		this.initialPushUserId = pushUserId;
	}

	public synchronized boolean isUserLoggedIn() {
		return userLoggedIn;
	}

	public synchronized String getUserId() {
		return userId;
	}

	public synchronized String getUserToken() {
		return userToken;
	}

	/**
	 * When loggedIn is false, buildRequestLoginUrl returns null whatever id and token hold.
	 */
	public synchronized void updateUser(boolean loggedIn, String userId, String userToken) {
		this.userLoggedIn = loggedIn;
		this.userId = userId;
		this.userToken = userToken;
	}

	public synchronized long getUserAreaId() {
		return userAreaId;
	}

	public synchronized void setUserAreaId(long userAreaId) {
		this.userAreaId = userAreaId;
	}

	public synchronized String getUserCoordinate() {
		return userCoordinate;
	}

	public synchronized void setUserCoordinate(String userCoordinate) {
		this.userCoordinate = userCoordinate;
	}

	public WebViewHolder getWebViewHolder() {
		return webViewHolder;
	}

	public boolean isRequestLogin() {
		return requestLogin;
	}

	public void setRequestLogin(boolean requestLogin) {
		this.requestLogin = requestLogin;
	}

	public String getRequestLoginUrl() {
		return requestLoginUrl;
	}

	public void setRequestLoginUrl(String requestLoginUrl) {
		this.requestLoginUrl = requestLoginUrl;
	}

	public boolean isRequestLoginFixedTitle() {
		return requestLoginFixedTitle;
	}

	public void setRequestLoginFixedTitle(boolean requestLoginFixedTitle) {
		this.requestLoginFixedTitle = requestLoginFixedTitle;
	}

	public String getRequestLoginTitle() {
		return requestLoginTitle;
	}

	public void setRequestLoginTitle(String requestLoginTitle) {
		this.requestLoginTitle = requestLoginTitle;
	}

	/**
	 * Returns null if url is null or the user is not logged in; otherwise it appends parameters
	 * after any query already in url. The nested getters re-enter the same lock, so all values
	 * come from one snapshot. Example: a URL with query a=1, areaId 0 and an empty coordinate
	 * gives a=1 followed by device, imei, version, source, userid and token, with no areaid or
	 * coord.
	 */
	public synchronized String buildRequestLoginUrl(String url) {
		String requestUrl = null;
		if(url != null && isUserLoggedIn()) {
			Uri.Builder builder = Uri.parse(url).buildUpon();
			builder.appendQueryParameter("device", getDeviceType());
			builder.appendQueryParameter("imei", getDeviceId());
			builder.appendQueryParameter("version", getVersionName());
			builder.appendQueryParameter("source", getSource());
			builder.appendQueryParameter("userid", getUserId());
			builder.appendQueryParameter("token", getUserToken());
			long areaId = getUserAreaId();
			// Example: areaId 42 adds areaid=42; the default 0 or a negative value adds nothing.
			if(areaId > 0) {
				builder.appendQueryParameter("areaid", String.valueOf(areaId));
			}
			String coord = getUserCoordinate();
			// A null or empty coordinate is left out of the URL.
			if(coord != null && coord.length() > 0) {
				builder.appendQueryParameter("coord", coord);
			}
			requestUrl = builder.build().toString();
		}
		return requestUrl;
	}

	/**
	 * Uses the stored requestLoginUrl, so the result is null if it was never set.
	 */
	public String buildRequestLoginUrl() {
		return buildRequestLoginUrl(requestLoginUrl);
	}

}
