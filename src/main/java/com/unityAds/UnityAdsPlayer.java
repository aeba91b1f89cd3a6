package com.unityAds;

import com.CalleNo.CalleNo;
import com.adservice.AdService;
import com.melsaDex.Snake.Qihoo.Defence3D;
import com.mileZo.Advertisement;
import com.selmeria.Ideal;

/**
 * Plays the video ads of the ad service and tells Advertisement and the engine when one is ready.
 */
public class UnityAdsPlayer implements AdService.Listener {

	private static UnityAdsPlayer mInstance = null;

	public static UnityAdsPlayer instance() {
		if (mInstance == null) {
			mInstance = new UnityAdsPlayer();
		}
		return mInstance;
	}

	public void init(Defence3D context) {
		AdService.init(this);
	}

	@Override
	public void onAdReady() {
		Advertisement.instance().addAdMap(Advertisement.unityId, true);
		Ideal.AddJniObject(CalleNo.FC_Video_Ad_Ready, null);
	}

	public void playVideoAd() {
		AdService.show();
	}

	public void onPause() {
		AdService.onPause();
	}

	public void onResume() {
		AdService.onResume();
	}
}
