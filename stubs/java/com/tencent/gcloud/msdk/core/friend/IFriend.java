/*
 * Signatures only, so no behaviour of the SDK's interface can be read from it.
 */
package com.tencent.gcloud.msdk.core.friend;

import com.tencent.gcloud.msdk.api.friend.MSDKFriendReqInfo;

/** Stand-in for the social SDK's friend plug-in interface, as the share plug-ins implement it. */
public interface IFriend {

    boolean isBackendSupported(int pf, int osType, String sequenceID);

    boolean needOpenid2Uid(int pf, MSDKFriendReqInfo reqInfo, String sequenceID);

    void addFriend(MSDKFriendReqInfo reqInfo, String sequenceID, int observerId);

    void sendMessage(MSDKFriendReqInfo reqInfo, String sequenceID, int observerId);

    void sendToGameCenter(MSDKFriendReqInfo reqInfo, String sequenceID, int observerId);

    void queryFriends(String game, int pf, int start, boolean needInstall, String sequenceID, String describeID);

    void share(MSDKFriendReqInfo reqInfo, String sequenceID, int observerId);
}
