package com.pellelix.xh;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric, the Android host here, launches MainActivity (MainApplication from the
 * manifest first) and this prints what the app then holds. Run with: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("device id:     " + activity.getDeviceId_2());
        System.out.println("version:       " + activity.getVersionCode() + " " + activity.getVersionName());
        System.out.println("source:        " + activity.getSource());
        System.out.println("device token:  " + activity.getDeviceToken());
        System.out.println("initial push:  " + activity.getInitialPushId() + " " + activity.getInitialPushType()
                + " " + activity.getInitialPushUserId());
    }
}
