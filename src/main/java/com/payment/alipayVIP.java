package com.payment;

import android.app.Activity;
import android.widget.Toast;

import com.Qihoo.PaymentHelper;
import com.alipay.AlipayClient;
import com.melsaDex.Snake.Qihoo.Defence3D;
import com.melsaDex.Snake.Qihoo.R;

/**
 * Sells the VIP cards through Alipay. A paid item is kept until paymentHelper.CheckPayment hands
 * it to the engine.
 */
public class alipayVIP {

	private static alipayVIP mInstance = new alipayVIP();

	public static alipayVIP Instance() {
		return mInstance;
	}

	public boolean supportItem(String item) {
		return "cube_month".equals(item) || "cube_final_month".equals(item);
	}

	public void RequestPurchase(final String item, String userId) {
		final Activity activity = Defence3D.m_activity;
		// Name and price as PaymentHelper lists them for the 360 pay.
		final String order = "product_id=" + item
				+ "&subject=" + PaymentHelper.Instance().GetProductName(item)
				+ "&total_fee=" + PaymentHelper.Instance().GetPrice(item)
				+ "&user_id=" + userId;
		new Thread(new Runnable() {
			public void run() {
				final String result = new AlipayClient().pay(order);
				activity.runOnUiThread(new Runnable() {
					public void run() {
						if ("paid".equals(result)) {
							paymentHelper.Instance().addPaidItem(item);
							Toast.makeText(activity, R.string.dlg_msg_payment_success, Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(activity, R.string.dlg_msg_payment_cancelled, Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}).start();
	}
}
