/*
 * Checks what MainActivity holds right after launch: the device id from Settings.Secure
 * ANDROID_ID, the version code, name and source the app reports, the push id, type and user id
 * from the launching intent's extras, and the window flag needed for status bar colouring.
 */
package com.pellelix.xh;

import static com.pellelix.xh.TestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launchFillsDataFromDeviceManifestAndIntent() {
        Context app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-1");
        Intent intent = new Intent(app, MainActivity.class)
                .putExtra(MainActivity.PARAM_PUSH_ID, "7")
                .putExtra(MainActivity.PARAM_PUSH_TYPE, "order_tip")
                .putExtra(MainActivity.PARAM_PUSH_USER_ID, "bob");

        MainActivity main = TestSupport.launch(intent);

        assertEquals("dev-1", main.getDeviceId_2());
        assertEquals(1, main.getVersionCode());
        assertEquals("1.0", main.getVersionName());
        assertEquals("official", main.getSource());
        // No Getui client id has arrived yet, so the device token is still null.
        assertNull(main.getDeviceToken());
        assertEquals("7", main.getInitialPushId());
        assertEquals("order_tip", main.getInitialPushType());
        assertEquals("bob", main.getInitialPushUserId());
        int flags = main.getWindow().getAttributes().flags;
        // Android applies a status bar colour only while the window draws the system bar
        // backgrounds.
        assertTrue((flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) != 0);
        assertEquals(1, logged("TCAgent", "onEvent main_create"));
    }
}
