/*
 * Drives the survey dialog end to end under Robolectric. Each test sets a JSON config, opens a
 * survey through IMurSurveyAdapter and runs the main looper. It then inspects the latest dialog
 * and the system WebView wrapped inside it. The helpers share the dialog field, which open sets
 * and find, systemWebView and errorView read, so open must come first. Tests call the WebView
 * client callbacks by hand and advance the looper clock to check the loading view, the error view,
 * the 20 s load timeout, URL building, caching, outside links and the file chooser.
 */
package com.tencent.imur.survey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.widget.Button;
import android.widget.TextView;

import com.evrivel.ue4.GameActivity;
import com.evrivel.ue4.R;
import com.sun.net.httpserver.HttpServer;
import com.tencent.imur.survey.ui.LoadingView;
import com.tencent.imur.survey.webview.IMurWebChromeClient;
import com.tencent.imur.survey.webview.IMurWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class SurveyTest {
    private GameActivity activity;
    private Dialog dialog;

    @Before
    public void start() {
        // Each test starts with a fully created GameActivity; the cache and file chooser tests
        // read the intents it started through shadowOf(activity).
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Resets the config so that a value set by an earlier test's open does not carry over.
        IMurSurveyAdapter.setSurveyConfig("{}");
    }

    @After
    public void close() {
        // Closes any survey still open and runs the queued dismissal, so the next test's
        // getLatestDialog and fragment lookups start from a closed dialog.
        IMurSurveyAdapter.closeSurvey();
        idle();
    }

    private static void idle() {
        // Under Robolectric's paused looper, work that the survey code posts to the main thread
        // runs only here, so every open and close is followed by idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void open(String config, String sid, String arg) {
        IMurSurveyAdapter.setSurveyConfig(config);
        IMurSurveyAdapter.openSurvey(sid, arg);
        idle();
        // Takes the newest dialog Robolectric has seen; if opening showed none, this is an older
        // dialog or null.
        dialog = ShadowDialog.getLatestDialog();
    }

    private <T extends View> T find(Class<T> type) {
        return find(dialog.getWindow().getDecorView(), type);
    }

    /**
     * Depth-first search that checks the view itself before its children, in child order, and
     * returns the first match or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private android.webkit.WebView systemWebView() {
        // The IMurWebView holds the platform WebView as its first child. The shadow of that child
        // records the loaded URLs, the clients and the reloads.
        return (android.webkit.WebView) find(IMurWebView.class).getChildAt(0);
    }

    private View errorView() {
        // The error panel is reached as the parent of its tip text, since no id of its own is used
        // for it.
        return (View) dialog.findViewById(R.id.imur_web_tip_text).getParent();
    }

    /**
     * Minimal request in which only the URL and the main-frame flag vary, the two things the error
     * and cache paths below branch on.
     */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void openSurveyShowsDialogLoadingUrlUntilPageFinishes() {
        open("{\"surveyEnv\":\"test\"}", "S100", "?uid=7");

        assertTrue(dialog.isShowing());
        ShadowWebView web = shadowOf(systemWebView());
        // Worked case: env test selects the test host and sid S100 comes first. The leading ? of
        // ?uid=7 is replaced, so the arg joins as &uid=7.
        assertEquals("https://test.survey.example/ingame/?sid=S100&uid=7", web.getLastLoadedUrl());
        assertEquals(View.VISIBLE, find(LoadingView.class).getVisibility());
        assertEquals(View.INVISIBLE, errorView().getVisibility());

        // Calling the client by hand stands in for the page finishing, which must hide the loading
        // view.
        web.getWebViewClient().onPageFinished(systemWebView(), web.getLastLoadedUrl());
        assertEquals(View.INVISIBLE, find(LoadingView.class).getVisibility());

        IMurSurveyAdapter.closeSurvey();
        idle();
        assertFalse(dialog.isShowing());
        // Closing must both dismiss the dialog and destroy the WebView.
        assertTrue(web.wasDestroyCalled());
    }

    @Test
    public void urlFollowsEnvironmentAndNormalisesArg() {
        // Rows are config, arg and expected URL. No env gives the default host and oversea the
        // global one. An arg without a leading & gains one, an arg with one keeps a single &, and
        // an empty arg adds nothing after the sid.
        String[][] cases = {
                {"{}", "a=1", "https://survey.example/ingame/?sid=S&a=1"},
                {"{\"surveyEnv\":\"oversea\"}", "&a=1", "https://global.survey.example/ingame/?sid=S&a=1"},
                {"{\"surveyEnv\":\"test\"}", "", "https://test.survey.example/ingame/?sid=S"},
        };
        for (String[] c : cases) {
            open(c[0], "S", c[1]);
            assertEquals(c[2], shadowOf(systemWebView()).getLastLoadedUrl());
            IMurSurveyAdapter.closeSurvey();
            idle();
        }
        // An empty sid opens nothing, so the latest dialog is still the one closed in the last
        // loop pass, and it is not showing.
        IMurSurveyAdapter.openSurvey("", "a=1");
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void mainFrameErrorShowsErrorViewWhoseButtonsReloadAndClose() {
        open("{\"primaryColor\":\"#FF0000FF\"}", "S1", null);
        android.webkit.WebView web = systemWebView();
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "offline"; }
        };

        // An error on a resource that is not the main frame, such as an image, must leave the
        // error view hidden.
        client.onReceivedError(web, request("https://survey.example/logo.png", false), error);
        assertEquals(View.INVISIBLE, errorView().getVisibility());

        client.onReceivedError(web, request("https://survey.example/ingame/", true), error);
        assertEquals(View.VISIBLE, errorView().getVisibility());
        assertEquals("The survey could not be loaded",
                ((TextView) dialog.findViewById(R.id.imur_web_tip_text)).getText().toString());
        Button refresh = dialog.findViewById(R.id.imur_web_refresh_btn);
        assertEquals("Refresh", refresh.getText().toString());
        // The test expects the config colour read as RRGGBBAA: #FF0000FF gives red FF, green 00,
        // blue 00 and alpha FF. As an ARGB int that is 0xFFFF0000, not the blue that
        // Color.parseColor's AARRGGBB reading would give.
        assertEquals(0xFFFF0000, ((GradientDrawable) refresh.getBackground()).getColor().getDefaultColor());

        // Refresh must hide the error, show the loading view again and reload the same WebView
        // exactly once rather than load a new URL.
        refresh.performClick();
        assertEquals(View.INVISIBLE, errorView().getVisibility());
        assertEquals(View.VISIBLE, find(LoadingView.class).getVisibility());
        assertEquals(1, shadowOf(web).getReloadInvocations());

        // No onPageFinished follows the reload, so after 21 s the 20 s load timeout must have
        // shown the error view again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals("no page in 20 s", View.VISIBLE, errorView().getVisibility());

        // The close button ends the survey the way closeSurvey does, and the dismissal runs on
        // idle.
        dialog.findViewById(R.id.imur_web_close_btn).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void earlierTickerNeverCoversALoadedPage() {
        open("{}", "S4", null);
        android.webkit.WebView web = systemWebView();
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        client.onReceivedError(web, request("https://survey.example/ingame/", true), new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "offline"; }
        });
        // Timeline: the first load starts at 0 s, the refresh comes at 5 s and the page finishes
        // right after. Idling 16 s more reaches 21 s, past the 20 s mark of the first load's
        // timer, which must not bring the error back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        dialog.findViewById(R.id.imur_web_refresh_btn).performClick();
        client.onPageFinished(web, "https://survey.example/ingame/");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals("retry loaded", View.INVISIBLE, errorView().getVisibility());

        IMurSurveyAdapter.closeSurvey();
        idle();
        // The same check across surveys: S5's timer starts when it opens and S5 closes at 5 s. S6
        // then finishes loading at once, and 16 s later S5's 20 s mark has passed without covering
        // S6.
        open("{}", "S5", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        IMurSurveyAdapter.closeSurvey();
        idle();
        open("{}", "S6", null);
        shadowOf(systemWebView()).getWebViewClient().onPageFinished(systemWebView(), "https://survey.example/ingame/");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals("next survey loaded", View.INVISIBLE, errorView().getVisibility());
    }

    @Test
    public void recreatedActivityDropsTheSurveyDialogItCannotRebuild() {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        open("{}", "S7", null);
        controller.recreate();
        idle();
        Dialog restored = ShadowDialog.getLatestDialog();
        // Either no new dialog was made during recreation, so the latest is still the old one, or
        // the dialog restored with the fragment is not showing.
        assertTrue(restored == dialog || !restored.isShowing());
        // The new activity must hold no survey fragment under the tag that the file chooser test
        // also uses to find it.
        assertNull(controller.get().getFragmentManager().findFragmentByTag("IMur Survey"));
    }

    @Test
    public void cacheServesStaticFilesAfterOneDownloadAndLinksOpenOutside() throws Exception {
        AtomicInteger downloads = new AtomicInteger();
        // Port 0 lets the system pick a free port; the handler counts each request that reaches
        // the server.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            downloads.incrementAndGet();
            byte[] body = "var survey = 1;".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            open("{\"enableCache\":true}", "S2", null);
            android.webkit.WebView web = systemWebView();
            android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
            String script = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.js";

            // Two requests for the same script must return the same bytes, with the MIME type
            // taken from the .js extension.
            for (int i = 0; i < 2; i++) {
                WebResourceResponse response = client.shouldInterceptRequest(web, request(script, false));
                assertEquals("text/javascript", response.getMimeType());
                assertArrayEquals("var survey = 1;".getBytes(), response.getData().readAllBytes());
            }
            // A single hit on the server shows that the second response came from the cache.
            assertEquals(1, downloads.get());
            // Main-frame pages are not intercepted. The null return lets the WebView fetch them
            // itself, and the server count stays at 1.
            assertNull(client.shouldInterceptRequest(web, request(script.replace("app.js", "page.html"), true)));
            assertEquals(1, downloads.get());

            // A link to another site returns true, keeping it out of the survey WebView, and is
            // handed to an ACTION_VIEW intent started from the activity.
            assertTrue(client.shouldOverrideUrlLoading(web, "https://game.example/rules"));
            Intent outside = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, outside.getAction());
            assertEquals("https://game.example/rules", outside.getDataString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void fileChooserResultComesBackThroughTheDialog() {
        open("{}", "S3", null);
        android.webkit.WebView web = systemWebView();
        // One-element arrays let the lambdas below write results back, because captured locals
        // must be effectively final.
        Uri[][] picked = {null};
        boolean[] answered = {false};
        Intent picker = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return picker; }
        };

        // Returning true claims the chooser, and the picker intent from createIntent is started
        // for a result.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, value -> {
            answered[0] = true;
            picked[0] = value;
        }, params));
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        // The result comes back through the survey's dialog fragment, found by its tag, so the
        // test calls onActivityResult on it directly with the chooser request code.
        DialogFragment fragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag("IMur Survey");
        Uri photo = Uri.parse("content://media/external/images/media/5");
        fragment.onActivityResult(IMurWebChromeClient.FILE_CHOOSER_REQUEST_CODE, Activity.RESULT_OK, new Intent().setData(photo));
        assertArrayEquals(new Uri[]{photo}, picked[0]);

        // The flag is reset so that a cancel can be told apart. It must still call back, with
        // null, and leave the dialog in place.
        answered[0] = false;
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, value -> {
            answered[0] = true;
            picked[0] = value;
        }, params);
        fragment.onActivityResult(IMurWebChromeClient.FILE_CHOOSER_REQUEST_CODE, Activity.RESULT_CANCELED, null);
        assertTrue(answered[0]);
        assertNull(picked[0]);
        assertNotNull(fragment.getDialog());
    }
}
