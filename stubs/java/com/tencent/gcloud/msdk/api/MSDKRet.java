package com.tencent.gcloud.msdk.api;

import com.tencent.gcloud.msdk.tools.IT;

/**
 * Stand-in for the social SDK's result: which method answered, its code and message, and the
 * code of the third-party channel behind it.
 */
public class MSDKRet {
    public int methodNameID;
    public int retCode;
    public String retMsg;
    public int thirdCode;

    public MSDKRet(int methodNameID, int retCode) {
        this(methodNameID, retCode, -1);
    }

    public MSDKRet(int methodNameID, int retCode, int thirdCode) {
        this(methodNameID, retCode, thirdCode, IT.getRetMsg(retCode));
    }

    public MSDKRet(int methodNameID, int retCode, int thirdCode, String retMsg) {
        this.methodNameID = methodNameID;
        this.retCode = retCode;
        this.thirdCode = thirdCode;
        this.retMsg = retMsg;
    }

    @Override
    public String toString() {
        return "MSDKRet{methodNameID=" + methodNameID + ", retCode=" + retCode + ", retMsg='" + retMsg
                + "', thirdCode=" + thirdCode + "}";
    }
}
