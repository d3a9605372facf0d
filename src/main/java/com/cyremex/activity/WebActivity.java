/*
 * Shows one page in a WebView under a white title bar with a red title and a back button that
 * finishes the activity. Callers go through either start method, which puts the address and title,
 * and optionally an id, into the intent under the EXTRA_ keys. onCreate then reads the title and
 * the address back from the intent through those same keys.
 */
package com.cyremex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyremex.R;
import com.cyremex.app.BaseApplication;
import com.cyremex.view.MyAppTitle;

/**
 * Shows a web page (news, announcements) under a title bar with a back button.
 */
public class WebActivity extends AppCompatActivity {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_ID = "id";

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        // A context that is not an Activity, such as the application, cannot start an activity
        // without FLAG_ACTIVITY_NEW_TASK. The flag is added only in that case, so a start from an
        // activity stays in that activity's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Also carries the news id in the intent.
     */
    public static void start(Context context, String url, String title, int id) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_ID, id);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Registering here lets BaseApplication.exit() finish this page together with every other
        // registered activity.
        BaseApplication.getInstance().addActivity(this);

        MyAppTitle mMyAppTitle = (MyAppTitle) findViewById(R.id.titleView);
        mMyAppTitle.initViewsVisible(true, false, true, false, false);
        mMyAppTitle.setLeftButton(R.drawable.back, null);
        mMyAppTitle.setBackgroundColor(getResources().getColor(R.color.white));
        mMyAppTitle.setAppTitleColor(Color.RED);
        mMyAppTitle.setAppTitle(getIntent().getStringExtra(EXTRA_TITLE));
        // Back finishes only this activity, which returns the user to whatever started it.
        mMyAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                finish();
            }
        });

        WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this page rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
