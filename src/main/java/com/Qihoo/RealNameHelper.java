/*
 * Singleton that launches SDK anti-addiction queries against the activity given to init.
 * getAntiAddictionIntent builds an intent for the SDK ContainerActivity with an empty bundle.
 * doSdkAntiAddictionQuery hands that intent to Matrix.execute with a callback that discards the
 * result.
 */
package com.Qihoo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

public class RealNameHelper {
    private static RealNameHelper mHelper = new RealNameHelper();    
    
    // 涉及界面显示逻辑，用activity的context
    private Activity mActivity = null;
    
    /**
     * Returns the instance created when the class loads; unlike the other helpers, this has no
     * null check.
     */
    public static RealNameHelper Instance()
    {
        return mHelper;
    }
   
    public void init(Activity activity)
    {
        // Must run before any query, since the intents and Matrix.execute all use this activity.
        this.mActivity = activity;
    }
    
    /**
     * 实名注册
     * */
    protected  void doSdkRealNameRegister(boolean isLandScape,boolean isBgTransparent,String qihooUserId){
        getRealNameRegisterIntent(isLandScape,isBgTransparent,qihooUserId);
    }
    
    private Intent getRealNameRegisterIntent(boolean isLandScape,boolean isBgTransparent,String qihooUserId) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(mActivity, ContainerActivity.class);
        intent.putExtras(bundle);
        return intent;
    }
    
    /**
     * 防沉迷查询
     * */
     protected void doSdkAntiAddictionQuery(String qihooUserId,String accessToken) {
         Intent intent = getAntiAddictionIntent(qihooUserId,accessToken);
         Matrix.execute(mActivity, intent, new IDispatcherCallback() {
             @Override
             public void onFinished(String data) {
             }
         });
     }
    /**
     * 防沉迷intent
     * */
    private Intent getAntiAddictionIntent(String qihooUserId,String accessToken) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(mActivity, ContainerActivity.class);
        intent.putExtras(bundle);
        return intent;
    }

}
