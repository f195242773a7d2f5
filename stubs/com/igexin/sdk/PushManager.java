package com.igexin.sdk;

import android.content.Context;

/**
 * Stand-in for the Getui push service. It keeps the context it is initialised with; messages and
 * the client id reach the app's PushReceiver as the broadcasts its manifest entry filters for.
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Context context;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        this.context = context;
    }
}
