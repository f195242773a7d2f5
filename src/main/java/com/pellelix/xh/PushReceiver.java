/*
 * Turns push broadcasts into system notifications and keeps the device token up to date. onReceive
 * reads the int "action" extra and hands the "payload" bytes or the "clientid" string to one of
 * two static handlers; other action values are ignored. The message handler parses the payload as
 * UTF-8 JSON, reports it through TCAgent, chooses a notification id and tap target from data.type,
 * and posts the notification. The token handler stores the token in the Data singleton before
 * passing it to Native.
 */
package com.pellelix.xh;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {

    /**
     * Offset added to the notification id to form the PendingIntent request code, so each id gets
     * its own PendingIntent; for example version_update gives 0x10000 + (-1) = 65535 and an
     * order_tip with id 5 gives 65541.
     */
    private static final int REQUEST_CODE_BASE = 0x10000;

    /**
     * Fixed negative ids mean a new push of the same type replaces the one already shown, and they
     * cannot collide with the positive order ids used for order_tip.
     */
    private static final int NOTIFICATION_ID_VERSION_UPDATE = -1;
    private static final int NOTIFICATION_ID_HEALTH_NEW = -2;
    private static final int NOTIFICATION_ID_EVENT_NEW = -3;

    private static final String TYPE_VERSION_UPDATE = "version_update";
    private static final String TYPE_HEALTH_NEW = "health_new";
    private static final String TYPE_EVENT_NEW = "event_new";
    private static final String TYPE_ORDER_TIP = "order_tip";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Only actions 10001 and 10002 are handled; a missing extra reads as 0 and falls through
        // the switch.
        switch (bundle.getInt("action")) {
            case 10001:
                byte[] payload = bundle.getByteArray("payload");
                onReceiveMessageData(context, payload);
                break;
            case 10002:
                String deviceToken = bundle.getString("clientid");
                onReceiveClientId(context, deviceToken);
                break;
        }
    }

    private static void onReceiveMessageData(Context context, byte[] payload) {
        Log.d("GH:Push", "Received message data: " + payload);
        if(payload != null) {
            // Any missing JSON key, bad JSON or notification failure ends up in the catch below,
            // so nothing is posted for that push and the receiver does not crash.
            try {
                String info = new String(payload, "UTF-8");
                JSONObject obj = new JSONObject(info);
                JSONObject dataobj = obj.getJSONObject("data");
                String id = dataobj.getString("id");
                String type = dataobj.getString("type");
                String message = obj.getString("msg");
                String url = null;
                String username = null;
                Log.d("GH:Push", "Received message: id(" + id + ") type(" + type + ") msg(" + message + ")");

                Map<String, Object> kv = new HashMap<String, Object>();
                kv.put("id", id);
                kv.put("message", message);
                TCAgent.onEvent(context, "push", type, kv);

                // Types not listed below keep id 0, so each such push replaces the previous one of
                // the same kind.
                int notificationId = 0;
                if(TYPE_VERSION_UPDATE.equals(type)) {
                    url = dataobj.getString("url");
                    notificationId = NOTIFICATION_ID_VERSION_UPDATE;
                } else if(TYPE_HEALTH_NEW.equals(type)) {
                    notificationId = NOTIFICATION_ID_HEALTH_NEW;
                } else if(TYPE_EVENT_NEW.equals(type)) {
                    notificationId = NOTIFICATION_ID_EVENT_NEW;
                } else if(TYPE_ORDER_TIP.equals(type)) {
                    username = dataobj.getString("username");
                    // Each order gets its own notification, keyed by the numeric data.id, so
                    // several orders can be shown at once.
                    notificationId = dataobj.getInt("id");
                }

                NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(context.getText(R.string.app_name))
                        .setContentText(message)
                        .setTicker(message)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setAutoCancel(true);

                Intent intent;
                // A version update opens its url in whatever app handles ACTION_VIEW; every other
                // type opens MainActivity with the push details as extras, and username stays null
                // for types other than order_tip.
                if (TYPE_VERSION_UPDATE.equals(type)) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                } else {
                    intent = new Intent(context, MainActivity.class);
                    intent.putExtra("push_id", id);
                    intent.putExtra("push_type", type);
                    intent.putExtra("push_user_id", username);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                // FLAG_UPDATE_CURRENT lets a repeat push with the same request code replace the
                // extras of the existing PendingIntent instead of keeping stale ones.
                PendingIntent contentIntent = PendingIntent.getActivity(context,
                        REQUEST_CODE_BASE + notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(contentIntent);

                NotificationManager notificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                notificationManager.notify(notificationId, builder.build());
            } catch (Throwable e) {
                Log.e("GH:Push", "Push message failed", e);
            }
        }
    }

    private static void onReceiveClientId(Context context, String deviceToken) {
        Log.d("GH:Push", "Received device token: " + deviceToken);
        // The token is stored first so it is kept even when the Native call below throws.
        Data.getInstance().setDeviceToken(deviceToken);
        // The Native side may not be registered yet, so any Throwable is caught and only logged.
        try {
            Native.updateDeviceToken(deviceToken);
        } catch (Throwable e) {
            Log.d("GH:Native", "Native.updateDeviceToken not registered", e);
        }
    }

}
