/*
 * Routes integer command codes from the game to Android platform features and helper singletons
 * through one dispatcher, FuncCall, which returns a string result or null. Init must run first: it
 * stores the Defence3D activity and caches the display-metrics string and the device's ANDROID_ID,
 * which later calls read. Cases that start activities or call ad, payment or login helpers post
 * Runnables to the activity's UI thread and return null at once, so their effects happen after
 * FuncCall returns. Other cases compute and return values directly, such as the channel, version,
 * region, time zone, date parts or a hyphen-free UUID.
 */
package com.CalleNo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.JPush.JPushActivity;
import com.Qihoo.QihooHelper;
import com.melsaDex.Snake.Qihoo.Defence3D;
import com.mileZo.Advertisement;
import com.payment.paymentHelper;
import com.smartUpdate.smartHelper;
import com.toast.ToastService;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.UUID;

public class CalleNo {

	/**
	 * Command codes accepted as the type argument of FuncCall. The values are not contiguous, and
	 * many have no case or only a break, in which case FuncCall returns null.
	 */
	final static public int FC_Visible = 1;
	final static public int FC_Channel = 2;
	final static public int FC_ShowBuySub = 3;
	final static public int FC_DisplayMetrics = 4;
	final static public int FC_Version = 5;

	final static public int FC_91Click = 6;
	final static public int FC_Email = 7;
	final static public int FC_Score = 8;
	final static public int FC_MoreGame = 9;
	final static public int FC_Rate = 10;
	final static public int FC_Mail = 11;
	final static public int FC_Language = 12;
	final static public int FC_PkGame = 13;
	final static public int FC_StateGame = 14;
	final static public int FC_NUMScore = 15;
	final static public int FC_ChartBoost = 16;
	final static public int FC_ChartBoostBool = 17;
	final static public int FC_TalkingData = 18;
	final static public int FC_BuyGem = 19;
	final static public int FC_BuyGemOK = 36;
	final static public int FC_SinaLogin = 32;
	final static public int FC_QQLogin = 31;
	final static public int FC_GoogleLogin = 33;
	final static public int FC_FacebookLogin = 21;
	final static public int FC_FacebookBind = 20;
	final static public int FC_DeviceIdLogin = 22;
	final static public int FC_OS_Version = 24;
	final static public int FC_LoginType_DeviceId = 41;
	final static public int FC_LoginType_Qihoo = 42;
	final static public int FC_GET_uuid = 25;
	final static public int FC_Get_Region= 26;
	final static public int FC_Get_Timezone= 27;
	final static public int FC_TalkingDataOnly = 29;
	final static public int FC_Update_App = 30;
	final static public int FC_FacebookLoginRequest = 23;
	final static public int FC_NotifyUserId = 37;
	final static public int FC_SaveNowTime = 40;
	final static public int FC_CloseToast = 38;
	final static public int FC_OpenToast = 39;
	final static public int FC_Update_Version = 63;
	final static public int FC_load_Data_Finish = 62;
	final static public int FC_Load_Data_V = 61;
	final static public int FC_OpenWeb = 204;
	final static public int FC_OpenAgreement = 100;
	final static public int FC_StartRecord = 101;
	final static public int FC_StopRecord = 102;
	final static public int FC_ShowWatchView = 103;
	final static public int FC_Set_Facebook_share = 104;
	final static public int FC_Facebook_share = 105;
	final static public int FC_Facebook_Invite = 106;
	final static public int FC_Facebook_Invite_success = 108;
	final static public int FC_Facebook_share_success = 107;
	final static public int FC_Tapjoy = 201;
	final static public int FC_TapjoyOK = 202;
	final static public int FC_UC_BackKey = 203;
	final static public int FC_Video_Ad_Watch = 300;
	final static public int FC_Video_Ad_Ready = 301;
	final static public int FC_Screen_Ad_Watch = 302;
	final static public int FC_Screen_Ad_Ready = 303;
	final static public int FC_Appsflyer = 205;
	
	final static public int FC_Blue_12Call = 207;
	final static public int FC_Blue_SMS = 206;
	final static public int FC_Blue_TrueMoney = 208;
	final static public int FC_LJ_Login_Test = 209;
	final static public int FC_LJ_Login_Failed = 210;
	final static public int FC_LJ_Login_Success = 211;
	final static public int FC_LJ_Pay_Test = 212;
	final static public int FC_LJ_Pay_Failed = 213;
	final static public int FC_LoginType_LJ = 214;
	final static public int FC_LJ_NEW_ROLE = 215;
	final static public int FC_LJ_LEVEL_UP = 216;
	final static public int FC_LJ_Pay_Success = 217;
	final static public int FC_JPush_RegisterId = 254;
	final static public int FC_JPush_RegisterId_Ready = 255;
	
	final static public int FC_LoginType_91 = 48;
	final static public int FC_LoginType_Mi = 47;
	final static public int FC_LoginType_Lenovo = 49;
	final static public int FC_LoginType_Huawei = 46;
	final static public int FC_LoginType_Downjoy = 50;
	final static public int FC_LoginType_WanDouJia = 44;
	final static public int FC_LoginType_UC = 43;
	final static public int FC_GetMonth = 51;
	final static public int FC_GetDay = 52;
	final static public int FC_ForgetPwd =  53;
	final static public int FC_WP_MEM_512 = 54;
	final static public int FC_IdealLogin = 34;
	final static public int FC_IdealRegister = 35;
	
    final static public int FC_fa_mobile_register = 1000;
           
	/**
	 * Cached "width,height,xdpi,ydpi,density" string set by Init; it stays null until Init runs.
	 */
	private static String m_DisplayMetrics = null;
	
	final static public String SECRET_KEY = "YOUR_SECRET_KEY";
	/**
	 * Activity used by every case that starts activities or services or posts to the UI thread; it
	 * is null before Init, so those cases need Init first.
	 */
	private static Defence3D mContext=null;
	/**
	 * ANDROID_ID read once in Init and handed back by FC_DeviceIdLogin.
	 */
	private static String m_androidId = null;
	private static String m_userId = null;

	public static ArrayList<String> mAvailbleMethod = new ArrayList<String>();
	/**
	 * Call this with the hosting activity before FuncCall; calling it again replaces the context
	 * and recomputes both cached values.
	 */
	public static void Init(Defence3D context) {
		mContext = context;
		m_DisplayMetrics = getDisplayMetrics(mContext);
		m_androidId = android.provider.Settings.Secure.getString(mContext.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
	}
	
	/**
	 * Ignores its parameter and returns the same fixed string every time, which FC_Rate opens as
	 * the page to view.
	 */
	public static String getAndroidUrl(Context mContext){
		return "http://zhushou.360.cn/detail/index/soft_id/1589514";
	}
	
	/**
	 * Dispatches on type and returns a string only for query-style codes; every case that breaks
	 * out, and any code without a case, returns null. Many cases read value without a null check,
	 * so callers must pass a non-null string wherever the case uses it.
	 */
	static public String FuncCall(int type, final String value) {
		switch (type) {
		case FC_Visible:
			break;
		case FC_Channel:
			return Defence3D.channelID;

		case FC_Blue_12Call:
			break;
		case FC_Blue_SMS:
			break;
		case FC_Blue_TrueMoney:
			break;
		case FC_LJ_LEVEL_UP:
			break;
		case FC_LJ_NEW_ROLE:
			break;
		case FC_LJ_Login_Failed:
			break;
		case FC_LJ_Login_Success:
			break;
		case FC_LJ_Login_Test:
			break;
		case FC_LJ_Pay_Failed:
			break;
		case FC_LJ_Pay_Success:
			break;
		case FC_LJ_Pay_Test:
			break;
		case FC_LoginType_LJ:
			break;
		case FC_ShowBuySub:
			break;
			
		case FC_BuyGemOK:
			break;

		case FC_DisplayMetrics:
			return m_DisplayMetrics;

		case FC_Version:
			// Any value other than "code", such as "name", selects versionName.
			if (value.equals("code")){
				return Defence3D.versionCode;
			}
			else
				return Defence3D.versionName;
		case FC_91Click:
			// Posted to the UI thread; the login result is not returned here, and FuncCall returns
			// null at once.
			mContext.runOnUiThread(new Runnable() {
				public void run() {
					QihooHelper.Instance().Login();
				}
			});
			break;
		case FC_Email: {
			// The subject prefix is the channel ID, captured before the Runnable so the UI thread
			// builds "<channel> star conquer back".
			final String mailSubject = "" + Defence3D.channelID;
			mContext.runOnUiThread(new Runnable() {
				public void run() {
					String valueArray[] = value.split(";");
					String receiverStr = "";
					String mybody = value;
					// With at least three ";"-separated parts, the first is the recipient and the
					// third the body, and the second is ignored; e.g. "x;y;z" gives recipient "x"
					// and body "z". With fewer parts the recipient is empty and the whole value
					// becomes the body.
					if (valueArray.length >= 3) {
						receiverStr = valueArray[0];
						mybody = valueArray[2];
					}
					
					String receiver[] = {receiverStr};
					String mySubject = mailSubject +  " star conquer back";
					Intent myIntent = new Intent(android.content.Intent.ACTION_SEND);
					myIntent.setType("plain/text");
					myIntent.putExtra(android.content.Intent.EXTRA_EMAIL, receiver);
					myIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, mySubject);
					myIntent.putExtra(android.content.Intent.EXTRA_TEXT, mybody);
					mContext.startActivity(myIntent);
				}
			});
		}
			break;
		case FC_MoreGame:
			break;

		case FC_Rate:
			mContext.runOnUiThread(new Runnable() {
				public void run() 
				{
					String androidUrl = getAndroidUrl(mContext);
					mContext.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse(androidUrl)));
				}	
			});
			break;

		case FC_Mail:

			break;
		case FC_Language:
			break;
		case FC_PkGame:

			break;
		case FC_StateGame:
			// Only the exact value "StateGaming" triggers a payment check; any other state does
			// nothing.
			if (value.equals("StateGaming")) {
				paymentHelper.Instance().CheckPayment();
			}

			break;
			
		case FC_NUMScore:
			break;
			
		case FC_ChartBoost:
			break;
			
		case FC_ChartBoostBool:
			break;

		case FC_BuyGem:
			mContext.runOnUiThread(new Runnable() {
				public void run() 
				{
					// value is passed unchanged to the payment request on the UI thread.
					QihooHelper.Instance().RequestPayment(value);
				}	
			});
			break;

		case FC_NotifyUserId:
			// Stores value as the user ID and echoes it back, so the caller sees what is now held.
			setUserId(value);
			return getUserId();

		case FC_SaveNowTime:
			// value is a path relative to the app's data directory; see SaveNowTime.
			SaveNowTime(value);
			break;
		case FC_DeviceIdLogin:
			return m_androidId;
		case FC_OS_Version:
			// Uses the legacy string SDK field, so the result looks like "android 28".
			return "android " + android.os.Build.VERSION.SDK;
		case FC_GET_uuid:
			// The random UUID has the 36-character 8-4-4-4-12 form; the substrings skip the four
			// hyphens at indexes 8, 13, 18 and 23, leaving 32 hex digits.
			String uuidText = UUID.randomUUID().toString();
			String uuid="";  
			uuid += uuidText.substring(0,8) ;
			uuid += uuidText.substring(9,13) ;
			uuid += uuidText.substring(14,18) ;
			uuid += uuidText.substring(19,23) ;
			uuid += uuidText.substring(24);
			return uuid;
		case FC_Get_Region:
			// Country code of the resources' configured locale, which can be empty when the locale
			// has no country.
			return mContext.getResources().getConfiguration().locale.getCountry();
		case FC_Get_Timezone:
            // The raw offset in milliseconds divided by 3600000 gives whole hours. Integer
            // division truncates toward zero and daylight saving is excluded, so an offset of
            // +5h30m gives "5" and -3h30m gives "-3".
            long time_zone = TimeZone.getDefault().getRawOffset() / 3600000;
            return  Long.toString(time_zone);
		case FC_Update_Version:
			{
			String[] valueArray = value.split(";");
			// Needs exactly five fields: patch file name, patch URL, MD5, size and full download
			// URL; any other count does nothing. The size field must parse as an int, or
			// Integer.parseInt throws out of FuncCall.
			if(valueArray.length != 5 )
				break;
			String patchFileName = valueArray[0] ;
			String patchDownloadUrl = valueArray[1];
			String md5 = valueArray[2] ;
			int size = Integer.parseInt(valueArray[3]);
			String allDownloadUrl = valueArray[4];
			smartHelper.instance().start(
					patchFileName, 
					patchDownloadUrl, 
					md5 , 
					size, 
					allDownloadUrl);
			break;
			}

		case FC_OpenWeb:
			mContext.runOnUiThread(new Runnable() {
				public void run() {
					mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(value)));
				}
			});
			break;

		case FC_Update_App:
			mContext.runOnUiThread(new Runnable() {
				public void run() {
					Uri uri = Uri.parse(value);
					// Wrapped in a chooser so the user picks which app opens the URI.
					Intent intent = Intent.createChooser(new Intent(
							Intent.ACTION_VIEW, uri), "");
					mContext.startActivity(intent);
				}
			});
			break;

		case FC_OpenToast:
			// Starts ToastService, then falls through to the FC_CloseToast break; FC_CloseToast on
			// its own does nothing.
			mContext.startService(new Intent(mContext, ToastService.class));
		case FC_CloseToast:
			break;

		case FC_LoginType_Huawei:
			break;
		case FC_LoginType_Lenovo:
			break;
		case FC_LoginType_Qihoo:
			break;
		case FC_GetMonth:
			// Calendar.MONTH is zero-based, so January yields "1" after adding one.
			return String.valueOf(Calendar.getInstance().get(Calendar.MONTH)+1);
		case FC_GetDay:
			return String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		case FC_ForgetPwd:
			// fire-and-forget GET request; the response is not read
			new Thread(new Runnable() {      
	            public void run() {      
	                try {      
	                	// Runs on a new thread so the network call does not block the caller; any
	                	// exception, including a malformed URL, is swallowed.
	                	URL  m_url= new URL(value);
	                	HttpURLConnection hc=(HttpURLConnection)m_url.openConnection(); 
	                	hc.connect(); 
	                	hc.getInputStream().close();
	                	hc.disconnect();
	                } catch(Exception e) {      
	                }      
	            }      
	        }).start(); 
			break;
		case FC_WP_MEM_512:
			// Returns "True" only when m_bigMem is false, and "False" otherwise.
			if( Defence3D.m_bigMem ){
				return "False";
			}else{
				return "True";
			}
		case FC_OpenAgreement:
			mContext.runOnUiThread(new Runnable() {
				public void run() 
				{
					mContext.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse(value)));
				}	
			});
			break;
		case FC_JPush_RegisterId:{
			// Only triggers the registration-ID lookup; the ID is not returned here, so FuncCall
			// yields null.
			JPushActivity.instance().getRegisterId(); 
		}
			break;
		case FC_UC_BackKey:{
			QihooHelper.Instance().exit();
		}
			break;
		case FC_Video_Ad_Watch:
			mContext.runOnUiThread(new Runnable() {
				public void run() {
					Advertisement.instance().playVideoAds();
				}
			});
			break;
		case FC_Screen_Ad_Watch:
			mContext.runOnUiThread(new Runnable() {
				public void run() {
					Advertisement.instance().playScreenAds();
				}
			});
			break;
		}
		return null;
	}

	/**
	 * Writes the current time as whole seconds, e.g. 12345678 ms becomes "12345", into
	 * /data/data/<package>/filePath, replacing any earlier content. Any failure, such as a missing
	 * subdirectory, is silently ignored.
	 */
	public static void SaveNowTime(String filePath){
		long time = System.currentTimeMillis();
		
		String packageName = mContext.getPackageName();
		String SavePath = "/data/data" + "/" + packageName;
		try {
	        FileOutputStream fout = new FileOutputStream(SavePath +  "/" + filePath );
	        OutputStreamWriter osw = new OutputStreamWriter(fout, "UTF-8");
	        
	        String content = "" + time / 1000;
	        osw.write(content);   
            osw.flush();  
            osw.close();
	    } catch (Exception e) {		   
	    }
	}
	
	public static String getDisplayMetrics(Context cx) {
		String str = "";
		// Reads metrics from the application context and joins the five values with commas in this
		// order, e.g. "1080,1920,420.0,420.0,2.625"; the float fields print with a decimal point.
		DisplayMetrics dm = cx.getApplicationContext().getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		float density = dm.density;
		float xdpi = dm.xdpi;
		float ydpi = dm.ydpi;
		str += String.valueOf(screenWidth);
		str += ",";// 宽
		str += String.valueOf(screenHeight);
		str += ",";// 高
		str += String.valueOf(xdpi);
		str += ",";// xdpi实际上是水平方向上每英寸的像素点数
		str += String.valueOf(ydpi);
		str += ",";// ydpi实际上是垂直方向上每英寸的像素点数
		str += String.valueOf(density);
		return str;
	}

	/**
	 * The parameter shadows the static field, which is why the assignment is class-qualified.
	 */
	public static void setUserId(String m_userId) {
		CalleNo.m_userId = m_userId;
	}

	public static String getUserId() {
		return m_userId;
	}
	
}
