/*
 * Creates the shared Data instance and then initialises TCAgent analytics.
 */
package com.pellelix.xh;

import com.tendcloud.tenddata.TCAgent;

import org.qtproject.qt5.android.bindings.QtApplication;

public class MainApplication extends QtApplication {

	@Override
	public void onCreate() {
		super.onCreate();

		Data.initInstance(this);

		TCAgent.init(this);
	}

}
