/*
 * Entry-point facade over the SDK and the login and payment helpers. Init posts SDK setup and
 * LoginHelper.Init to the UI thread, so later login calls rely on that runnable having run. Login
 * and exit always request landscape screens.
 */
package com.Qihoo;

import android.app.Activity;

public class QihooHelper 
{
    private static QihooHelper mHelper = new QihooHelper();    
	private static Activity mActivity = null;
	
	public static QihooHelper Instance()
	{
		if(mHelper == null)
			mHelper = new QihooHelper();
		
		return mHelper;
	}
	
	/**
	 * 初始化
	 */
	public void Init(Activity act)
	{
		//注意初始化包含了login的初始化，后续考虑分开
		this.mActivity = act;
		mActivity.runOnUiThread(new Runnable() 
		{
			@Override
			public void run()
			{
				//初始化360SDK环境
				com.qihoo.gamecenter.sdk.matrix.Matrix.init(mActivity);
				
				//初始化 用户环境
				LoginHelper.Instance().Init(mActivity);
			}
		});
	}
	
	/**
	 * 退出
	 */
	public void exit()
	{
		LoginHelper.Instance().doSdkQuit(true);
	}
    
	/**
	 * 销毁
	 */
    public void Destory()
    {
    	com.qihoo.gamecenter.sdk.matrix.Matrix.destroy(	mActivity);
    }

    /**
     * 登录
     */
	public void Login()
	{
	    LoginHelper.Instance().Login(true, true);
	}
	
	/**
	 * 注销
	 */
	public void Logout()
	{
		LoginHelper.Instance().Logout(true);
	}
	
	public void clearLoginResult()
	{
	}
	
	/**
	 * 充值
	 */
	public void RequestPayment(String value)
	{
        // Only the second '#' field is checked. Items that alipayVIP reports as supported are
        // bought through it with the CalleNo user id; every other item goes to PaymentHelper with
        // the full string.
        String [] values = value.split("#");
        if(com.payment.alipayVIP.Instance().supportItem(values[1]))//如果客户端内部计费请单独对其处理
        {
            com.payment.alipayVIP.Instance().RequestPurchase(values[1],com.CalleNo.CalleNo.getUserId());
        }
        else
        {
            PaymentHelper.Instance().RequestPayment(true,true,true,value);
        }
	}
}
