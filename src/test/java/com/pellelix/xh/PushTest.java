/*
 * Robolectric tests of the push path: a broadcast shaped like the Getui service's reaches the
 * app's receiver, which posts notifications or stores the client id, and push intents given to
 * MainActivity are forwarded to the native side. broadcast sends an Intent under GETUI_ACTION and
 * idles the main looper; message does this with action 10001 and a UTF-8 JSON payload, then
 * fetches whatever was posted under the given notification id.
 */
package com.pellelix.xh;

import static com.pellelix.xh.TestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    // What the Getui service broadcasts to the app's PushReceiver.
    private static final String GETUI_ACTION = "com.igexin.sdk.action.YOUR_GETUI_APP_ID";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent.setAction(GETUI_ACTION));
        // Without idling, the queued broadcast would not yet have reached the receiver.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Notification message(String json, int notificationId) {
        broadcast(new Intent().putExtra("action", 10001).putExtra("payload", json.getBytes(StandardCharsets.UTF_8)));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Null when nothing was posted under that id.
        return shadowOf(manager).getNotification(notificationId);
    }

    private static String payload(String type, String id, String more) {
        // more is spliced in just before data's closing brace, so it must begin with a comma, as
        // in ,"url":"...".
        return "{\"msg\":\"Hello\",\"data\":{\"id\":\"" + id + "\",\"type\":\"" + type + "\"" + more + "}}";
    }

    private static Intent target(Notification notification) {
        // contentIntent is the PendingIntent a tap fires; the shadow gives back the Intent it
        // wraps.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void messagePostsNotificationOpeningMainActivity() {
        // A health_new message is expected under notification id -2.
        Notification n = message(payload("health_new", "5", ""), -2);
        assertEquals("XH", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Hello", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.ic_launcher, n.getSmallIcon().getResId());
        Intent open = target(n);
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("5", open.getStringExtra(MainActivity.PARAM_PUSH_ID));
        assertEquals("health_new", open.getStringExtra(MainActivity.PARAM_PUSH_TYPE));
    }

    @Test
    public void notificationIdAndTargetFollowTheType() {
        // The id and target follow the type: version_update uses -1 and opens its url, event_new
        // -3, order_tip the payload id (42) and carries the username, other types such as news use
        // 0.
        Intent update = target(message(payload("version_update", "1", ",\"url\":\"http://example.com/app.apk\""), -1));
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals("http://example.com/app.apk", update.getDataString());
        assertNotNull(message(payload("event_new", "2", ""), -3));
        Intent order = target(message(payload("order_tip", "42", ",\"username\":\"bob\""), 42));
        assertEquals("bob", order.getStringExtra(MainActivity.PARAM_PUSH_USER_ID));
        assertEquals("news", target(message(payload("news", "3", ""), 0)).getStringExtra(MainActivity.PARAM_PUSH_TYPE));
    }

    @Test
    public void badPayloadIsLoggedAndPostsNothing() {
        message("not json", 0);
        // A version_update with no url also fails, so nothing is posted and a second failure is
        // logged.
        message(payload("version_update", "1", ""), -1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size());
        assertEquals(2, logged("GH:Push", "Push message failed"));
    }

    @Test
    public void clientIdBecomesDeviceToken() {
        MainActivity main = TestSupport.launch(null);
        // Action 10002 carries the client id, which becomes the device token; with no native side
        // registered the hand-over is only logged.
        broadcast(new Intent().putExtra("action", 10002).putExtra("clientid", "cid-1"));
        assertEquals("cid-1", main.getDeviceToken());
        assertEquals(1, logged("GH:Native", "Native.updateDeviceToken not registered"));
    }

    private static Intent push(String id, String type) {
        return new Intent().putExtra(MainActivity.PARAM_PUSH_ID, id).putExtra(MainActivity.PARAM_PUSH_TYPE, type);
    }

    @Test
    public void pushWhileRunningReachesNative() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, push("7", "order_tip")).setup();
        // A push arriving through onNewIntent while the activity runs goes to the native side.
        main.newIntent(push("8", "order_tip"));
        assertEquals(1, logged("GH:Native", "Native.updatePush not registered"));
    }

    @Test
    public void initialPushAndIncompletePushAreNotRepeated() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, push("7", "order_tip")).setup();
        // Repeating the launch push (same id and type) and a push with no type forward nothing;
        // the same id with a new type counts as a new push.
        main.newIntent(push("7", "order_tip"));
        main.newIntent(push("8", null));
        assertEquals(0, logged("GH:Native", "Native.updatePush"));
        main.newIntent(push("7", "event_new"));
        assertEquals(1, logged("GH:Native", "Native.updatePush"));
    }
}
