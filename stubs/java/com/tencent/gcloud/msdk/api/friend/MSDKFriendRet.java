package com.tencent.gcloud.msdk.api.friend;

import com.tencent.gcloud.msdk.api.MSDKRet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the social SDK's friend result, read from the JSON the SDK passes around. An empty
 * object gives an empty result.
 */
public class MSDKFriendRet extends MSDKRet {

    public MSDKFriendRet(JSONObject json) throws JSONException {
        super(json.optInt("methodNameID"), json.optInt("retCode"), json.optInt("thirdCode", -1),
                json.optString("retMsg"));
    }
}
