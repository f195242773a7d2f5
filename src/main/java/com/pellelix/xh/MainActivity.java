/*
 * Qt-hosted main activity that stores device id, package version, manifest source and launch-push
 * extras in Data before handing over to QtActivity.onCreate. Its public methods form a bridge that
 * reads and updates Data, opens WebActivity and MapActivity, starts payments and reports TCAgent
 * analytics. Where the UI thread is needed, they post their work to it. Location requests share
 * one LocationClient that is built on first use. LocationListener turns each result into
 * GeoLocation objects for the registered GeoLocationListener callbacks, then stops the client, so
 * each start yields one round of updates. Pushes that arrive later through onNewIntent go to
 * native code unless they match the launch push.
 */
package com.pellelix.xh;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.igexin.sdk.PushManager;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import org.qtproject.qt5.android.bindings.QtActivity;

public class MainActivity extends QtActivity {

	/**
	 * Intent extra keys, read both from the launch intent and in onNewIntent.
	 */
	public static final String PARAM_PUSH_ID = "push_id";
	public static final String PARAM_PUSH_TYPE = "push_type";
	public static final String PARAM_PUSH_USER_ID = "push_user_id";

	/**
	 * onActivityResult consumes both request codes without acting on the result.
	 */
	private static final int REQUEST_CODE_WEB_ACTIVITY = 0x2001;
	private static final int REQUEST_CODE_MAP_ACTIVITY = 0x2002;

	/**
	 * Manifest meta-data key; its string becomes Data's source, which buildRequestLoginUrl sends
	 * as "source".
	 */
	private static final String METADATA_SOURCE = "com.pellelix.xh.SOURCE";

	private LocationClient locationClient;
	/**
	 * The public add and remove wrappers change this list on the UI thread; add rejects
	 * duplicates.
	 */
	private List<GeoLocationListener> locationListeners;
	/**
	 * True from startLocationClientInternal until stopLocationClientInternal, so onResume and
	 * onPause restart or pause the client only while a request is pending.
	 */
	private boolean locationClientActive = false;

    Alipay alipay;
	Wxpay wxpay;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Data is filled before super.onCreate, so whatever that call starts finds these values
		// set; getInstance relies on MainApplication having run initInstance.
		Data data = Data.getInstance();
		// The ANDROID_ID value; buildRequestLoginUrl sends it as the "imei" parameter.
		data.setDeviceId(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			data.setVersionCode(pi.versionCode);
			data.setVersionName(pi.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// On failure the version code stays 0 and the version name stays null.
			Log.e("GH", "Failed to get PackageInfo", e);
		}
		try {
			ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			// metaData is null when the manifest declares none, which leaves source null.
			if(ai.metaData != null) {
				data.setSource(ai.metaData.getString(METADATA_SOURCE));
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("GH", "Failed to get ApplicationInfo", e);
		}

		Intent intent = getIntent();
		String pushId = intent.getStringExtra(PARAM_PUSH_ID);
		String pushType = intent.getStringExtra(PARAM_PUSH_TYPE);
		String pushUserId = intent.getStringExtra(PARAM_PUSH_USER_ID);
		// Stored even when the extras are absent, in which case all three are null; onNewIntent
		// then forwards any later push.
		data.updateInitialPush(pushId, pushType, pushUserId);

		super.onCreate(savedInstanceState);

        locationListeners = new ArrayList<>();

		// 设置状态栏颜色
		initStatusBarColor();

		// 初始化个推推送
		PushManager.getInstance().initialize(getApplicationContext());

		alipay = new Alipay(this);
		wxpay = new Wxpay(this);

		// 维护统计
		TCAgent.onEvent(this, "main_create");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String pushId = intent.getStringExtra(PARAM_PUSH_ID);
		String pushType = intent.getStringExtra(PARAM_PUSH_TYPE);
		String pushUserId = intent.getStringExtra(PARAM_PUSH_USER_ID);
		// A push missing its id or type is ignored. Example: launched with id 7 and type a, a new
		// intent with 7 and a is dropped, while 7 and b is forwarded.
		if(pushId != null && pushType != null) {
			Data data = Data.getInstance();
			if(!pushId.equals(data.getInitialPushId()) || !pushType.equals(data.getInitialPushType())) {
				// 如果推送并不是程序初始化所收到的推送，则通知原生代码
				try {
					Native.updatePush(pushId, pushType, pushUserId);
				} catch(Throwable e) {
					Log.e("GH:Native", "Native.updatePush not registered", e);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
		// Restarts the client only if a request was started and has not yet stopped.
		if(isLocationClientActive()) {
			locationClient.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
		if(isLocationClientActive()) {
			locationClient.stop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping first clears the active flag, so a late result is ignored by LocationListener
		// instead of reaching cleared listeners.
		stopLocationClientInternal();
        locationListeners.clear();
		TCAgent.onEvent(this, "main_destroy");
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void initStatusBarColor() {
		// Below API 21 this does nothing.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		}
	}

	/**
	 * Each of these readers returns Data's stored value: null, or 0 for the version code, if it
	 * was never set.
	 */
	public String getDeviceId_2() {
		return Data.getInstance().getDeviceId();
	}

	public int getVersionCode() {
		return Data.getInstance().getVersionCode();
	}

	public String getVersionName() {
		return Data.getInstance().getVersionName();
	}

	public String getSource() {
		return Data.getInstance().getSource();
	}

	public String getDeviceToken() {
		return Data.getInstance().getDeviceToken();
	}

	public String getInitialPushId() {
		return Data.getInstance().getInitialPushId();
	}

	public String getInitialPushType() {
		return Data.getInstance().getInitialPushType();
	}

	public String getInitialPushUserId() {
		return Data.getInstance().getInitialPushUserId();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void updateStatusBarColor(final int color) {
		// The window change is posted to the UI thread; below API 21 the call is ignored.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Window window = getWindow();
					window.setStatusBarColor(color);
				}
			});
		}
	}

	/**
	 * Replaces the login flag, id and token together; false makes buildRequestLoginUrl return
	 * null.
	 */
	public void updateUserStatus(boolean loggedIn, String id, String token) {
		Data data = Data.getInstance();
		data.updateUser(loggedIn, id, token);
	}

	public void updateUserAreaId(long areaId) {
		Data data = Data.getInstance();
		data.setUserAreaId(areaId);
	}

	public void updateUserCoordinate(String coordinate) {
		Data data = Data.getInstance();
		data.setUserCoordinate(coordinate);
	}

	public void requestLoginEnd() {
		// Opens WebActivity with no title or url extras, using the unpopup animations instead of
		// the push ones.
		Intent intent = new Intent(this, WebActivity.class);
		startActivityForResult(intent, REQUEST_CODE_WEB_ACTIVITY);
		overridePendingTransition(R.anim.activity_unpopup_enter, R.anim.activity_unpopup_exit);
	}

	// Web

	public void startWebActivity(String title, String url) {
		Intent intent = new Intent(this, WebActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		startActivityForResult(intent, REQUEST_CODE_WEB_ACTIVITY);
		overridePendingTransition(R.anim.activity_push_enter, R.anim.activity_push_exit);
	}

	/**
	 * Same as the two-argument form, plus a "fixed_title" extra.
	 */
	public void startWebActivity(String title, String url, boolean fixedTitle) {
		Intent intent = new Intent(this, WebActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		intent.putExtra("fixed_title", fixedTitle);
		startActivityForResult(intent, REQUEST_CODE_WEB_ACTIVITY);
		overridePendingTransition(R.anim.activity_push_enter, R.anim.activity_push_exit);
	}

	/**
	 * Passing 0 for both animations opens WebActivity with no transition.
	 */
	public void startWebActivityImmediately(String title, String url) {
		Intent intent = new Intent(this, WebActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		startActivityForResult(intent, REQUEST_CODE_WEB_ACTIVITY);
		overridePendingTransition(0, 0);
	}

	public void startWebActivityImmediately(String title, String url, boolean fixedTitle) {
		Intent intent = new Intent(this, WebActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		intent.putExtra("fixed_title", fixedTitle);
		startActivityForResult(intent, REQUEST_CODE_WEB_ACTIVITY);
		overridePendingTransition(0, 0);
	}

	public void startMapActivity(String title, GeoLocation location) {
		Intent intent = new Intent(this, MapActivity.class);
		intent.putExtra(MapActivity.PARAM_TITLE, title);
		// MapActivity reads this back with getParcelableExtra.
		intent.putExtra(MapActivity.PARAM_LOCATION, location);
		startActivityForResult(intent, REQUEST_CODE_MAP_ACTIVITY);
		overridePendingTransition(R.anim.activity_push_enter, R.anim.activity_push_exit);
	}

	// Payment

    public void startAlipay(String orderInfo) {
        // The analytics event is logged first, and then the payment starts, both on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TCAgent.onEvent(MainActivity.this, "main_pay", "alipay");
                alipay.pay(orderInfo);
            }
        });
	}

	public void startWxpay(final WxpayRequest request) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TCAgent.onEvent(MainActivity.this, "main_pay", "wxpay");
                wxpay.pay(request);
            }
        });
	}

	// Talking Data

    public void reportPageEnter(final String pageName)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TCAgent.onPageStart(MainActivity.this, pageName);
            }
        });
    }

    public void reportPageExit(final String pageName)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TCAgent.onPageEnd(MainActivity.this, pageName);
            }
        });
    }

    public void reportEvent(final String eventId, final String eventLabel)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TCAgent.onEvent(MainActivity.this, eventId, eventLabel);
            }
        });
    }

	// Others

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for the two request codes are consumed here; any other code goes to QtActivity.
		switch(requestCode) {
		case REQUEST_CODE_WEB_ACTIVITY:
			// SKIP
			break;
		case REQUEST_CODE_MAP_ACTIVITY:
			// SKIP
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	// Location

	public void addLocationListener(
			final GeoLocationListener locationListener)
	{
		// May be called from native thread, so run in UI thread
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				addLocationListenerInternal(locationListener);
			}
		});
	}

	public void removeLocationListener(
			final GeoLocationListener locationListener)
	{
		// May be called from native thread, so run in UI thread
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				removeLocationListenerInternal(locationListener);
			}
		});
	}

	public void startLocationClient() {
		// May be called from native thread, so run in UI thread
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				startLocationClientInternal();
			}
		});
	}

	public void stopLocationClient() {
		// May be called from native thread, so run in UI thread
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				stopLocationClientInternal();
			}
		});
	}

    protected List<GeoLocationListener> getLocationListeners()
    {
        return locationListeners;
    }

    protected void addLocationListenerInternal(
            GeoLocationListener locationListener)
    {
        // contains uses equals, which GeoLocationListener does not override, so only the same
        // object counts as a duplicate.
        if(!locationListeners.contains(locationListener)) {
            locationListeners.add(locationListener);
        }
    }

    protected void removeLocationListenerInternal(
            GeoLocationListener locationListener)
    {
        // Removing a listener that is not in the list changes nothing.
        locationListeners.remove(locationListener);
    }

    protected boolean isLocationClientActive()
    {
        // Both checks are needed: the client is null before the first start, and the flag is false
        // after a stop.
        return locationClient != null && locationClientActive;
    }

    protected void startLocationClientInternal()
    {
        // The client is built once and reused, so its single LocationListener is registered only
        // once, however often a request is restarted.
        if(locationClient == null) {
            locationClient = new LocationClient(getApplicationContext());
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setCoorType("bd09ll");
            locationClient.registerLocationListener(new LocationListener());
            locationClient.setLocOption(option);
        }
        // start is called even when the client is already active.
        locationClient.start();
        locationClientActive = true;
    }

    protected void stopLocationClientInternal()
    {
        // Before the first start there is no client, so nothing happens.
        if(locationClient != null) {
            locationClient.stop();
            locationClientActive = false;
        }
    }

    private class LocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Results arriving after a stop are dropped. Each listener gets its own GeoLocation
            // object.
            if(isLocationClientActive()) {
                Log.d("GH", "Received BDLocation (type:" + location.getLocType()
                        + " lat:" + location.getLatitude()
                        + " lng:" + location.getLongitude() + ")");
                for(GeoLocationListener listener : getLocationListeners()) {
                    GeoLocation geoLocation = new GeoLocation();
                    // Only the listed location types mark the position valid; for any other type
                    // the latitude and longitude are still copied, but the position is marked
                    // invalid.
                    switch(location.getLocType()) {
                        case 61:
                        case 65:
                        case 66:
                        case 161:
                            geoLocation.setValid(true);
                            break;
                        default:
                            geoLocation.setValid(false);
                            break;
                    }
                    geoLocation.setLatitude(location.getLatitude());
                    geoLocation.setLongitude(location.getLongitude());
                    listener.locationUpdated(geoLocation);
                }
            }
            // Runs after every result, active or not, which makes each request one-shot.
            stopLocationClientInternal();
        }
    }

}
