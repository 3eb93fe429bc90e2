/*
 * Robolectric tests for the SystemFriend and WhatsAppFriend share plugins. Each call's outcome
 * reaches the observer lambda set in start, which appends its observer id and result to two lists;
 * result polls the main looper until one appears, and assertRet checks its method id and code.
 * Started intents are taken from the activity's shadow, and stream URIs are read back through the
 * app's provider. A local HTTP server serves one PNG so network image downloads can succeed, or
 * fail with a 404. The 10000, 10001, 10002 and 10005 requests are covered, along with download
 * paths and error codes.
 */
package com.tencent.gcloud.msdk.friend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.evrivel.ue4.GameActivity;
import com.sun.net.httpserver.HttpServer;
import com.tencent.gcloud.msdk.api.MSDKPlatform;
import com.tencent.gcloud.msdk.api.MSDKRet;
import com.tencent.gcloud.msdk.api.friend.MSDKFriendReqInfo;
import com.tencent.gcloud.msdk.tools.IT;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SharePluginsTest {
    /**
     * Observer id passed to every call; the queryFriends check expects 202 instead.
     */
    private static final int OBSERVER = 201;
    private final List<MSDKRet> results = new ArrayList<>();
    private final List<Integer> observers = new ArrayList<>();
    private GameActivity activity;
    private HttpServer server;

    @Before
    public void start() throws Exception {
        // GameActivityTest shows that building GameActivity makes it MSDKPlatform's activity, and
        // the started intents are read back from it.
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        IT.setRetObserver((observerId, ret, seqID) -> {
            observers.add(observerId);
            results.add(ret);
        });
        // Real PNG bytes from the app's resources, so a downloaded image is a valid picture.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/ic_launcher.png"));
        // Port 0 lets the system choose a free port; url reads the chosen one back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/hero.png");
            // Only /hero.png is served; any other path gets 404 with length -1, which in
            // HttpServer means no response body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? png.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (found) out.write(png);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
        IT.setRetObserver(null);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private static MSDKFriendReqInfo req(int type) {
        MSDKFriendReqInfo info = new MSDKFriendReqInfo();
        info.type = type;
        info.title = "Share";
        return info;
    }

    private File file(String name) throws Exception {
        return file(activity.getFilesDir(), name);
    }

    private static File file(File dir, String name) throws Exception {
        File file = new File(dir, name);
        Files.write(file.toPath(), new byte[]{9, 8, 7});
        return file;
    }

    private MSDKRet result() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Poll for up to ten seconds, idling the main looper on each round so work posted to it
        // runs and can deliver a result.
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Removing the head consumes results in order; if none came in time, remove(0) throws and
        // the test fails rather than hanging.
        return results.remove(0);
    }

    private void assertRet(int method, int code) throws InterruptedException {
        MSDKRet ret = result();
        // ret.toString() is the failure message, so a mismatch shows the whole result.
        assertEquals(ret.toString(), method, ret.methodNameID);
        assertEquals(ret.toString(), code, ret.retCode);
    }

    /** The shared intent, taken out of the chooser. */
    private Intent chosen() {
        // getNextStartedActivity pops the next started intent, so each call sees a new one and
        // null once all are taken.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    }

    private byte[] read(Uri uri) throws Exception {
        // Stream URIs must come from the app's own provider authority; they are then read back in
        // full.
        assertEquals("com.evrivel.ue4.system.provider", uri.getAuthority());
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void systemShareOpensChooserForEachType() throws Exception {
        MSDKFriendReqInfo text = req(10000);
        text.desc = "Join my raid";
        new SystemFriend("s1").share(text, "s1", OBSERVER);
        // A request typed 10000 with only desc is expected as plain text in EXTRA_TEXT.
        assertRet(211, 0);
        Intent sent = chosen();
        assertEquals("text/plain", sent.getType());
        assertEquals("Join my raid", sent.getStringExtra(Intent.EXTRA_TEXT));

        MSDKFriendReqInfo link = req(10001);
        link.link = "https://game.example/invite";
        new SystemFriend("s2").share(link, "s2", OBSERVER);
        assertRet(211, 0);
        assertEquals("https://game.example/invite", chosen().getStringExtra(Intent.EXTRA_TEXT));

        MSDKFriendReqInfo image = req(10002);
        image.imagePath = file("shot.png").getPath();
        new SystemFriend("s3").share(image, "s3", OBSERVER);
        assertRet(211, 0);
        sent = chosen();
        assertEquals("image/*", sent.getType());
        // The bytes read back are the three written by file, so the URI points at that file.
        assertArrayEquals(new byte[]{9, 8, 7}, read(sent.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class)));

        MSDKFriendReqInfo video = req(10005);
        video.mediaPath = file("clip.mp4").getPath();
        new SystemFriend("s4").share(video, "s4", OBSERVER);
        assertRet(211, 0);
        sent = chosen();
        assertEquals("video/*", sent.getType());
        assertTrue(sent.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class).getPath().endsWith("/clip.mp4"));
    }

    @Test
    public void systemShareDownloadsNetworkImage() throws Exception {
        MSDKFriendReqInfo image = req(10002);
        image.imagePath = url("/hero.png");
        new SystemFriend("n1").share(image, "n1", OBSERVER);

        assertRet(211, 0);
        Uri stream = chosen().getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        // The download is expected to be saved under the files directory's system-share folder
        // with a fixed temp name.
        assertEquals("/files/system-share/MSDKSystmShareTemp.png", stream.getPath());
        assertTrue(read(stream).length > 0);

        MSDKFriendReqInfo missing = req(10002);
        missing.imagePath = url("/gone.png");
        new SystemFriend("n2").share(missing, "n2", OBSERVER);
        // A 404 for the image gives code 3 and starts nothing.
        assertRet(211, 3);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void systemShareReportsCheckedErrors() throws Exception {
        SystemFriend friend = new SystemFriend("e");
        friend.share(null, "e1", OBSERVER);
        // A null request, a text request without desc and an image path that does not exist each
        // give code 11.
        assertRet(211, 11);

        friend.share(req(10000), "e2", OBSERVER);
        assertRet(211, 11);

        MSDKFriendReqInfo absent = req(10002);
        absent.imagePath = new File(activity.getFilesDir(), "none.png").getPath();
        friend.share(absent, "e3", OBSERVER);
        assertRet(211, 11);

        friend.share(req(10009), "e4", OBSERVER);
        // An unhandled type such as 10009 gives code 7.
        assertRet(211, 7);

        MSDKFriendReqInfo unserved = req(10002);
        unserved.imagePath = file(activity.getCacheDir(), "shot.png").getPath();
        friend.share(unserved, "e6", OBSERVER);
        // Files that exist but sit in the cache directory are refused with code 11, for images and
        // videos alike.
        assertRet(211, 11);
        unserved = req(10005);
        unserved.mediaPath = file(activity.getCacheDir(), "clip.mp4").getPath();
        friend.share(unserved, "e7", OBSERVER);
        assertRet(211, 11);

        // Done last so the null initialization does not affect the earlier calls in this test.
        MSDKPlatform.initialize(null);
        MSDKFriendReqInfo text = req(10000);
        text.desc = "hi";
        friend.share(text, "e5", OBSERVER);
        assertRet(211, 17);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void systemFriendReportsUnsupportedCalls() throws Exception {
        SystemFriend friend = new SystemFriend("u");
        friend.addFriend(req(10000), "u1", OBSERVER);
        // Each unsupported call is expected to answer code 7 under its own method id: addFriend
        // 214, sendMessage 212, sendToGameCenter 215, queryFriends 213.
        assertRet(214, 7);
        friend.sendMessage(req(10000), "u2", OBSERVER);
        assertRet(212, 7);
        friend.sendToGameCenter(req(10000), "u3", OBSERVER);
        assertRet(215, 7);
        // Clear so the first recorded observer id belongs to queryFriends, which takes no observer
        // id and is expected to report under 202.
        observers.clear();
        friend.queryFriends("game", 1, 0, false, "u4", "d");
        assertRet(213, 7);
        assertEquals(202, (int) observers.get(0));
    }

    private void installWhatsApp() {
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Registering a package named com.whatsapp in the shadow PackageManager makes the plugin
        // find it installed.
        shadowOf(activity.getPackageManager()).installPackage(whatsApp);
    }

    private Intent sentToWhatsApp() {
        // Unlike SystemFriend, these intents go straight to the com.whatsapp package with
        // ACTION_SEND, not through a chooser.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        return sent;
    }

    @Test
    public void whatsAppSharesAndSendsEachType() throws Exception {
        installWhatsApp();
        WhatsAppFriend friend = new WhatsAppFriend("w");

        MSDKFriendReqInfo text = req(10000);
        text.desc = "Join my raid";
        friend.share(text, "w1", OBSERVER);
        assertRet(211, 0);
        assertEquals("Join my raid", sentToWhatsApp().getStringExtra(Intent.EXTRA_TEXT));

        MSDKFriendReqInfo link = req(10001);
        link.link = "https://game.example/invite";
        // sendMessage handles the same types as share but reports under method id 212.
        friend.sendMessage(link, "w2", OBSERVER);
        assertRet(212, 0);
        assertEquals("https://game.example/invite", sentToWhatsApp().getStringExtra(Intent.EXTRA_TEXT));

        MSDKFriendReqInfo image = req(10002);
        image.imagePath = file("shot.png").getPath();
        friend.share(image, "w3", OBSERVER);
        assertRet(211, 0);
        Intent sent = sentToWhatsApp();
        assertEquals("image/*", sent.getType());
        assertArrayEquals(new byte[]{9, 8, 7}, read(sent.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class)));

        MSDKFriendReqInfo video = req(10005);
        video.mediaPath = file("clip.mp4").getPath();
        friend.sendMessage(video, "w4", OBSERVER);
        assertRet(212, 0);
        assertEquals("video/*", sentToWhatsApp().getType());

        MSDKFriendReqInfo net = req(10002);
        net.imagePath = url("/hero.png");
        friend.sendMessage(net, "w5", OBSERVER);
        assertRet(212, 0);
        Uri stream = sentToWhatsApp().getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        // Network images are saved under a WhatsAppSend folder with their own fixed temp name.
        assertEquals("/files/WhatsAppSend/MSDKWhatsAppSendTemp.png", stream.getPath());
    }

    @Test
    public void whatsAppReportsErrors() throws Exception {
        WhatsAppFriend friend = new WhatsAppFriend("x");
        MSDKFriendReqInfo text = req(10000);
        text.desc = "hi";
        friend.share(text, "x1", OBSERVER);
        // Before the package is installed, a valid share gets code 15.
        assertRet(211, 15);

        installWhatsApp();
        MSDKFriendReqInfo video = req(10005);
        video.mediaPath = url("/clip.mp4");
        friend.share(video, "x2", OBSERVER);
        // A network URL as a video path is refused with code 11, while a network image succeeds.
        assertRet(211, 11);

        friend.sendMessage(req(10009), "x3", OBSERVER);
        assertRet(212, 7);

        MSDKFriendReqInfo unserved = req(10002);
        unserved.imagePath = file(activity.getCacheDir(), "shot.png").getPath();
        friend.share(unserved, "x5", OBSERVER);
        assertRet(211, 11);

        friend.whatsAppSendLocalMedia(text, OBSERVER, "x4", 213);
        // Every earlier result was consumed, so an empty list shows whatsAppSendLocalMedia with a
        // text request reported nothing and started nothing.
        assertTrue(results.isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
