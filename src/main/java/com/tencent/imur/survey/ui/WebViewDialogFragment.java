/*
 * Shows a prebuilt root view in a borderless, centred dialog whose size keeps a fixed aspect ratio
 * and is recomputed on every resume and configuration change. newInstance stores the root view,
 * the height ratio and the full-screen flag. onCreateView returns that view and, in full-screen
 * mode, shows the dialog early so the navigation bar can be hidden before the window takes focus.
 * onActivityResult forwards results to the chrome client given through setClient. Once resumed,
 * the dialog cannot be cancelled.
 */
package com.tencent.imur.survey.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.imur.survey.utils.IMurConfig;
import com.tencent.imur.survey.utils.IMurLog;
import com.tencent.imur.survey.utils.NavigationBarUtil;
import com.tencent.imur.survey.webview.IMurWebChromeClient;

public class WebViewDialogFragment extends DialogFragment {

    private static final String TAG = "WebViewDialogFragment";
    /**
     * Held only in memory and never saved.
     */
    private View mRootView;
    /**
     * A fraction of screen height in (0, 1]. newInstance replaces any other value with 0.85.
     */
    private double heightRatio;
    private IMurWebChromeClient client;
    private boolean mFullScreen;

    /**
     * The size keeps a 1.74:1 width-to-height ratio. Height is heightRatio of the screen unless
     * the screen is narrower than 1.74:1, in which case width is 70% of the screen. 2400x1080 at
     * 0.85 gives 1597x918. 1080x2400 gives 756x434.
     */
    private void configWindowSize() {
        Dialog fragmentDialog = getDialog();
        if (fragmentDialog == null) {
            return;
        }

        Window window = fragmentDialog.getWindow();
        if (window == null) {
            return;
        }

        // Reapplied on every resize, not only when the dialog is first shown.
        if (mFullScreen) {
            NavigationBarUtil.hideNavigationBar(window);
        }

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.CENTER);
        // The mask alpha sets how strongly the activity behind is dimmed; 0 leaves it undimmed.
        if(IMurConfig.enableMask()){
            window.setDimAmount((float) IMurConfig.getMaskAlpha());
        }else{
            window.setDimAmount(0);
        }
        // 0 turns off the window's enter and exit animations.
        window.setWindowAnimations(0);

        float screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        float screenHeight = this.getResources().getDisplayMetrics().heightPixels;
        double ratio = 1.74;
        int requiredHeight =(int)(screenHeight * heightRatio);
        int requiredWidth = (int) (requiredHeight * ratio);

        if (screenWidth / screenHeight < ratio) {
            requiredWidth = (int) (screenWidth * 0.70);
            requiredHeight = (int) (requiredWidth / ratio);
            IMurLog.d(TAG,"width is out of 70% screen width" + requiredHeight +", "+requiredWidth);
        }

        window.setLayout(requiredWidth, requiredHeight);
    }

    public static WebViewDialogFragment newInstance(View rootView, double heightRatio, boolean fullScreen) {
        WebViewDialogFragment dialog = new WebViewDialogFragment();
        dialog.mRootView = rootView;
        dialog.heightRatio = heightRatio;
        dialog.mFullScreen = fullScreen;
        // For example, 1.2 or 0 become 0.85, while exactly 1 is kept.
        if (heightRatio <= 0 || heightRatio > 1) {
            dialog.heightRatio = 0.85;
        }
        return dialog;
    }

    /**
     * A fragment that the system recreates comes back without its root view, which no saved state
     * can carry, so it closes instead of showing an empty window.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mRootView == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // If setClient was never called, the NullPointerException is caught and logged and the
            // result is dropped.
            client.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            IMurLog.e(TAG, e);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        configWindowSize();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Dialog dialog = getDialog();

        if (dialog != null) {
            // The no-title feature has to be requested before the dialog's content is set, which
            // DialogFragment does after onCreateView returns.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        Window window = dialog.getWindow();

        if (window == null) {
            return mRootView;
        }
        //硬件加速
        window.setFlags(
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        );

        // The show() call sits between setNotFocusable and clearNotFocusable, with
        // hideNavigationBar right after show(). Keep this order. On failure the root view is
        // still returned.
        if (mFullScreen) {
            try {
                NavigationBarUtil.setNotFocusable(window);
                NavigationBarUtil.setTransparentSystemBar(window);
                dialog.show();
                NavigationBarUtil.hideNavigationBar(window);
                NavigationBarUtil.clearNotFocusable(window);
            } catch (Exception e) {
                IMurLog.e(TAG, "show dialog fullscreen type fail: " + e.getMessage());
            }
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        configWindowSize();
        // Applied on each resume, so the back key and outside touches never dismiss the dialog.
        this.setCancelable(false);
    }

    public void setClient(IMurWebChromeClient client) {
        this.client = client;
    }

    /**
     * Replaces the view that onCreateView returns, so it has to be called before the dialog is
     * shown.
     */
    public void setRootView(View rootView) {
        this.mRootView = rootView;
    }
}
