/*
 * Builds and launches SDK payment requests for the logged-in user and reports their outcome.
 * LoginHelper calls Init with the activity and user once a user-info lookup succeeds.
 * RequestPayment then turns a '#'-separated string into a QihooPayInfo with getQihooPay, copies it
 * into an intent with getPayIntent and starts the SDK container activity through
 * Matrix.invokeActivity. mPayCallback reads error_code from the result, updates the static session
 * flags and shows a toast. GetPrice and GetProductName hold the fixed product catalogue keyed by
 * product ID.
 */
package com.Qihoo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.CalleNo.CalleNo;
import com.melsaDex.Snake.Qihoo.R;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentHelper {
    private static PaymentHelper mHelper = new PaymentHelper();
    
    protected IDispatcherCallback mPayCallback = new IDispatcherCallback() {
        
        @Override
        public void onFinished(String data) {
           // Null or empty results are ignored and show no toast.
           if (!TextUtils.isEmpty(data)) {
               boolean isCallbackParseOk = false;
               try {
                   JSONObject jsonRes = new JSONObject(data);
                   // error_code 状态码： 0 支付成功， -1 支付取消， 1 支付失败， -2支付进行中，
                   // 4010201 access token 失效, 4009911 QT无效
                   int errorCode = jsonRes.optInt("error_code");
                   // Set as soon as the JSON parses, so only a parse failure reaches the
                   // data_format_error toast. An error code with no case here, such as 2, is
                   // passed over silently.
                   isCallbackParseOk = true;
                   switch (errorCode) {
                   // success 
                   case 0:
                   // pay fail
                   case 1:
                   // cancel
                   case -1:
                   // paying
                   case -2:
                       //恢复会话 
                       isAccessTokenValid = true;  //恢复 access_token
                       isQTValid = true;           //恢复 QT
                       String errorMsg = jsonRes.optString("error_msg");
                       // The toast text is the pay_callback_toast format filled with the numeric
                       // code and error_msg, which is empty when absent.
                       String text = mActivity.getString(R.string.pay_callback_toast, errorCode, errorMsg);
                       Toast.makeText(mActivity, text,Toast.LENGTH_SHORT).show();
                       break;
                   // access token 失效
                   case 4010201:
                       // Only these two codes clear a flag; any later result in the first group
                       // sets both back to true.
                       isAccessTokenValid = false;
                       Toast.makeText(mActivity, R.string.access_token_invalid,Toast.LENGTH_SHORT).show();
                       break;
                   // QT失效
                   case 4009911:
                       isQTValid = false;
                       Toast.makeText(mActivity, R.string.qt_invalid,Toast.LENGTH_SHORT).show();
                       break;
                   }
                   
               } catch (JSONException e) {
                   e.printStackTrace();
               }
               if (!isCallbackParseOk) {
                   Toast.makeText(mActivity, mActivity.getString(R.string.data_format_error),Toast.LENGTH_LONG).show();
               }
           }
        }
    };
    
    // 用户信息
	public QihooUserInfo mQihooUserInfo = null;
    
	// 涉及界面显示逻辑，用activity的context
	private Activity mActivity = null;
	
    protected static boolean isAccessTokenValid = true;
    protected static boolean isQTValid = true;
    
    //注:使用步骤，Init实例化，RequestPayment启动
	public static PaymentHelper Instance() {
		if (mHelper == null)
			mHelper = new PaymentHelper();

		return mHelper;
	}

    // 在外部调用，实例化
    public void Init(Activity act,QihooUserInfo usrinfo) {
        this.mActivity = act; 
        this.mQihooUserInfo = usrinfo;
    }

    public void RequestPayment(boolean isLandScape,boolean isFixed,boolean isBgTransparent, String value)
    {//由客户端上层以#分割ID和金额等信息
        // mQihooUserInfo is set only by Init, which LoginHelper calls after a valid user lookup,
        // and Login resets it to null. Payment is therefore refused until a login completes.
        if(mQihooUserInfo == null) {
            Toast.makeText(mActivity, "请先登录", Toast.LENGTH_LONG).show();
        } else {
            QihooPayInfo payInfo = getQihooPay(value);
            Intent intent = this.getPayIntent(isLandScape, payInfo);
            intent.putExtra("function_code", 1025);
            Matrix.invokeActivity(this.mActivity, intent, mPayCallback);
        }
        
    }
    
    /**
     * 根据商品ID构造支付信息
     * */
    private QihooPayInfo getQihooPay(String moneyAmount) {
        // The value must contain at least one '#', and only the second field is used, as the
        // product ID. For example, "abc#cube_1200" gives price "6000" and name "Bag of Energy
        // Cubes".
        String [] values = moneyAmount.split("#");
        String price = GetPrice(values[1]);
        String productName = GetProductName(values[1]);
        String qihooUserId= null;
        if (mQihooUserInfo != null) {
            qihooUserId = mQihooUserInfo.getId();
        }
        QihooPayInfo qihooPay = new QihooPayInfo();
        qihooPay.setQihooUserId(qihooUserId);
        qihooPay.setMoneyAmount(price);
        // With the rate fixed at "1", the amount sent is the GetPrice value unchanged.
        qihooPay.setExchangeRate("1");
        qihooPay.setProductName(productName);
        qihooPay.setProductId(values[1]);
        qihooPay.setNotifyUri("http://203.0.113.10:8080/QihooServer/Redirect");
        qihooPay.setAppName(mActivity.getString(R.string.app_name));
        // 当游戏有角色系统时候，处理逻辑
        qihooPay.setAppUserName("Player");
        // The app-side user id comes from CalleNo, not from the SDK user record.
        qihooPay.setAppUserId(CalleNo.getUserId());
        return qihooPay;
    }

    protected Intent getPayIntent(boolean isLandScape, QihooPayInfo pay) {
        // Each QihooPayInfo field goes under the key the SDK container reads, alongside the
        // orientation flag and the function code.
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", isLandScape);
        bundle.putString("qihoo_user_id", pay.getQihooUserId());
        bundle.putString("amount", pay.getMoneyAmount());
        bundle.putString("rate", pay.getExchangeRate());
        bundle.putString("product_name", pay.getProductName());
        bundle.putString("product_id", pay.getProductId());
        bundle.putString("notify_uri", pay.getNotifyUri());
        bundle.putString("app_name", pay.getAppName());
        bundle.putString("app_user_name", pay.getAppUserName());
        bundle.putString("app_user_id", pay.getAppUserId());
        bundle.putString("app_ext_1", pay.getAppExt1());
        bundle.putString("app_ext_2", pay.getAppExt2());
        bundle.putString("app_order_id", pay.getAppOrderId());
        bundle.putInt("function_code", 1025);
        Intent intent = new Intent(mActivity, ContainerActivity.class);
        intent.putExtras(bundle);
        return intent;
    }
	
    protected Intent getPayIntent(boolean isLandScape, boolean isFixed, String value) {

		Intent intent = new Intent();
		return intent;
	}

    private QihooPayInfo getQihooPayInfo(boolean isFixed, String value) {

        return null;
    }
    
    public String GetPrice(String PID)
    {
    	// Unknown IDs fall back to "100", including the gem_...beta IDs that GetProductName names.
    	// cube_500 and cube_month both map to "3000".
    	String str = "100";
    	if(PID.equals("cube_100"))
			str = "600";
		else if(PID.equals("cube_500"))
			str = "3000";
		else if(PID.equals("cube_1200"))
			str = "6000";
		else if(PID.equals("cube_2500"))
			str = "12000";
		else if(PID.equals("cube_6500"))
			str = "30000";
		else if(PID.equals("cube_14000"))
			str = "61000";
		else if(PID.equals("cube_month"))
			str = "3000";
		else if(PID.equals("cube_final_month"))
			str = "8800";
        return str;
    }
    
    public String GetProductName(String PID)
    {
        // Two independent chains run here: the first names cube_ IDs and the second names
        // gem_...beta IDs with the same labels. An ID in neither chain stays null, so the pay info
        // then carries a null product name.
        String str = null;
    	if(PID.equals("cube_100"))
			str = "Energy Cubes";
		else if(PID.equals("cube_500"))
			str = "Pile of Energy Cubes";
		else if(PID.equals("cube_1200"))
			str = "Bag of Energy Cubes";
		else if(PID.equals("cube_2500"))
			str = "Sack of Energy Cubes";
		else if(PID.equals("cube_6500"))
			str = "Box of Energy Cubes";
		else if(PID.equals("cube_14000"))
			str = "Chest of Energy Cubes";
		else if(PID.equals("cube_month"))
			str = "Month card";
		else if(PID.equals("cube_final_month"))
			str = "Lifelong card";

		if(PID.equals("gem_100beta"))
			str = "Energy Cubes";
		else if(PID.equals("gem_500beta"))
			str = "Pile of Energy Cubes";
		else if(PID.equals("gem_1200beta"))
			str = "Bag of Energy Cubes";
		else if(PID.equals("gem_2500beta"))
			str = "Sack of Energy Cubes";
		else if(PID.equals("gem_6500beta"))
			str = "Box of Energy Cubes";
		else if(PID.equals("gem_14000beta"))
			str = "Chest of Energy Cubes";
		               
        return str;
    }
}
