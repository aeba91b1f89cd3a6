package com.Qihoo;

/**
 * sdk http请求结果回调
 * */
public interface SdkHttpListener {
    
    /**
     * 如果得到回复,则返回结果
     * */
    public void onResponse(String response);
    
    /**
     * 任务被取消
     * 
     */
    public void onCancelled();
}
