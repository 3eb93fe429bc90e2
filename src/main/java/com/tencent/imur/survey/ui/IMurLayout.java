/*
 * Builds one RelativeLayout that stacks three children: the web view at full size, a 45dp
 * LoadingView in the centre, and a full-size error panel inflated from resources. Later children
 * draw above earlier ones. The constructor's order is required: initLayout creates the container,
 * initView adds the children and hides the error panel, and initEvent wires the panel's buttons to
 * WebViewManager close and reload, which needs errorView to already exist. The public methods only
 * toggle visibility or the spinner, and getView hands out the container for display.
 */
package com.tencent.imur.survey.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.imur.survey.utils.IMurConfig;
import com.tencent.imur.survey.utils.IMurLog;
import com.tencent.imur.survey.utils.Res;
import com.tencent.imur.survey.webview.IMurWebView;
import com.tencent.imur.survey.webview.WebViewManager;

public class IMurLayout {
    private static final String TAG = "IMurLayout";
    private Activity activity;
    private IMurWebView webView;
    private RelativeLayout layout;
    private LoadingView loadingView;
    private View errorView;

    public IMurLayout(Activity activity, IMurWebView view) {
        this.activity = activity;
        this.webView = view;
        this.initLayout();
        this.initView();
        this.initEvent();
        this.showLoading();
    }

    /**
     * Rounds to the nearest pixel. At density 2.75, 45dp gives 45*2.75+0.5 = 124.25, which the
     * cast makes 124.
     */
    private int dp2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Runs after initView because errorView is only assigned there. If it is still null, the
     * exception is caught and logged and both buttons stay unwired.
     */
    private void initEvent() {
        try {
            Button closeBtn = errorView.findViewById(Res.getId(activity, "imur_web_close_btn"));
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    WebViewManager.close();
                }
            });
            Button refreshBtn = errorView.findViewById(Res.getId(activity, "imur_web_refresh_btn"));
            refreshBtn.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    WebViewManager.reload();
                }
            });
        } catch (Exception e) {
            IMurLog.e(TAG, e);
        }
    }

    private void initLayout() {
        try {
            layout = new RelativeLayout(activity);
        } catch (Exception e) {
            IMurLog.e(TAG, e);
        }
    }

    /**
     * One try covers every step, so if any step throws, the children after it are not added and
     * the fields they set keep their previous values.
     */
    private void initView() {
        try {
            RelativeLayout.LayoutParams layoutParams;
            //webview
            layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            );
            // A transparent background lets the transparent dialog window show through until the
            // page paints.
            webView.setBackgroundColor(Color.TRANSPARENT);
            layout.addView(webView, layoutParams);

            //loading
            loadingView = new LoadingView(this.activity);
            layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );
            layoutParams.width = dp2px(this.activity, 45);
            layoutParams.height = dp2px(this.activity, 45);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            loadingView.setColor(IMurConfig.getLoadingColor());
            layout.addView(loadingView, layoutParams);

            //error
            errorView = LayoutInflater.from(activity).inflate(Res.getLayoutId(activity, "imur_survey_error_tips"), null);
            errorView.setBackgroundColor(IMurConfig.getBackgroundColor());

            int primaryColor = IMurConfig.getPrimaryColor();
            Button closeBtn = errorView.findViewById(Res.getId(activity, "imur_web_close_btn"));
            // The cast requires the button background to be a GradientDrawable. If it is not, the
            // ClassCastException skips the rest of this setup, including hiding the panel.
            GradientDrawable closeBackground = (GradientDrawable) closeBtn.getBackground();
            closeBackground.setColor(primaryColor);

            Button refreshBtn = errorView.findViewById(Res.getId(activity, "imur_web_refresh_btn"));
            GradientDrawable refreshBackground = (GradientDrawable) refreshBtn.getBackground();
            refreshBackground.setColor(primaryColor);

            closeBtn.setText(Res.getStringId(activity, "imur_webview_close_text"));
            refreshBtn.setText(Res.getStringId(activity, "imur_webview_refresh_text"));

            TextView tv = errorView.findViewById(Res.getId(activity, "imur_web_tip_text"));
            tv.setText(Res.getStringId(activity, "imur_webview_loading_failed_text"));

            layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            );
            layout.addView(errorView, layoutParams);
            // The panel starts INVISIBLE rather than GONE, so it keeps its full-size place above
            // the others but draws nothing and takes no touches.
            this.closeError();
        } catch (Exception e) {
            IMurLog.e(TAG, e);
        }
    }

    public void closeError() {
        errorView.setVisibility(View.INVISIBLE);
    }

    /**
     * Stopping also hides the spinner, as LoadingView.stop does.
     */
    public void closeLoading() {
        try {
            loadingView.stop();
        } catch (Exception e) {
            IMurLog.e(TAG, e);
        }
    }

    public void closeWebView() {
        webView.setVisibility(View.INVISIBLE);
    }

    public ViewGroup getView() {
        return layout;
    }

    public void showError() {
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Restarting reuses the same animator and makes the spinner visible again.
     */
    public void showLoading() {
        try {
            loadingView.start();
        } catch (Exception e) {
            IMurLog.e(TAG, e);
        }
    }

    public void showWebView() {
        webView.setVisibility(View.VISIBLE);
    }
}
