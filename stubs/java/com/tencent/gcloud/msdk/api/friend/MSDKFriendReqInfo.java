package com.tencent.gcloud.msdk.api.friend;

/**
 * Stand-in for the social SDK's share request: the type (10000 text, 10001 link, 10002 image,
 * 10005 video) and the fields each type reads.
 */
public class MSDKFriendReqInfo {
    public int type;
    public String title;
    public String desc;
    public String link;
    public String imagePath;
    public String mediaPath;

    @Override
    public String toString() {
        return "MSDKFriendReqInfo{type=" + type + ", title='" + title + "', desc='" + desc + "', link='" + link
                + "', imagePath='" + imagePath + "', mediaPath='" + mediaPath + "'}";
    }
}
