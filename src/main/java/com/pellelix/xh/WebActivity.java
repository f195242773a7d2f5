/*
 * Shows web pages in a WebView that is shared through the WebViewHolder held by Data, so the same
 * view and its history can outlive one activity. onCreate either picks up a login request left
 * pending in Data or loads the url and title from the intent extras, then clears the pending
 * request. Page events and JavaScript bridge calls arrive through the inner Callback; bridge calls
 * are moved onto the UI thread before they change the title, back behaviour or login state. When a
 * page asks for login while no user is logged in, the request is saved in Data and the activity
 * finishes, which calls Native.requestLogin. onDestroy keeps the WebView alive in that case, so a
 * later WebActivity can load the login url.
 */
package com.pellelix.xh;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

public class WebActivity extends Activity {

    /**
     * Intent extra keys read in onCreate when no login request is pending.
     */
    public static final String PARAM_TITLE = "title";
    public static final String PARAM_URL = "url";
    public static final String PARAM_FIXED_TITLE = "fixed_title";

    private Callback callback;

    private TextView titleView;

    private FrameLayout webViewContainer;

    private WebView webView;

    /**
     * Non-null only when a fixed title was asked for; while set, page titles and change_title
     * calls no longer replace the header text.
     */
    private String title;

    /**
     * Back behaviour set by the page: 0 ignores back, a negative value closes the activity, and a
     * positive n goes n pages back in the WebView history. onPageStarted resets it to 1.
     */
    private int pageBackStep = 1;
    /**
     * Kept because the request-login flag in Data is cleared during onCreate, but onResume still
     * has to know whether this activity was opened for a login request.
     */
    private boolean lastRequestLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web);

        initStatusBarColor();

        titleView = findViewById(R.id.titleView);
        webViewContainer = findViewById(R.id.webViewContainer);

        callback = new Callback();
        Data data = Data.getInstance();
        WebViewHolder webViewHolder = data.getWebViewHolder();
        webViewHolder.setCallback(callback);
        // The holder hands back its existing WebView if one is kept, so it must have been removed
        // from its previous parent (done in onDestroy) before it is added here.
        webView = webViewHolder.get();
        webViewContainer.addView(webView);
        if(data.isRequestLogin()) {
            titleView.setText(data.getRequestLoginTitle());
            if(data.isRequestLoginFixedTitle()) {
                title = data.getRequestLoginTitle();
            }
            // If no user is logged in yet, nothing is loaded and the kept WebView shows whatever
            // page it already had.
            if(data.isUserLoggedIn()) {
                webView.loadUrl(data.buildRequestLoginUrl());
            }
        } else {
            Intent intent = getIntent();
            String t = intent.getStringExtra(PARAM_TITLE);
            String u = intent.getStringExtra(PARAM_URL);
            boolean f = intent.getBooleanExtra(PARAM_FIXED_TITLE, false);
            titleView.setText(t);
            if(f) {
                title = t;
            }
            webView.loadUrl(u);
        }

        // Clearing the pending request makes the next WebActivity without a new request take the
        // intent branch.
        lastRequestLogin = data.isRequestLogin();
        data.setRequestLogin(false);
        data.setRequestLoginUrl(null);
        data.setRequestLoginFixedTitle(false);
        data.setRequestLoginTitle(null);

        Map<String, Object> kv = new HashMap<String, Object>();
        kv.put("request_login", lastRequestLogin ? "true" : "false");
        TCAgent.onEvent(this, "web_create", null, kv);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
        webView.onResume();
        // Runs on every resume of an activity opened for a login request, not only the first one.
        if(lastRequestLogin) {
            try {
                Native.requestLoginCleanup();
            } catch (Throwable e) {
                Log.e("GH:Native", "Native.requestLoginCleanup not registered", e);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the view lets the next activity add the same shared WebView to its own
        // container.
        if(webView != null) {
            webViewContainer.removeView(webView);
            webView = null;
        }
        Data data = Data.getInstance();
        WebViewHolder webViewHolder = data.getWebViewHolder();
        // Clearing the callback stops events from the shared WebView reaching this destroyed
        // activity.
        webViewHolder.setCallback(null);
        // With a login pending, the WebView and its history are kept for the next activity;
        // otherwise it is destroyed and the next get builds a new one.
        if(!data.isRequestLogin()) {
            webViewHolder.reset();
        }
        TCAgent.onEvent(this, "web_destroy");
    }

    @Override
    public void finish() {
        super.finish();

        Data data = Data.getInstance();
        // The flag is set by handleRequestLogin just before it calls finish, and that is the only
        // path in this class that triggers Native.requestLogin.
        if(data.isRequestLogin()) {
            try {
                Native.requestLogin();
            } catch (Throwable e) {
                Log.e("GH:Native", "Native.requestLogin not registered", e);
            }
            overridePendingTransition(R.anim.activity_popup_enter, R.anim.activity_popup_exit);
        } else {
            overridePendingTransition(R.anim.activity_pop_enter, R.anim.activity_pop_exit);
        }
    }

    public void onBackIconClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if(pageBackStep == 0) {
            return;
        } else if(pageBackStep < 0) {
            super.onBackPressed();
            return;
        }
        // Example: with pageBackStep 2 and at least two earlier pages, the WebView goes back two
        // entries; with fewer, the activity itself handles back and closes.
        if(webView.canGoBackOrForward(-pageBackStep)) {
            webView.goBackOrForward(-pageBackStep);
        } else {
            super.onBackPressed();
        }
    }

    protected void updatePageTitle(String title) {
        // Null or empty titles are ignored, so the current header text stays.
        if(this.title == null) {
            if(title != null && title.length() > 0) {
                titleView.setText(title);
            }
        }
    }

    protected void updatePageBackStep(int backStep) {
        this.pageBackStep = backStep;
    }


    protected void handleChangeTitle(String arg) {
        Map<String, Object> kv = new HashMap<String, Object>();
        kv.put("arg", arg);
        TCAgent.onEvent(this, "web_interface", "change_title", kv);
        updatePageTitle(arg);
    }

    /**
     * A logged-in user gets the login url loaded in place. Otherwise the argument and the current
     * title (the fixed one, or the text shown now) are saved in Data for the next WebActivity
     * before this one finishes.
     */
    protected void handleRequestLogin(String arg) {
        Map<String, Object> kv = new HashMap<String, Object>();
        kv.put("arg", arg);
        TCAgent.onEvent(this, "web_interface", "request_login", kv);
        Data data = Data.getInstance();
        if(data.isUserLoggedIn()) {
            webView.loadUrl(data.buildRequestLoginUrl(arg));
        } else {
            data.setRequestLogin(true);
            data.setRequestLoginUrl(arg);
            if(title != null) {
                data.setRequestLoginFixedTitle(true);
                data.setRequestLoginTitle(title);
            } else {
                data.setRequestLoginFixedTitle(false);
                CharSequence cs = titleView.getText();
                data.setRequestLoginTitle(cs == null ? null : cs.toString());
            }
            setResult(RESULT_OK);
            finish();
        }
    }

    protected void handleSetBackMethod(String arg) {
        Map<String, Object> kv = new HashMap<String, Object>();
        kv.put("arg", arg);
        TCAgent.onEvent(this, "web_interface", "set_back_method", kv);
        // "close" maps to -1. "back:3" takes the text after the five-character prefix and gives 3,
        // "back:0" disables back, and "back:x" is logged and leaves the step unchanged. Any other
        // string is ignored.
        if(arg != null) {
            if (arg.equals("close")) {
                updatePageBackStep(-1);
            } else if (arg.startsWith("back:")) {
                String backStepStr = arg.substring(5);
                try {
                    int backStep = Integer.parseInt(backStepStr);
                    updatePageBackStep(backStep);
                } catch (NumberFormatException e) {
                    Log.e("GH:Web", "set_back_method bad format", e);
                }
            }
        }
    }

    protected void handleNewEvent(String arg) {
        Map<String, Object> kv = new HashMap<String, Object>();
        kv.put("arg", arg);
        TCAgent.onEvent(this, "web_interface", "new_event", kv);
        // The argument only has to be non-null; its value is not passed to Native.
        if(arg != null) {
            try {
                Native.newEvent();
            } catch (Throwable e) {
                Log.e("GH:Native", "Native.newEvent not registered", e);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initStatusBarColor() {
        // Status bar colouring needs API 21, and it only takes effect once the window draws the
        // system bar backgrounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.primary));
        }
    }

    private class Callback implements WebViewCallback {

        @Override
        public void onSetPageTitle(String title) {
            updatePageTitle(title);
        }

        @Override
        public boolean shouldOverrideUrlLoading(String url) {
            boolean result = false;
            // tel: links are handed to the system through an ACTION_VIEW intent; returning true
            // stops the WebView from trying to load them, and other urls return false and load
            // normally.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                WebActivity.this.startActivity(intent);
                result = true;
            }
            return result;
        }

        @Override
        public void onPageStarted(String url) {
            // Resetting to 1 keeps a back method set by the previous page from applying to the new
            // one.
            updatePageBackStep(1);
            Map<String, Object> kv = new HashMap<String, Object>();
            kv.put("url", url.replaceAll("&(device|imei|version|source|userid|token|coord)=[^&]*", "")
                    .replaceAll("\\?(device|imei|version|source|userid|token|coord)=[^&]*&?", "?"));
            TCAgent.onEvent(WebActivity.this, "web_url", null, kv);
        }

        @Override
        public void onPageFinished(String url) {
        }

        @Override
        public void onChangeTitle(final String title) {
            // JavaScript interface calls arrive on a WebView background thread, so each bridge
            // handler below is posted to the UI thread before it touches views or the WebView.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleChangeTitle(title);
                }
            });
        }

        @Override
        public void onRequestLogin(final String arg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleRequestLogin(arg);
                }
            });
        }

        @Override
        public void onSetBackMethod(final String arg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleSetBackMethod(arg);
                }
            });
        }

        @Override
        public void onNewEvent(final String arg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleNewEvent(arg);
                }
            });
        }

    }

}
