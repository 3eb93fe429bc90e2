/*
 * Sends share requests to the Android system share sheet. share checks the request and picks a
 * path by reqInfo.type. Each path builds an ACTION_SEND intent, opens a chooser on the current
 * activity and reports a result through IT.onPluginRetCallback under method id 211. Local images
 * and videos are passed as FileProvider content uris with read access granted. An image path that
 * matches a web URL is first loaded as a bitmap, written to a fixed PNG in app storage, and then
 * handed to the local image path. Add friend, send message, game center and friend query only
 * report return code 7.
 */
package com.tencent.gcloud.msdk.friend;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Patterns;

import androidx.core.content.FileProvider;

import com.tencent.gcloud.msdk.api.MSDKPlatform;
import com.tencent.gcloud.msdk.api.MSDKRet;
import com.tencent.gcloud.msdk.api.friend.MSDKFriendReqInfo;
import com.tencent.gcloud.msdk.api.friend.MSDKFriendRet;
import com.tencent.gcloud.msdk.core.MSDKInnerCallback;
import com.tencent.gcloud.msdk.core.friend.IFriend;
import com.tencent.gcloud.msdk.tools.IT;
import com.tencent.gcloud.msdk.tools.MSDKLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no per-request state in fields, so each call works only from its arguments. The one thing
 * calls share is the single temp PNG that dealNetImg writes.
 */
public class SystemFriend implements IFriend {

    /**
     * Receives each share intent just before the chooser opens; subclasses can override it to
     * adjust the intent. In the image and video paths it runs before EXTRA_STREAM and the grant
     * flag are set, so an override sees only the action and MIME type.
     */
    protected void onIntentChooser(Intent systemIntent) {
        MSDKLog.d("System onIntentChooser");
    }

    /**
     * System分享文字
     *
     */
    public void systemShareText(MSDKFriendReqInfo reqInfo, final int observerId, final String sequenceID) {
        MSDKLog.d("[ " + sequenceID + " ] systemShareText with args reqInfo : " + reqInfo.toString() + ", observerId : " + observerId);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The text to share comes from reqInfo.desc; share has already rejected an empty desc for
        // type 10000.
        intent.putExtra(Intent.EXTRA_TEXT, reqInfo.desc);//desc是要分享的文字描述

        onIntentChooser(intent);

        Activity activity = MSDKPlatform.getActivity();
        if (activity != null) {
            // createChooser gets an empty title instead of null when the request has none.
            String title = reqInfo.title == null ? "" : reqInfo.title;
            activity.startActivity(Intent.createChooser(intent, title));
            MSDKLog.d("[ " + sequenceID + " ] systemShareText success ");
            // Success (code 0) is reported as soon as the chooser is started; which target the
            // user picks, or whether they cancel, is never observed.
            IT.onPluginRetCallback(observerId, new MSDKRet(211, 0, -1), sequenceID);
        } else {
            MSDKLog.e("[ " + sequenceID + " ] systemShareText failed, execute MSDKPlatform.initialize() first!");
            // With no current activity, nothing can be started, so code 17 is returned and the
            // intent is dropped.
            IT.onPluginRetCallback(observerId, new MSDKRet(211, 17, -1), sequenceID);
        }
    }

    /**
     * System分享连接
     */
    protected void systemShareLink(MSDKFriendReqInfo reqInfo, final int observerId, final String sequenceID) {
        MSDKLog.d("[ " + sequenceID + " ] systemShareLink with args reqInfo : " + reqInfo.toString() + ", observerId : " + observerId);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/*");
        // The link is sent as plain EXTRA_TEXT, so receiving apps treat it as text rather than as
        // a uri.
        intent.putExtra(Intent.EXTRA_TEXT, reqInfo.link);//link是要分享的网址

        onIntentChooser(intent);

        Activity activity = MSDKPlatform.getActivity();
        if (activity != null) {
            String title = reqInfo.title == null ? "" : reqInfo.title;
            activity.startActivity(Intent.createChooser(intent, title));
            MSDKLog.d("[ " + sequenceID + " ] systemShareLink success ");
            IT.onPluginRetCallback(observerId, new MSDKRet(211, 0, -1), sequenceID);
        } else {
            MSDKLog.e("[ " + sequenceID + " ] systemShareLink failed, execute MSDKPlatform.initialize() first!");
            IT.onPluginRetCallback(observerId, new MSDKRet(211, 17, -1), sequenceID);
        }
    }

    /**
     * Suffix added to the application package name to form the FileProvider authority used by the
     * image and video shares.
     */
    final private static String MSDK_SYSTEM_FILE_PROVIDER = ".system.provider";
    /**
     * Fixed name, so each network image share overwrites the PNG left by the previous one in the
     * "system-share" storage directory.
     */
    final private static String MSDKSystemShareFileName = "MSDKSystmShareTemp.png";

    /**
     * System分享本地图片
     */
    public void systemShareLocalImg(MSDKFriendReqInfo reqInfo, final int observerId, final String sequenceID) {
        MSDKLog.d("[ " + sequenceID + " ] systemShareLocalImg with args reqInfo : " + reqInfo.toString() + ", observerId : " + observerId);
        Intent intent = new Intent(Intent.ACTION_SEND);

        File file;

        intent.setType("image/*");

        onIntentChooser(intent);

        // imagePath is a local file path here: either the caller's own path or the temp file
        // written by dealNetImg.
        file = new File(reqInfo.imagePath);

        // A missing file is reported as code 11 before any provider lookup, so getUriForFile only
        // sees files that exist.
        if(!file.exists()) {
            MSDKLog.e("[ " + sequenceID + " ] systemShareImg failed, imagePath : " + file.getAbsolutePath() + " is not exist");
            IT.onPluginRetCallback(observerId,
                    new MSDKRet(211,
                            11,
                            -1,
                            "imagePath is not exist"),
                    sequenceID);
            return;
        }

        // The authority is the package name plus ".system.provider", for example
        // "com.example.game.system.provider". It must match a FileProvider authority declared by
        // the app. FileProvider.getUriForFile throws IllegalArgumentException when the authority
        // is unknown or the file lies outside that provider's configured paths; that is reported
        // as a null uri.
        final String providerAuth = MSDKPlatform.getActivity().getApplication().getPackageName() + MSDK_SYSTEM_FILE_PROVIDER;
        MSDKLog.d("[ " + sequenceID + " ] providerAuth path : " + providerAuth);

        /*FileProvider 是 ContentProvider 的特殊子类,它通过创建 content:// Uri 代替 file:/// Uri 以代表文件。*/
        Uri uri = null;
        try {
            uri = FileProvider.getUriForFile(MSDKPlatform.getActivity(), providerAuth, file);
        } catch (IllegalArgumentException e) {
            MSDKLog.e("[ " + sequenceID + " ] getUriForFile failed : " + e.getMessage());
        }
        // uri is null here only when getUriForFile threw, so both an unknown authority and a path
        // outside the provider end up as code 11 "uri is null".
        if (uri == null) {
            MSDKLog.e("[ " + sequenceID + " ] systemShareImg failed, uri is null");
            IT.onPluginRetCallback(observerId, new MSDKRet(211, 11, -1, "uri is null"), sequenceID);
            return;
        }

        MSDKLog.d("[ " + sequenceID + " ]imagePath is : " + reqInfo.imagePath
                + " and uri is : " + uri);

        //EXTRA_STREAM 允许intent启动一个带有数据分享的activity对象
        intent.putExtra(Intent.EXTRA_STREAM, uri); //指定需要发送的数据源
        // The receiving app gets read access to this one content uri through the intent, without
        // needing any permission on the provider itself.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //使用该URI前的授权


        Activity activity = MSDKPlatform.getActivity();
        if (activity != null) {
            String title = reqInfo.title == null ? "" : reqInfo.title;
            activity.startActivity(Intent.createChooser(intent, title));
            MSDKLog.d("[ " + sequenceID + " ] systemShareImg success ");
            IT.onPluginRetCallback(observerId, new MSDKRet(211, 0, -1), sequenceID);
        } else {
            MSDKLog.e("[ " + sequenceID + " ] systemShareImg failed, execute MSDKPlatform.initialize() first!");
            IT.onPluginRetCallback(observerId, new MSDKRet(211, 17, -1),
                    sequenceID);
        }
    }

    /**
     * System分享网络图片
     *
     */
    public void dealNetImg(final MSDKFriendReqInfo reqInfo, final int observerId,
                           final String sequenceID) {
        MSDKLog.d("[ " + sequenceID + " ] dealNetImg with args reqInfo : " + reqInfo.toString() + ", observerId : " + observerId);
        // The activity is checked before the bitmap is requested because the callback later needs
        // it to find the storage directory.
        if (MSDKPlatform.getActivity() == null) {
            MSDKLog.d("[ " + sequenceID + " ] dealNetImg failed, execute MSDKPlatform.initialize() first!");
            IT.onPluginRetCallback(observerId,
                    new MSDKRet(211,
                            17,
                            -1),
                    sequenceID);
        } else {
            // The bitmap comes back through onNotify as a map keyed by the requested path;
            // onResult carries a failure result from queryBitmap instead.
            IT.queryBitmap(new MSDKInnerCallback<HashMap<String, Bitmap>>() {

                @Override
                public void onNotify(HashMap<String, Bitmap> bitmapMap) {
                    // An empty map or no bitmap under reqInfo.imagePath is reported as code 11;
                    // the lookup uses the original web path because imagePath is not changed until
                    // the file is written.
                    if (IT.isEmpty(bitmapMap) || bitmapMap.get(reqInfo.imagePath) == null) {
                        MSDKLog.e("[ " + sequenceID + " ] failed to deal image : " + reqInfo.imagePath);
                        IT.onPluginRetCallback(observerId,
                                new MSDKRet(211,
                                        11,
                                        -1,
                                        "failed to deal image"),
                                sequenceID);
                        return;
                    }

                    Bitmap bitmap = bitmapMap.get(reqInfo.imagePath);

                    FileOutputStream fos = null;
                    try {
                        File file =
                                IT.getStoragePath(MSDKPlatform.getActivity(), "system-share");

                        // If no storage directory is available, the image cannot be saved and code
                        // 3 is reported.
                        if (file == null) {
                            MSDKLog.e("[ " + sequenceID + " ] failed to save image : " + reqInfo.imagePath);
                            IT.onPluginRetCallback(observerId,
                                    new MSDKRet(211,
                                            3,
                                            -1,
                                            "failed to save image"),
                                    sequenceID);
                            return;
                        }

                        File tempFile = new File(file, MSDKSystemShareFileName);
                        // Any file left by an earlier share is removed before the new bitmap is
                        // written under the same name.
                        if (tempFile.exists()) {
                            tempFile.delete();
                        }

                        fos = new FileOutputStream(tempFile);
                        // PNG is lossless, so the quality value of 100 has no effect. A false
                        // return means nothing usable was written, and the share stops with code
                        // 3.
                        if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                            MSDKLog.e("[ " + sequenceID + " ] failed to save bitmap");
                            IT.onPluginRetCallback(observerId,
                                    new MSDKRet(211,
                                            3,
                                            -1,
                                            "failed to save bitmap"),
                                    sequenceID);
                            return;
                        }
                        // The caller's reqInfo is changed in place to point at the temp file, then
                        // the local image path runs on it. The storage directory therefore has to
                        // fall inside the FileProvider's paths for the share to succeed.
                        reqInfo.imagePath = tempFile.getAbsolutePath();
                        systemShareLocalImg(reqInfo, observerId, sequenceID);

                    } catch (Exception e) {
                        MSDKLog.e("[ " + sequenceID + " ] failed to compress bitmap : " + e.getMessage());
                        IT.onPluginRetCallback(observerId,
                                new MSDKRet(211,
                                        3,
                                        -1,
                                        "failed to compress bitmap"),
                                sequenceID);
                    } finally {
                        // The stream is closed only after the nested share call has returned; a
                        // close failure is only logged.
                        try {
                            if (fos != null) {
                                fos.close();
                            }
                        } catch (Exception e) {
                            MSDKLog.e("close output stream error : " + e.getMessage());
                        }
                    }
                }

                @Override
                public void onResult(MSDKRet ret) {
                    MSDKLog.d("[ " + sequenceID + " ] queryBitmap onResult : " + ret.toString());
                    // methodNameID is set to 211 so the observer sees the queryBitmap failure as a
                    // share result.
                    ret.methodNameID = 211;
                    IT.onPluginRetCallback(observerId, ret, sequenceID);
                }
            }, reqInfo.imagePath);
        }
    }

    /**
     * System分享本地视频
     */
    protected void systemShareVideo(MSDKFriendReqInfo reqInfo, final int observerId, final String sequenceID) {
        MSDKLog.d("[ " + sequenceID + " ] systemShareVideo with args reqInfo : " + reqInfo.toString() + ", observerId : " + observerId);
        Intent intent = new Intent(Intent.ACTION_SEND);

        File file;

        intent.setType("video/*");

        onIntentChooser(intent);

        // Videos come from reqInfo.mediaPath, which share has already checked is not empty for
        // type 10005.
        file = new File(reqInfo.mediaPath);

        if(!file.exists()) {
            MSDKLog.e("[ " + sequenceID + " ] systemShareVideo failed, video : " + file.getAbsolutePath() + " is not exist");
            IT.onPluginRetCallback(observerId,
                    new MSDKRet(211,
                            11,
                            -1,
                            "video path is not exist"),
                    sequenceID);
            return;
        }

        // Same authority as the local image share, so one provider declaration serves both images
        // and videos.
        final String providerAuth = MSDKPlatform.getActivity().getApplication().getPackageName() + MSDK_SYSTEM_FILE_PROVIDER;
        MSDKLog.d("[ " + sequenceID + " ] providerAuth path : " + providerAuth);
        Uri uri = null;
        try {
            uri = FileProvider.getUriForFile(MSDKPlatform.getActivity(), providerAuth, file);
        } catch (IllegalArgumentException e) {
            MSDKLog.e("[ " + sequenceID + " ] getUriForFile failed : " + e.getMessage());
        }
        if (uri == null) {
            MSDKLog.e("[ " + sequenceID + " ] systemShareImg failed, uri is null");
            IT.onPluginRetCallback(observerId,
                    new MSDKRet(211,
                            11,
                            -1, "uri is null"),
                    sequenceID);
            return;
        }

        MSDKLog.d("[ " + sequenceID + " ]imagePath is : " + reqInfo.imagePath
                + " and uri is : " + uri);

        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // As with images, read access is granted only to this uri and only through the chooser
        // intent.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


        Activity activity = MSDKPlatform.getActivity();
        if (activity != null) {
            String title = reqInfo.title == null ? "" : reqInfo.title;
            activity.startActivity(Intent.createChooser(intent, title));
            MSDKLog.d("[ " + sequenceID + " ] systemShareVideo success ");
            IT.onPluginRetCallback(observerId, new MSDKRet(211, 0, -1), sequenceID);
        } else {
            MSDKLog.e("[ " + sequenceID + " ] systemShareVideo failed, execute MSDKPlatform.initialize() first!");
            IT.onPluginRetCallback(observerId, new MSDKRet(211, 17, -1), sequenceID);
        }
    }

    /**
     * Returns false for every platform and OS type.
     */
    @Override
    public boolean isBackendSupported(int pf, int osType, final String sequenceID) {
        MSDKLog.d("[ " + sequenceID + " ] SystemFriend isBackendSupported returns false");
        return false;
    }

    /**
     * Returns false for every platform and request.
     */
    @Override
    public boolean needOpenid2Uid(int pf, MSDKFriendReqInfo reqInfo, final String sequenceID) {
        MSDKLog.d("[ " + sequenceID + " ] SystemFriend needOpenid2Uid returns false");
        return false;
    }

    /**
     * Each new instance reports the plugin once, tagged with SYSTEM_FRIEND_REPORT_TYPE and the
     * caller's sequenceID.
     */
    public SystemFriend(final String sequenceID) {
        MSDKLog.d("[ " + sequenceID + " ] SystemFriend initialize");
        IT.reportPlugin("5.36.003", SYSTEM_FRIEND_REPORT_TYPE, "5.36.003", sequenceID, null);
    }

    /**
     * Unsupported: method id 214 with code 7 is reported straight to the observer.
     */
    @Override
    public void addFriend(MSDKFriendReqInfo reqInfo, final String sequenceID, final int observerId) {
        MSDKLog.d("[ " + sequenceID + " ] System addFriend is not support");
        IT.onPluginRetCallback(observerId,
                new MSDKRet(214,
                        7),
                sequenceID);
    }

    /**
     * Unsupported: method id 212 with code 7.
     */
    @Override
    public void sendMessage(MSDKFriendReqInfo reqInfo, final String sequenceID, final int observerId) {
        MSDKLog.d("[ " + sequenceID + " ] System sendMessage is not support");
        IT.onPluginRetCallback(observerId,
                new MSDKRet(212,
                        7),
                sequenceID);
    }

    /**
     * Unsupported: method id 215 with code 7.
     */
    @Override
    public void sendToGameCenter(MSDKFriendReqInfo reqInfo, final String sequenceID, final int observerId) {
        MSDKLog.d("[ " + sequenceID + " ] System sendToGameCenter is not support");
        IT.onPluginRetCallback(observerId,
                new MSDKRet(215,
                        7),
                sequenceID);
    }

    /**
     * Tag used both for the plugin report in the constructor and for the log entry at the end of
     * share.
     */
    private final String SYSTEM_FRIEND_REPORT_TYPE = "SystemFriend";

    /**
     * Unsupported: builds an empty friend result with code 7, its standard message and method id
     * 213.
     */
    @Override
    public void queryFriends(String game, int pf, int start, boolean needinstall,
                             final String sequenceID, final String describeID) {
        MSDKLog.d("[ " + sequenceID + " ] System queryFriends is not support");
        MSDKRet ret = null;
        // MSDKFriendRet is built from an empty JSONObject; if its constructor throws
        // JSONException, ret stays null and is passed on as it is.
        try {
            JSONObject jsonObject = new JSONObject();
            ret = new MSDKFriendRet(jsonObject);
            ret.retCode = 7;
            ret.retMsg = IT.getRetMsg(7);
            ret.methodNameID = 213;
        } catch (JSONException e) {
            MSDKLog.e("[ " + sequenceID + " ] queryFriends json exception:" + e.getMessage());
        }
        // No observer id is passed to this method, so the result goes to the fixed id 202.
        IT.onPluginRetCallback(202, ret, sequenceID);
    }

    @Override
    public void share(MSDKFriendReqInfo reqInfo, final String sequenceID, final int observerId) {
        // A null request is rejected with code 11 before anything else, because the log line and
        // every branch below read reqInfo.
        if (reqInfo == null) {
            IT.onPluginRetCallback(observerId, new MSDKRet(211, 11, -1, "execute MSDKPlatform.initialize() first"), sequenceID);
            MSDKLog.e("[ " + sequenceID + " ] System share failed, reqInfo is null");
            return;
        }
        MSDKLog.d("[ " + sequenceID + " ] System share with args reqInfo : " + reqInfo.toString() + ", observerId : " + observerId);
        // Every share path needs the activity, so code 17 is returned here before any per-type
        // check.
        if (MSDKPlatform.getActivity() == null) {
            IT.onPluginRetCallback(observerId, new MSDKRet(211, 17, -1, "execute MSDKPlatform.initialize() first"), sequenceID);
            MSDKLog.e("[ " + sequenceID + " ] System share failed, execute MSDKPlatform.initialize() first");
            return;
        } else {
            // Each supported type needs its own non-empty field: desc for 10000, link for 10001,
            // imagePath for 10002, mediaPath for 10005. Each missing field returns code 11; the
            // other fields are not checked.
            if (10000 == reqInfo.type && IT.isEmpty(reqInfo.desc)) {
                IT.onPluginRetCallback(observerId, new MSDKRet(211, 11, -1, "System share text failed, reqInfo.desc is null"), sequenceID);
                MSDKLog.e("[ " + sequenceID + " ] System share text failed, reqInfo.desc is null");
                return;
            } else if (10002 == reqInfo.type && IT.isEmpty(reqInfo.imagePath)) {
                IT.onPluginRetCallback(observerId, new MSDKRet(211, 11, -1, "System share image failed, reqInfo.imagePath is null"), sequenceID);
                MSDKLog.e("[ " + sequenceID + " ] System share image failed, reqInfo.imagePath is null");
                return;
            } else if (10005 == reqInfo.type && IT.isEmpty(reqInfo.mediaPath)) {
                IT.onPluginRetCallback(observerId, new MSDKRet(211, 11, -1, "System share video failed, reqInfo.mediaPath is null"), sequenceID);
                MSDKLog.e("[ " + sequenceID + " ] System share video failed, reqInfo.mediaPath is null");
                return;
            } else if (10001 == reqInfo.type && IT.isEmpty(reqInfo.link)) {
                IT.onPluginRetCallback(observerId, new MSDKRet(211, 11, -1, "System share link failed, reqInfo.link is null"), sequenceID);
                return;
            }
            // Types 10000, 10001, 10002 and 10005 map to text, link, image and video; any other
            // value falls to the default branch.
            switch (reqInfo.type) {
                case 10000:
                    systemShareText(reqInfo, observerId, sequenceID);
                    break;
                case 10002:
                    // matches() needs the whole imagePath to fit Patterns.WEB_URL. A web address
                    // goes to dealNetImg, which saves it locally first; a file system path goes
                    // straight to the local image share.
                    if (Patterns.WEB_URL.matcher(reqInfo.imagePath).matches()) {
                        dealNetImg(reqInfo, observerId, sequenceID);
                    } else {
                        systemShareLocalImg(reqInfo, observerId, sequenceID);
                    }
                    break;
                case 10001:
                    systemShareLink(reqInfo, observerId, sequenceID);
                    break;
                case 10005:
                    systemShareVideo(reqInfo, observerId, sequenceID);
                    break;
                // Types outside the four are reported as code 7 "share type is not support".
                default:
                    IT.onPluginRetCallback(observerId,
                            new MSDKRet(211,
                                    7,
                                    -1,
                                    "share type is not support"),
                            sequenceID);
                    MSDKLog.e("[ " + sequenceID + " ] System share type = " + reqInfo.type + " is not support ");
            }
            // Runs after every request that passes validation, including unsupported types. For
            // network images it runs before the bitmap callback has reported any result.
            IT.reportLog(SYSTEM_FRIEND_REPORT_TYPE, sequenceID, "{\"method\":\"share\"}");
        }
    }
}
