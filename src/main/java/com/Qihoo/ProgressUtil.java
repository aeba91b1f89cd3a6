/*
 * Static helpers that create, update and dismiss cancelable progress dialogs. Each show overload
 * builds a ProgressDialog on the given context, sets its title and message, and shows it. If any
 * step throws, it returns null instead, so callers must check the result before use. setText and
 * dismiss accept that null and then do nothing.
 */
package com.Qihoo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ProgressUtil {
    public static ProgressDialog show(Context context, String title, String msg) {
        ProgressDialog pd = null;
        try {
            pd = new ProgressDialog(context); //通过Dialog的构造函数，创建一个ProgressDialog对象。
	        pd.setTitle(title);  //设置标题栏
	        pd.setMessage(msg);  //可设置提示框中的显示内容 
	        pd.setCancelable(true);
	        pd.show();  //显示进度对话框
        } catch (Exception e) {
            e.printStackTrace();
            pd = null;
        }
        return pd;
    }
    
    /**
     * The int overloads take string resource IDs: the title ID goes straight to setTitle, while
     * the message ID is resolved with context.getText first.
     */
    public static ProgressDialog show(Context context, int title, int msg) {
        ProgressDialog pd = null;
        try {
            pd = new ProgressDialog(context); //通过Dialog的构造函数，创建一个ProgressDialog对象。
            pd.setTitle(title);  //设置标题栏
            pd.setMessage(context.getText(msg));  //可设置提示框中的显示内容 
            pd.setCancelable(true);
            pd.show();  //显示进度对话框
        } catch (Exception e) {
            e.printStackTrace();
            pd = null;
        }
        return pd;
    }
    
    public static ProgressDialog show(Context context, int title, int msg, DialogInterface.OnCancelListener listener) {
        ProgressDialog pd = null;
        try {
            pd = new ProgressDialog(context); //通过Dialog的构造函数，创建一个ProgressDialog对象。
            pd.setTitle(title);  //设置标题栏
            pd.setMessage(context.getText(msg));  //可设置提示框中的显示内容 
            pd.setCancelable(true);
            // Set before show, so the listener is in place from the moment the dialog appears.
            pd.setOnCancelListener(listener);
            pd.show();  //显示进度对话框
        } catch (Exception e) {
            e.printStackTrace();
            pd = null;
        }
        return pd;
    }
    
    public static void setText(ProgressDialog pd, String title, String msg) {
        if (pd != null) {
        	// Null arguments leave the current title or message unchanged, so either one can be
        	// updated alone.
        	if(title != null)
        		pd.setTitle(title);  //设置标题栏
        	if(msg != null)
        		pd.setMessage(msg);  //可设置提示框中的显示内容 
        }
    }
    
    public static void setText(ProgressDialog pd, String title, String msg, DialogInterface.OnCancelListener listener) {
        if (pd != null) {
        	if(listener != null)
        		pd.setOnCancelListener(listener);
        	if(title != null)
        		pd.setTitle(title);  //设置标题栏
        	if(msg != null)
        		pd.setMessage(msg);  //可设置提示框中的显示内容 
        }
    }
    
    public static void dismiss(ProgressDialog pd) {
        // Only a dialog that is showing and still has a window is dismissed. Any exception from
        // dismiss is logged rather than passed to the caller.
        if (pd != null && pd.isShowing() && pd.getWindow() != null) {
            try {
                pd.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
