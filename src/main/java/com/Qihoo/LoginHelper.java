/*
 * Drives the SDK login for an activity and turns its result into a stored user. Login launches the
 * SDK container activity through Matrix.execute. mLoginCallback, or mAccountSwitchCallback after
 * an account switch, skips cancelled results, takes access_token from the JSON and calls
 * getUserInfo. That method's listener stores the user, reports it to native code and hands it to
 * PaymentHelper. Init must run first, since every toast, intent and SDK call uses mActivity;
 * doSdkQuit shows the SDK quit screen, whose result mQuitCallback handles.
 */
package com.Qihoo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.CalleNo.CalleNo;
import com.selmeria.Ideal;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginHelper {
    private static LoginHelper mHelper = new LoginHelper();    
    
    // 授权码字段
    private static final String AUTH_CODE = "code";
    // 登录回调使用授权码
    protected static final String RESPONSE_TYPE_CODE = "code";

    private static final String TAG = "QihooLoginHelper";
    
    // 涉及界面显示逻辑，用activity的context
    private Activity mActivity = null;

    // 登录获取的access_token
    protected String mAccessToken = null;
    public QihooUserInfo mQihooUserInfo;

    // 横竖屏
    protected boolean mIsLandscape;

    // 会话有效性标记
    protected static boolean isAccessTokenValid = true;
    protected static boolean isQTValid = true;
    
    private IDispatcherCallback mLoginCallback = new IDispatcherCallback()
	{
		@Override
		public void onFinished(String data)
		{
			// 用户未关闭页面时
			if(!isCancelLogin(data)){
				// Cleared before parsing, so a failed token or a failed lookup leaves no user from
				// an earlier login.
				mQihooUserInfo = null;
				mAccessToken = parseAccessTokenFromLoginResult(data);
				// An empty token counts as a failure just like null, so "access_token": "" also
				// shows the toast.
				if (!TextUtils.isEmpty(mAccessToken)) {
					// 登录并获取token成功后，即可使用token获取用户的详细信息。
					getUserInfo();           
				} else {
					Toast.makeText(mActivity, "get access_token failed!",Toast.LENGTH_LONG).show();
				}
			}
		}
	};
	
	// 切换账号回调
	private IDispatcherCallback mAccountSwitchCallback = new IDispatcherCallback() {
		
		@Override
		public void onFinished(String data) {
			// 用户未关闭页面时
			if(!isCancelLogin(data)){
				// Shows the raw result JSON. Unlike mLoginCallback, this keeps the current
				// mQihooUserInfo until getUserInfo replaces it on success.
				Toast.makeText(mActivity, data, Toast.LENGTH_LONG).show();
				
				mAccessToken = parseAccessTokenFromLoginResult(data);
				if (!TextUtils.isEmpty(mAccessToken)) {
					getUserInfo();            
				} else {
					Toast.makeText(mActivity, "get access_token failed!",Toast.LENGTH_LONG).show();
				}
			}			
		}
	};
	
	// 退出返回回调
	private IDispatcherCallback mQuitCallback = new IDispatcherCallback() {
        
        @Override
        public void onFinished(String data) {
            try {
                JSONObject object = new JSONObject(data);
                // A missing "which" yields -1, so only an explicit 0 keeps the game running and
                // any other value finishes the activity. Data that fails to parse is caught and
                // leaves the activity open.
                int which = object.optInt("which", -1);
                switch (which) {
                case 0:
                    // 继续游戏
                    break;

                default:
                    mActivity.finish();
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
	
	/**
	 * mHelper is created when the class loads, so this normally returns that object, and the null
	 * branch only rebuilds it if the field has been cleared.
	 */
	public static LoginHelper Instance()
	{
		if(mHelper == null)
			mHelper = new LoginHelper();
		
		return mHelper;
	}

	public void onGotUserInfo(QihooUserInfo userInfo) {
	}

	public void Init(Activity act)
	{
		mActivity = act;
	}
	
	public void Login(boolean isLandScape, boolean isBgTransparent)
	{
		
	    // Neither callers nor PaymentHelper see a user until this login's info lookup succeeds.
	    mQihooUserInfo = null;
	    PaymentHelper.Instance().mQihooUserInfo = null;
	    mIsLandscape = isLandScape;
	    //根据横竖屏启动不同登录框
	    Intent intent = this.getLoginIntent(isLandScape);
	   
	    // Matrix.execute runs the login screen, and mLoginCallback receives its JSON result
	    // asynchronously.
	    Matrix.execute(this.mActivity, intent, mLoginCallback);	
	}
	
    private String parseAuthorizationCode(String data) {//解析获取code
        String authorizationCode = null;
        JSONObject json;
        try {
            if (!TextUtils.isEmpty(data)) {
                json = new JSONObject(data);
                // The code is returned only when errno is 0. A missing errno defaults to -1, so
                // such a result, empty input or bad JSON all yield null.
                int errCode = json.optInt("errno", -1);
                if (0 == errCode) {
                    authorizationCode = json.optJSONObject("data").optString(AUTH_CODE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return authorizationCode;
    }
	
	public void Logout(boolean isLandScape)
	{
	} 
	
	 private Intent getLoginIntent(boolean isLandScape) {
	        // 登陆
	        Intent intent = new Intent(this.mActivity, ContainerActivity.class);
	        intent.putExtra("screen_orientation", isLandScape);
	        intent.putExtra("function_code", 257);
	        return intent;
	    }
	  
    private String parseAccessTokenFromLoginResult(String loginRes) { // 登录成功后，解析access_token
        String string = null;
        try {
            JSONObject object = new JSONObject(loginRes);
            // getJSONObject and getString throw when "data" or "access_token" is absent; the catch
            // turns that into a null return, which the callbacks report as a failed token.
            JSONObject obj = object.getJSONObject("data");
            string = obj.getString("access_token");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;
    }
    
    private void getUserInfo() {
        // Each new lookup marks both session flags valid again before the request starts.
        isAccessTokenValid = true;
        isQTValid = true;
        QihooUserInfoTask mUserInfoTask = QihooUserInfoTask.newInstance();
        mUserInfoTask.doRequest(this.mActivity, mAccessToken, Matrix.getAppKey(mActivity), new QihooUserInfoListener() {
            
            @Override
            public void onGotUserInfo(QihooUserInfo userInfo) 
            {
                // Only a valid user reaches native code under FC_LoginType_Qihoo and re-initialises
                // PaymentHelper. RequestPayment refuses to run until that happens.
                if (userInfo != null && userInfo.isValid()) 
                {
                    mQihooUserInfo = userInfo;
                    Ideal.AddJniObject(CalleNo.FC_LoginType_Qihoo, mQihooUserInfo.getId());
                    
                    PaymentHelper.Instance().Init(mActivity,mQihooUserInfo);
                }
                else
                {
					// On failure, native code gets FC_LJ_Login_Failed with an empty payload, and
					// PaymentHelper is not re-initialised.
					Toast.makeText(mActivity, "从应用服务器获取用户信息失败", Toast.LENGTH_LONG).show();
					Ideal.AddJniObject(CalleNo.FC_LJ_Login_Failed, "");   
                }
            }
            
        });
    }

    private boolean isCancelLogin(String data) 
    {
    	boolean isCancel = false;
    	try{
			JSONObject json = new JSONObject(data);
			// optInt falls back to -1, so a result without errno is also treated as cancelled.
			// JSON that fails to parse is caught and counts as not cancelled; token parsing then
			// fails and the caller shows its toast.
			int errCode = json.optInt("errno", -1);
			if(-1 == errCode){
				isCancel = true;
			}
    	}
    	catch(Exception e)
    	{
    		
    	}
    	
    	return isCancel;
    } 
	
	public void doSdkQuit(boolean isLandScape) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", isLandScape);
        bundle.putInt("function_code", 2050);
        bundle.putString("ui_background_pictrue", "");
        Intent intent = new Intent(mActivity, ContainerActivity.class);
        intent.putExtras(bundle);
        // Matrix.invokeActivity shows the quit screen, and mQuitCallback decides from its result
        // whether to finish mActivity.
        Matrix.invokeActivity(mActivity, intent, mQuitCallback);
    }
}
