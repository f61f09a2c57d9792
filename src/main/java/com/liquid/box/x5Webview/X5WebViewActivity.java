/*
 * Builds its layout in code: a column of a 48dp title bar and a WebView taking the remaining
 * height. startWebViewActivity packs the extras that onCreate reads; back first walks the
 * WebView's own history before closing, and onDestroy releases the WebView.
 */
package com.liquid.box.x5Webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.DensityUtil;

/**
 * Shows a web page on a WebView under a title bar. Extras: "url" the page, "title" the bar's
 * text, "key_title_color_black" a white bar with black text (else an orange bar with white text),
 * "from" the page that opened it.
 */
public class X5WebViewActivity extends Activity {
    /**
     * Null until onCreate, hence the null checks in onBackPressed and onDestroy.
     */
    private WebView webView;

    /**
     * Opens url; setter may add extras to the intent first.
     */
    public static void startWebViewActivity(Context context, String url, IntentSetter setter) {
        Intent intent = new Intent(context, X5WebViewActivity.class);
        intent.putExtra("url", url);
        // The setter runs after url is put, so it can add the title extras and could also replace
        // url.
        if (setter != null) {
            setter.setup(intent);
        }
        // A context that is not an Activity, such as the application, can only start an activity
        // with NEW_TASK; without it startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        boolean blackTitle = intent.getBooleanExtra("key_title_color_black", false);
        int textColor = blackTitle ? Color.BLACK : Color.WHITE;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout bar = new FrameLayout(this);
        bar.setBackgroundColor(blackTitle ? Color.WHITE : Color.parseColor("#FC6D24"));
        TextView back = new TextView(this);
        back.setText("<");
        back.setTextColor(textColor);
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        back.setGravity(Gravity.CENTER);
        back.setOnClickListener(v -> finish());
        // The back arrow takes the left 48dp; the title added next spans the whole bar, so it is
        // centred on the screen rather than on the space beside the arrow.
        bar.addView(back, new FrameLayout.LayoutParams(DensityUtil.dp2px(this, 48), ViewGroup.LayoutParams.MATCH_PARENT));
        TextView title = new TextView(this);
        title.setText(intent.getStringExtra("title"));
        title.setTextColor(textColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setGravity(Gravity.CENTER);
        bar.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 48)));

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        // Height 0 with weight 1 gives the WebView all the height left under the bar.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        String url = intent.getStringExtra("url");
        // A missing or empty url leaves a blank page under the title bar.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Fills the intent that opens the page, e.g. its title extra.
     */
    public interface IntentSetter {
        void setup(Intent intent);
    }
}
