package org.qtproject.qt5.android.bindings;

import android.app.Application;

/**
 * Stand-in for Qt for Android's host application. Here a plain Application.
 */
public class QtApplication extends Application {
}
