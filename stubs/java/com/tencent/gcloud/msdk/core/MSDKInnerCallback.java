package com.tencent.gcloud.msdk.core;

import com.tencent.gcloud.msdk.api.MSDKRet;

/**
 * Stand-in for the social SDK's inner callback: onNotify brings the result, onResult an error.
 */
public abstract class MSDKInnerCallback<T> {
    public final String seqID;

    public MSDKInnerCallback() {
        this("");
    }

    public MSDKInnerCallback(String seqID) {
        this.seqID = seqID;
    }

    public abstract void onNotify(T result);

    public abstract void onResult(MSDKRet ret);
}
