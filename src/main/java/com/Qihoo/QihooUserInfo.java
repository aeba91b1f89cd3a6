package com.Qihoo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The 360 user that the game server answers for an access token.
 */
public class QihooUserInfo {

    private String id;

    /**
     * Parses the server's answer, for example {"id":"201459","name":"player"}. Returns null when
     * the answer is missing or is not JSON.
     */
    public static QihooUserInfo parseJson(String jsonString) {
        if (jsonString == null) {
            return null;
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonString);
            QihooUserInfo userInfo = new QihooUserInfo();
            userInfo.id = jsonObj.optString("id");
            return userInfo;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getId() {
        return id;
    }

    // 服务器的回复带有用户id时才有效
    public boolean isValid() {
        return id != null && id.length() > 0;
    }
}
