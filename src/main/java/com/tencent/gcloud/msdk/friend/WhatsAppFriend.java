/*
 * Routes share and sendMessage requests to the WhatsApp app through Android ACTION_SEND intents,
 * and answers every other friend operation with a fixed result. Both entry points apply the same
 * guards (request, activity, installed app) and then dispatch on reqInfo.type: text and link go to
 * whatAppSendOrShareText, local images and videos go to whatsAppSendLocalMedia, and a web-URL
 * image first passes through dealNetImg. dealNetImg downloads the bitmap, saves it as a PNG and
 * rewrites reqInfo.imagePath before handing off to the local-media path. Results go back through
 * IT.onPluginRetCallback with the method id that the entry point passed down (211 for share, 212
 * for sendMessage).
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
import com.tencent.gcloud.msdk.api.tools.MSDKTools;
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
 * Holds no per-request state; every value that changes between calls travels in the reqInfo,
 * seqID, observerId and methodId arguments.
 */
public class WhatsAppFriend implements IFriend {
  /**
   * The target package both for the install check and for Intent.setPackage, so the intents open
   * only WhatsApp and not a chooser.
   */
  private static final String PACKAGE = "com.whatsapp";
  private static final String MSDK_WHATSAPP_FILE_PROVIDER = ".system.provider";
  /**
   * The name of the storage subdirectory given to IT.getStoragePath, where downloaded images are
   * written before they are sent.
   */
  private static final String MSDKWhatsAppSendTempFile = "WhatsAppSend";
  /**
   * The single fixed file name for every downloaded image, so each network-image send replaces the
   * previous file rather than adding a new one.
   */
  private static final String MSDKWhatsAppSendFileName = "MSDKWhatsAppSendTemp.png";
  private final String WHATSAPP_FRIEND_REPORT_TYPE = "WhatsAppFriend";

  /**
   * Only logs and reports plugin creation with seqID; it sets up no state.
   */
  public WhatsAppFriend(String seqID) {
    MSDKLog.d("[ " + seqID + " ] WhatsAppFriend initialize");
    IT.reportPlugin("5.36.003", WHATSAPP_FRIEND_REPORT_TYPE, "5.36.003", seqID, null);
  }

  @Override
  public boolean isBackendSupported(int platId, int backendChannelID, String seqID) {
    MSDKLog.d("[ " + seqID + " ] WhatsAppFriend" + " isBackendSupported returns false");
    return false;
  }

  @Override
  public boolean needOpenid2Uid(int platId, MSDKFriendReqInfo reqInfo, String seqID) {
    MSDKLog.d("[ " + seqID + " ] WhatsAppFriend" + " needOpenid2Uid returns false");
    return false;
  }

  @Override
  public void addFriend(MSDKFriendReqInfo reqInfo, String seqID, int observerId) {
    MSDKLog.d("[ " + seqID + " ] WhatsApp addFriend is not support");

    MSDKRet retObj = new MSDKRet(214, 7);
    IT.onPluginRetCallback(observerId, retObj, seqID);
  }

  @Override
  public void queryFriends(String openId, int index, int offsetID, boolean needNick, String seqID, String authorization) {
    MSDKLog.d("[ " + seqID + " ] WhatsApp queryFriends support by sever not SDK");

    MSDKFriendRet friendRet = null;
    try {
      friendRet = new MSDKFriendRet(new JSONObject());
      friendRet.retCode = 7;
      friendRet.retMsg = IT.getRetMsg(7);
      friendRet.methodNameID = 213;
    } catch (JSONException e) {
      MSDKLog.e("[ " + seqID + " ] WhatsApp queryFriends json exception, e = " + e.getMessage());
    }

    // The observer id is fixed at 202 because this method receives no observer id from its caller.
    IT.onPluginRetCallback(202, friendRet, seqID);
  }

  @Override
  public void share(final MSDKFriendReqInfo reqInfo, final String seqID, final int observerId) {
    if (reqInfo == null) {
      MSDKRet msdkRet = new MSDKRet(211, 11, 1, "execute MSDKPlatform.initialize() first");
      IT.onPluginRetCallback(observerId, msdkRet, seqID);
      MSDKLog.e("[ " + seqID + " ] WhatsApp share failed, reqInfo is null");
      return;
    }

    MSDKLog.d("[ " + seqID + " ] WhatsApp share with args reqInfo : " + reqInfo.toString() +
      ", observerId : " + observerId);

    Activity activity = MSDKPlatform.getActivity();
    if (activity == null) {
      MSDKRet msdkRet = new MSDKRet(211, 17, 1, "execute MSDKPlatform.initialize() first");
      IT.onPluginRetCallback(observerId, msdkRet, seqID);
      MSDKLog.e("[ " + seqID + " ] WhatsApp share failed, execute MSDKPlatform.initialize() first");
      return;
    }

    // Checked before dispatch so that no intent is built for a package that cannot receive it.
    if (!MSDKTools.isAppInstalled(PACKAGE)) {
      MSDKRet msdkRet = new MSDKRet(211, 15, 1, "need WhatsApp app installed");
      IT.onPluginRetCallback(observerId, msdkRet, seqID);
      MSDKLog.e("[ " + seqID + " ] need WhatsApp app installed");
      return;
    }

    switch (reqInfo.type) {
      // An image path that matches Patterns.WEB_URL is downloaded first; any other value,
      // including null, goes straight to the local path, where an empty imagePath is rejected.
      case 10002:
        if (reqInfo.imagePath != null && Patterns.WEB_URL.matcher(reqInfo.imagePath).matches()) {
          dealNetImg(reqInfo, observerId, seqID, 211);
        } else {
          whatsAppSendLocalMedia(reqInfo, observerId, seqID, 211);
        }
        break;
      case 10000:
      case 10001:
        whatAppSendOrShareText(reqInfo, observerId, seqID, 211);
        break;
      // Video is sent only from a local file. A null mediaPath is let through here so that
      // whatsAppSendLocalMedia rejects it with its own message.
      case 10005:
        if (reqInfo.mediaPath == null || !Patterns.WEB_URL.matcher(reqInfo.mediaPath).matches()) {
          whatsAppSendLocalMedia(reqInfo, observerId, seqID, 211);
        } else {
          MSDKRet msdkRet = new MSDKRet(211, 11, 1, "WhatsApp share video failed, reqInfo.mediaPath is not local");
          IT.onPluginRetCallback(observerId, msdkRet, seqID);
          MSDKLog.e("[ " + seqID + " ] WhatsApp share video failed, reqInfo.mediaPath is not local");
        }
        break;
      // An unknown type is reported with code 7 and retFlag -1, unlike the guard failures above,
      // which use 1.
      default:
        MSDKRet msdkRet = new MSDKRet(211, 7, -1, "share type is not support");
        IT.onPluginRetCallback(observerId, msdkRet, seqID);
        MSDKLog.e("[ " + seqID + " ] WhatsApp share type = " + reqInfo.type + " is not support ");
        break;
    }
    // Runs after every switch branch, including the unsupported-type and remote-video rejections.
    // For the image-download branch it runs before that asynchronous work finishes.
    IT.reportLog(WHATSAPP_FRIEND_REPORT_TYPE, seqID, "{\"method\":\"share\"}");
  }

  @Override
  public void sendMessage(final MSDKFriendReqInfo reqInfo, final String seqID, final int observerId) {
    if (reqInfo == null) {
      MSDKRet msdkRet = new MSDKRet(212, 11, 1, "execute MSDKPlatform.initialize() first");
      IT.onPluginRetCallback(observerId, msdkRet, seqID);
      MSDKLog.e("[ " + seqID + " ] WhatsApp sendMessage failed, reqInfo is null");
      return;
    }

    MSDKLog.d("[ " + seqID + " ] WhatsApp sendMessage with args reqInfo : " + reqInfo.toString() +
      ", observerId : " + observerId);

    Activity activity = MSDKPlatform.getActivity();
    if (activity == null) {
      MSDKRet msdkRet = new MSDKRet(212, 17, 1, "execute MSDKPlatform.initialize() first");
      IT.onPluginRetCallback(observerId, msdkRet, seqID);
      MSDKLog.e("[ " + seqID + " ] WhatsApp sendMessage failed, execute MSDKPlatform.initialize() first");
      return;
    }

    if (!MSDKTools.isAppInstalled(PACKAGE)) {
      MSDKRet msdkRet = new MSDKRet(212, 15, 1, "need WhatsApp app installed");
      IT.onPluginRetCallback(observerId, msdkRet, seqID);
      MSDKLog.e("[ " + seqID + " ] need WhatsApp app installed");
      return;
    }

    switch (reqInfo.type) {
      case 10002:
        if (reqInfo.imagePath != null && Patterns.WEB_URL.matcher(reqInfo.imagePath).matches()) {
          dealNetImg(reqInfo, observerId, seqID, 212);
        } else {
          whatsAppSendLocalMedia(reqInfo, observerId, seqID, 212);
        }
        break;
      case 10000:
      case 10001:
        whatAppSendOrShareText(reqInfo, observerId, seqID, 212);
        break;
      case 10005:
        // The same local-only video rule as in share: a path that matches WEB_URL is reported with
        // code 11, not downloaded.
        if (reqInfo.mediaPath == null || !Patterns.WEB_URL.matcher(reqInfo.mediaPath).matches()) {
          whatsAppSendLocalMedia(reqInfo, observerId, seqID, 212);
        } else {
          MSDKRet msdkRet = new MSDKRet(212, 11, 1, "WhatsApp send video failed, reqInfo.mediaPath is not local");
          IT.onPluginRetCallback(observerId, msdkRet, seqID);
          MSDKLog.e("[ " + seqID + " ] WhatsApp send video failed, reqInfo.mediaPath is not local");
        }
        break;
      default:
        MSDKRet msdkRet = new MSDKRet(212, 7, -1, "sendMessage type is not support");
        IT.onPluginRetCallback(observerId, msdkRet, seqID);
        MSDKLog.e("[ " + seqID + " ] WhatsApp send type = " + reqInfo.type + " is not support ");
        break;
    }
    IT.reportLog(WHATSAPP_FRIEND_REPORT_TYPE, seqID, "{\"method\":\"sendMessage\"}");
  }

  @Override
  public void sendToGameCenter(MSDKFriendReqInfo reqInfo, String seqID, int observerId) {
    MSDKLog.d("[ " + seqID + " ] WhatsApp sendToGameCenter is not support");

    MSDKRet retObj = new MSDKRet(215, 7);
    IT.onPluginRetCallback(observerId, retObj, seqID);
  }

  // Fetches a network image, stores it as a local PNG and sends it as local media.
  public void dealNetImg(final MSDKFriendReqInfo reqInfo, final int observerId,
                                   final String seqID, final int methodId) {
    // The helper is public, so it checks the method id again; an id other than 211 or 212 is only
    // logged, and no callback goes to the observer.
    if (methodId != 212
      && methodId != 211) {
      MSDKLog.e("WhatsAppFriend dealNetImg get error methodId, the methodId is: " + methodId);
      return;
    }

    // The type is checked along with the path because queryBitmap is keyed on imagePath; an empty
    // path would have nothing to fetch or look up.
    if (10002 == reqInfo.type && IT.isEmpty(reqInfo.imagePath)) {
      MSDKRet msdkRet = new MSDKRet(methodId, 11, 1, "WhatsApp send image failed, reqInfo.imagePath is null");
      IT.onPluginRetCallback(observerId, msdkRet, seqID);
      MSDKLog.e("[ " + seqID + " ] WhatsApp send image failed, reqInfo.imagePath is null");
      return;
    }
    MSDKLog.d("[ " + seqID + " ] dealNetImg with args reqInfo : " + reqInfo.toString() +
      ", observerId : " + observerId);

    if (MSDKPlatform.getActivity() == null) {
      MSDKLog.d("[ " + seqID + " ] dealNetImg failed, execute MSDKPlatform.initialize() first!");
      MSDKRet retObj = new MSDKRet(methodId, 17, 1);
      IT.onPluginRetCallback(observerId, retObj, seqID);
      return;
    }

    // Asynchronous: this method returns as soon as the query is queued, and the observer is
    // notified from onNotify or onResult.
    IT.queryBitmap(new MSDKInnerCallback<HashMap<String, Bitmap>>(seqID) {
      @Override
      public void onNotify(HashMap<String, Bitmap> map) {
        // The map is keyed by the requested path, so the bitmap is read with the original
        // reqInfo.imagePath. An empty map, or one without that key, falls to the else branch and
        // is reported with code -1.
        if (!IT.isEmpty(map) && map.get(reqInfo.imagePath) != null) {
          FileOutputStream outputStream = null;
          try {
            Bitmap bitmap = map.get(reqInfo.imagePath);
            File storageDir = IT.getStoragePath(MSDKPlatform.getActivity(), MSDKWhatsAppSendTempFile);

            // If storage has no usable directory, the send stops with code 3 before any file is
            // opened.
            if (storageDir == null || !storageDir.exists()) {
              MSDKLog.e("[ " + seqID + " ] failed to save image : " + reqInfo.imagePath);
              MSDKRet retObj = new MSDKRet(methodId, 3, 1, "failed to save image");
              IT.onPluginRetCallback(observerId, retObj, seqID);
              return;
            }

            File imgFile = new File(storageDir, MSDKWhatsAppSendFileName);
            // The old file is removed first so that a leftover from an earlier send under the same
            // fixed name is never what gets shared.
            if (imgFile.exists()) {
              imgFile.delete();
            }
            outputStream = new FileOutputStream(imgFile);
            // PNG is lossless, so the quality argument of 100 has no effect on the output. A false
            // return means nothing usable was written, and the send stops with code 3.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
              MSDKLog.e("[ " + seqID + " ] failed to save bitmap");
              MSDKRet retObj = new MSDKRet(methodId, 3, 1, "failed to save bitmap");
              IT.onPluginRetCallback(observerId, retObj, seqID);
              return;
            }
            // Overwrites the caller's reqInfo so that whatsAppSendLocalMedia, which reads
            // imagePath, sends the saved copy and not the URL. The request object keeps this local
            // path afterwards.
            reqInfo.imagePath = imgFile.getAbsolutePath();

            whatsAppSendLocalMedia(reqInfo, observerId, seqID, methodId);
          } catch (Exception e) {
            MSDKLog.e("[ " + seqID + " ] file operation catch exception : " + e.getMessage());
            MSDKRet retObj = new MSDKRet(methodId, 3, 1, "catch FileNotFoundException");
            IT.onPluginRetCallback(observerId, retObj, seqID);
          } finally {
            // The stream is closed here on every path, including the early returns above; a close
            // failure is only logged.
            try {
              if (outputStream != null) {
                outputStream.close();
              }
            } catch (Exception e) {
              MSDKLog.e("close output stream error : " + e.getMessage());
            }
          }
        } else {
          MSDKLog.e("[ " + seqID + " ] failed to deal image : " + reqInfo.imagePath);
          MSDKRet retObj = new MSDKRet(methodId, -1, 1, "failed to deal network image");
          IT.onPluginRetCallback(observerId, retObj, seqID);
        }
      }

      @Override
      public void onResult(MSDKRet ret) {
        MSDKLog.d("[ " + seqID + " ] queryBitmap onResult : " + ret.toString());

        ret.methodNameID = methodId;
        IT.onPluginRetCallback(observerId, ret, seqID);
      }
    }, reqInfo.imagePath);
  }

  /**
   * Public, so it checks the method id again; a bad id is only logged and nothing is reported to
   * the observer.
   */
  public void whatAppSendOrShareText(final MSDKFriendReqInfo reqInfo, final int observerId,
                                     final String seqID, final int methodId) {
    if (methodId != 212
      && methodId != 211) {
      MSDKLog.e("WhatsAppFriend whatAppSendOrShareText get error methodId, the methodId is: " + methodId);
      return;
    }

    // Type 10000 carries its text in desc and type 10001 carries it in link; each is required only
    // for its own type.
    if (10000 == reqInfo.type && IT.isEmpty(reqInfo.desc)) {
      MSDKRet msdkRet = new MSDKRet(methodId, 11, 1, "WhatsApp send text failed, reqInfo.desc is null");
      IT.onPluginRetCallback(observerId, msdkRet, seqID);
      MSDKLog.e("[ " + seqID + " ] WhatsApp whatAppSendOrShareText failed, reqInfo.desc is null");
      return;
    }

    if (10001 == reqInfo.type && IT.isEmpty(reqInfo.link)) {
      MSDKRet msdkRet = new MSDKRet(methodId, 11, 1, "WhatsApp send link failed, reqInfo.link is null");
      IT.onPluginRetCallback(observerId, msdkRet, seqID);
      MSDKLog.e("[ " + seqID + " ] WhatsApp whatAppSendOrShareText link failed, reqInfo.link is null");
      return;
    }


    MSDKLog.d("[ " + seqID + " ] whatsAppSendText with args reqInfo : " + reqInfo.toString() +
      ", observerId : " + observerId);

    // text/plain plus setPackage restricts the send to WhatsApp's text handler; EXTRA_TEXT
    // receives desc or link according to the type.
    Intent sendIntent = new Intent(Intent.ACTION_SEND);
    sendIntent.setType("text/plain");
    sendIntent.setPackage(PACKAGE);
    if (10000 == reqInfo.type) {
      sendIntent.putExtra(Intent.EXTRA_TEXT, reqInfo.desc);
    } else if (10001  == reqInfo.type) {
      sendIntent.putExtra(Intent.EXTRA_TEXT, reqInfo.link);
    }

    Activity activity = MSDKPlatform.getActivity();
    // Success (code 0) is reported as soon as startActivity returns, which means the intent was
    // launched, not that the user completed the send.
    if (activity != null) {
      activity.startActivity(sendIntent);
      MSDKLog.d("[ " + seqID + " ] whatsAppSendText success ");
      MSDKRet retObj = new MSDKRet(methodId, 0, 1);
      IT.onPluginRetCallback(observerId, retObj, seqID);
    } else {
      MSDKLog.e("[ " + seqID + " ] whatsAppSendText failed, execute MSDKPlatform.initialize() first!");
      MSDKRet retObj = new MSDKRet(methodId, 17, 1);
      IT.onPluginRetCallback(observerId, retObj, seqID);
    }

  }

  /**
   * Expects reqInfo.imagePath for type 10002 and reqInfo.mediaPath for type 10005 to name an
   * existing local file; every failure is reported with code 11, and a bad method id is only
   * logged.
   */
  public void whatsAppSendLocalMedia(MSDKFriendReqInfo reqInfo, int observerId, String seqID, int methodId) {
    if (212 != methodId
      && 211 != methodId) {
      MSDKLog.e("WhatsAppFriend whatsAppSendLocalMedia get error methodId, the methodId is: " + methodId);
      return;
    }

    if (10002 == reqInfo.type && IT.isEmpty(reqInfo.imagePath)) {
      MSDKRet msdkRet = new MSDKRet(methodId, 11, 1, "WhatsApp send image failed, reqInfo.imagePath is null");
      IT.onPluginRetCallback(observerId, msdkRet, seqID);
      MSDKLog.e("[ " + seqID + " ] WhatsApp whatsAppSendLocalMedia failed, reqInfo.imagePath is null");
      return;
    } else if (10005 == reqInfo.type && IT.isEmpty(reqInfo.mediaPath)) {
      MSDKRet msdkRet = new MSDKRet(methodId, 11, 1, "WhatsApp send video failed, reqInfo.videoPath is null");
      IT.onPluginRetCallback(observerId, msdkRet, seqID);
      MSDKLog.e("[ " + seqID + " ] WhatsApp whatsAppSendLocalMedia failed, reqInfo.mediaPath is null");
      return;
    }

    MSDKLog.d("[ " + seqID + " ] WhatsAppSendLocalMedia with args reqInfo : " + reqInfo.toString() +
      ", observerId : " + observerId + ", methodID : " + methodId);

    Intent sendIntent = new Intent(Intent.ACTION_SEND);
    // Without this flag WhatsApp could not open the content uri placed in EXTRA_STREAM.
    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    sendIntent.setPackage(PACKAGE);

    // Stays empty for any type other than 10002 or 10005; new File("") does not exist, so such a
    // request stops at the existence check below.
    String localMediaPath = "";
    if (10002 == reqInfo.type) {
      sendIntent.setType("image/*");
      localMediaPath = reqInfo.imagePath;
    } else if (10005 == reqInfo.type) {
      sendIntent.setType("video/*");
      localMediaPath = reqInfo.mediaPath;
    }

    File localMediaFile = new File(localMediaPath);
    // The file must already be on disk; FileProvider can only map an existing path, and a missing
    // file is reported here with its absolute path.
    if (!localMediaFile.exists()) {
      MSDKLog.e("[ " + seqID + " ] WhatsAppSendMedia failed, imagePath : " +
        localMediaFile.getAbsolutePath() + " is not exist");
      MSDKRet retObj = new MSDKRet(methodId, 11, 1, "localMediaFile is not exist");
      IT.onPluginRetCallback(observerId, retObj, seqID);
      return;
    }

    // The authority is the host app's package name plus ".system.provider". For example,
    // "com.example.game" gives "com.example.game.system.provider". It has to match a FileProvider
    // declared by the host app, or getUriForFile throws IllegalArgumentException, as it does for a
    // file outside that provider's paths; that is reported as a null uri.
    String providerAuth = MSDKPlatform.getActivity().getApplication().getPackageName() + MSDK_WHATSAPP_FILE_PROVIDER;
    MSDKLog.d("[ " + seqID + " ] providerAuth path : " + providerAuth);
    Uri uri = null;
    try {
      uri = FileProvider.getUriForFile(MSDKPlatform.getActivity(), providerAuth, localMediaFile);
    } catch (IllegalArgumentException e) {
      MSDKLog.e("[ " + seqID + " ] getUriForFile failed : " + e.getMessage());
    }
    // A null uri, whether from the caught exception or otherwise, stops the send before any intent
    // is started.
    if (null == uri) {
      MSDKLog.e("[ " + seqID + " ] WhatsAppSendMedia failed, uri is null");
      MSDKRet retObj = new MSDKRet(methodId, 11, 1, "uri is null");
      IT.onPluginRetCallback(observerId, retObj, seqID);
      return;
    }
    MSDKLog.d("[ " + seqID + " ] localMediaPath is : " + localMediaPath + " and uri is : " + uri);

    // The content uri, not a file path, is what WhatsApp receives, which is why the read-grant
    // flag was added above.
    sendIntent.putExtra(Intent.EXTRA_STREAM, uri);

    Activity activity = MSDKPlatform.getActivity();
    // The activity is read again here; as with text sends, code 0 means only that the intent was
    // started.
    if (activity != null) {
      activity.startActivity(sendIntent);
      MSDKLog.d("[ " + seqID + " ] WhatsAppSendMedia success ");
      MSDKRet retObj = new MSDKRet(methodId, 0, 1);
      IT.onPluginRetCallback(observerId, retObj, seqID);
    } else {
      MSDKLog.e("[ " + seqID + " ] WhatsAppSendMedia failed, execute MSDKPlatform.initialize() first!");
      MSDKRet retObj = new MSDKRet(methodId, 17, 1);
      IT.onPluginRetCallback(observerId, retObj, seqID);
    }
  }
}
