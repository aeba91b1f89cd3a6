package com.JPush;

import android.content.Context;

import com.CalleNo.CalleNo;
import com.pushservice.PushClient;
import com.selmeria.Ideal;

/**
 * Registers the device with the push service and hands its registration id to the engine.
 */
public class JPushActivity {

	private static JPushActivity mInstance = new JPushActivity();

	private Context mContext = null;

	public static JPushActivity instance() {
		return mInstance;
	}

	public void init(Context context) {
		mContext = context.getApplicationContext();
		PushClient.init(mContext);
	}

	public void getRegisterId() {
		Ideal.AddJniObject(CalleNo.FC_JPush_RegisterId_Ready, PushClient.getRegistrationId(mContext));
	}
}
