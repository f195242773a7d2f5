package org.qtproject.qt5.android.bindings;

import android.app.Activity;

/**
 * Stand-in for Qt for Android's host activity, which loads the Qt native side. Here a plain
 * Activity: the native side is not part of this repo.
 */
public class QtActivity extends Activity {
}
