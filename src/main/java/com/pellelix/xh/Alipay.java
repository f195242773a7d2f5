package com.pellelix.xh;

import android.app.Activity;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

public class Alipay {

	private Activity activity;

	public Alipay(Activity activity) {
		this.activity = activity;
	}

	public void pay(final String orderInfo) {
		// PayTask blocks until the payment ends, so it must not run on the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				PayTask payTask = new PayTask(activity);
				String result = payTask.pay(orderInfo, true);
				Log.d("GH", "result=" + result);
				try {
					Native.alipayResult(result);
				} catch(Throwable e) {
					Log.e("GH:Native", "Native.alipayResult not registered", e);
				}
			}
		}).start();
	}

}
