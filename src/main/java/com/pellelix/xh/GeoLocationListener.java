/*
 * Wraps a native callback pointer and forwards location updates to it. A zero pointer, from the
 * no-argument constructor or from reset, makes locationUpdated do nothing. reset and delivery
 * share one lock, so a reset can never interleave with an update in progress.
 */
package com.pellelix.xh;

/**
 * 定位监听器。
 */
public class GeoLocationListener {

    // Pointer to the native callback object.
    private volatile long native_instance;

    public GeoLocationListener() {
        this.native_instance = 0;
    }

    public GeoLocationListener(long native_instance) {
        this.native_instance = native_instance;
    }

    public synchronized void reset() {
        this.native_instance = 0;
    }

    /**
     * 定位信息更新回调接口。
     */
    public synchronized void locationUpdated(GeoLocation location) {
        if (this.native_instance != 0) {
            nativeLocationUpdated(this.native_instance, location);
        }
    }

    private static native void nativeLocationUpdated(long native_instance, GeoLocation location);

}
