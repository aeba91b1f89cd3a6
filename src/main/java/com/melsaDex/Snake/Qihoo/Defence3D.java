/*
 * Sets up the game's single activity: it records version, channel and a memory flag in static
 * fields, starts the helper singletons and shows the engine's GL view, whose pause and resume
 * follow the activity's. The activity is kept in m_activity so other classes can reach it, and
 * finishGame closes it from anywhere.
 */
package com.melsaDex.Snake.Qihoo;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.CalleNo.CalleNo;
import com.JPush.JPushActivity;
import com.Qihoo.QihooHelper;
import com.mileZo.Advertisement;
import com.selmeria.IdealGLSurfaceView;

/**
 * The game's activity. Rendering is handed to the native engine through IdealGLSurfaceView.
 */
public class Defence3D extends Activity {

	public static String channelID = null;
	public static String versionCode = null;
	public static String versionName = null;
	public static boolean m_bigMem = false;
	public static Defence3D m_activity = null;

	private IdealGLSurfaceView m_glView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before anything else, so the helpers started below and later static callers such as
		// finishGame find the activity.
		m_activity = this;
		try {
			PackageManager pm = getPackageManager();
			PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
			versionCode = String.valueOf(info.versionCode);
			versionName = info.versionName;
			ApplicationInfo appInfo = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			// channelID comes from the manifest meta-data key channel; a failed lookup leaves any
			// field not yet set as null.
			channelID = appInfo.metaData.getString("channel");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
		((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getMemoryInfo(memInfo);
		// Strictly more than 512 MiB (536870912 bytes) counts as big: a device reporting exactly
		// 512 MiB is not, one with 1 GiB is.
		m_bigMem = memInfo.totalMem > 512L * 1024 * 1024;

		CalleNo.Init(this);
		QihooHelper.Instance().Init(this);
		Advertisement.instance().init(this);
		JPushActivity.instance().init(this);

		m_glView = new IdealGLSurfaceView(this);
		setContentView(m_glView);
	}

	@Override
	protected void onPause() {
		super.onPause();
		m_glView.onPause();
		Advertisement.instance().onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		m_glView.onResume();
		Advertisement.instance().onResume();
	}

	@Override
	protected void onDestroy() {
		QihooHelper.Instance().Destory();
		super.onDestroy();
	}

	public static void finishGame() {
		if (m_activity != null) {
			m_activity.finish();
		}
	}
}
