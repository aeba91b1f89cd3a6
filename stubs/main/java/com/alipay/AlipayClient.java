package com.alipay;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Alipay billing service (not served anywhere); no payment is made. It keeps
 * each order it is handed and answers "unpaid"; only tests set it to paid.
 */
public class AlipayClient {

    public static boolean paid = false;
    public static final List<String> orders = new ArrayList<String>();

    /** Pays the order; blocks as a payment would, so call it off the UI thread. */
    public String pay(String order) {
        synchronized (orders) {
            orders.add(order);
        }
        String answer = paid ? "paid" : "unpaid";
        System.out.println("alipay: " + order + " -> " + answer);
        return answer;
    }
}
