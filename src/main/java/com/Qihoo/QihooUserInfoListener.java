/*
 * Receives a user-info lookup result, which may be null or invalid.
 */
package com.Qihoo;

public interface QihooUserInfoListener {
    
    
    /**
     * 
     * @param userInfo
     *            获取到的360用户信息
     */
    public void onGotUserInfo(QihooUserInfo userInfo);
}
