package com.payment;

import com.CalleNo.CalleNo;
import com.selmeria.Ideal;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the items paid through alipayVIP until the game is ready for them.
 */
public class paymentHelper {

	private static paymentHelper mInstance = new paymentHelper();

	private final List<String> mPaidItems = new ArrayList<String>();

	public static paymentHelper Instance() {
		return mInstance;
	}

	synchronized void addPaidItem(String item) {
		mPaidItems.add(item);
	}

	/**
	 * Hands each paid item to the engine once, then forgets it.
	 */
	public synchronized void CheckPayment() {
		for (String item : mPaidItems) {
			Ideal.AddJniObject(CalleNo.FC_BuyGemOK, item);
		}
		mPaidItems.clear();
	}
}
