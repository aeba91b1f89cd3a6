/*
 * Tracks which ad providers have a video or full-screen ad ready and passes playback and Activity
 * lifecycle calls to the Unity ads player. Providers are registered by string id with a ready
 * flag. Each play method plays the first ready entry, marks it not ready, then notifies native
 * code through Ideal.AddJniObject if another entry is still ready. The two maps are static and are
 * only created by init, so init must run before any add or play call. After unInit those calls
 * throw NullPointerException.
 */
package com.mileZo;

import com.CalleNo.CalleNo;
import com.selmeria.Ideal;
import com.melsaDex.Snake.Qihoo.Defence3D;
import com.unityAds.UnityAdsPlayer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Advertisement {

	public static final String unityId = "unityAd";
	public static final String tapjoyId = "tayjoyAd";
	public static final String vungleId = "vungleAd";
	
	public static Advertisement mAdvertisement = null;
	
	/**
	 * Keyed by provider id, where true means an ad is ready. HashMap iteration order is
	 * unspecified, so when several providers are ready, which one plays first is not fixed.
	 */
	private static Map<String, Boolean> mVideoAdsMap = null;					
	private static Map<String, Boolean> mScreenAdsMap = null;
								
	public static Advertisement instance() {
		if (mAdvertisement == null) {
			mAdvertisement = new Advertisement();
		}
		return mAdvertisement;
	}
	
	public void init(Defence3D context) {
		mVideoAdsMap = new HashMap<String, Boolean>();
		mScreenAdsMap = new HashMap<String, Boolean>();
		
		UnityAdsPlayer.instance().init(context);
	}
	
	public static void unInit() {
		mVideoAdsMap.clear();
		mVideoAdsMap = null;
		
		mScreenAdsMap.clear();
		mScreenAdsMap = null;
	}
	
	/**
	 * Sets the same flag in both maps; for example, addAdMap(unityId, true) marks Unity ready for
	 * both video and full-screen ads.
	 */
	public void addAdMap(String id, boolean val) {
		addVideoAdMap(id, val);
		addFullScreenAdMap(id, val);
	}
	
	public void addVideoAdMap(String id, boolean val) {
		mVideoAdsMap.put(id, val);
	}
	
	public void addFullScreenAdMap(String id, boolean val) {
		mScreenAdsMap.put(id, val);
	}
	
	//video advertisement
	public void playVideoAds() {
		
		Iterator<String> iter = mVideoAdsMap.keySet().iterator();
		while(iter.hasNext()) {
			//if available
			String videoKey = iter.next();
			boolean videoReady = mVideoAdsMap.get(videoKey);
			if (videoReady) {
				//set false
				watchVideoAd(videoKey);
				// Overwriting an existing key is not a structural change, and the loop breaks
				// right after it, so the iterator is never advanced past this write.
				addVideoAdMap(videoKey, false);
				break;
			}
		}
		
		// Signals FC_Video_Ad_Ready to native only while another video ad is still ready.
		findVideoReadyAd();
	}
	
	private static void watchVideoAd(String adId) {
		// Only the Unity id starts playback here; any other id returns without action, yet its
		// caller still marks it not ready.
		if (adId == unityId) {
			UnityAdsPlayer.instance().playVideoAd();
			return;
		}	
	}
	
	private static void findVideoReadyAd() {
		Iterator<String> iter = mVideoAdsMap.keySet().iterator();
		while(iter.hasNext()) {
			//if available
			String videoKey = iter.next();
			boolean videoReady = mVideoAdsMap.get(videoKey);
			if (videoReady) {
				Ideal.AddJniObject(CalleNo.FC_Video_Ad_Ready, null);
				break;
			}
		}
	}
	//end for video advertisement
	
	
	public void playScreenAds() {
		Iterator<String> iter = mScreenAdsMap.keySet().iterator();
		while(iter.hasNext()) {
			//if available
			String screenKey = iter.next();
			boolean screenReady = mScreenAdsMap.get(screenKey);
			if (screenReady) {
				//set false
				watchVideoAd(screenKey);
				addFullScreenAdMap(screenKey, false);
				break;
			}
		}
		
		// Same as the video path: FC_Screen_Ad_Ready is only sent while some other full-screen
		// entry is still true.
		findScreenReadyAd();
	}
	
	private static void watchScreenAd(String adId) {
	}
	
	private static void findScreenReadyAd() {
		Iterator<String> iter = mScreenAdsMap.keySet().iterator();
		while(iter.hasNext()) {
			//if available
			String screenKey = iter.next();
			boolean screenReady = mScreenAdsMap.get(screenKey);
			if (screenReady) {
				Ideal.AddJniObject(CalleNo.FC_Screen_Ad_Ready, null);
				break;
			}
		}
	}
	
	public void onPause() {
		UnityAdsPlayer.instance().onPause();
	}
	
	public void onResume() {
		UnityAdsPlayer.instance().onResume();
	}
}
