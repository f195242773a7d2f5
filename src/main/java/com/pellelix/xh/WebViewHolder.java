/*
 * Owns a single WebView that is created lazily, has JavaScript enabled and exposes a
 * "WebViewJavascriptBridge" object to its pages. Page-load and title events from the WebView
 * clients, and the four bridge methods, are forwarded to the callback that is currently set, so
 * whichever activity sets the callback receives them. With no callback set, events are dropped and
 * no url load is overridden. reset destroys the view, and the next get builds a new one.
 */
package com.pellelix.xh;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewHolder {

    private Context context;
    private WebView webView;

    /**
     * Package-private and read by the inner client classes on every event, so swapping it
     * redirects events right away.
     */
    WebViewCallback callback;

    public WebViewHolder(Context context) {
        this.context = context;
    }

    public WebView get() {
        // Settings, clients and the bridge are applied only when the view is created; later calls
        // return the same instance.
        if (webView == null) {
            webView = new WebView(context);
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new ViewClient());
            webView.setWebChromeClient(new ChromeClient());
            webView.addJavascriptInterface(new JsInterface(), "WebViewJavascriptBridge");
        }
        return webView;
    }

    /**
     * Clears history and blanks the page before destroying the view, then drops the reference so
     * the next get creates a fresh one.
     */
    public void reset() {
        if(webView != null) {
            webView.clearHistory();
            webView.loadUrl("about:blank");
            webView.destroy();
            webView = null;
        }
    }

    public WebViewCallback getCallback() {
        return callback;
    }

    void setCallback(WebViewCallback callback) {
        this.callback = callback;
    }

    private class ViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("GH:Web", "onPageStarted: " + url);
            // With no callback, returning false lets the WebView load the url itself.
            return callback == null ? false : callback.shouldOverrideUrlLoading(url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d("GH:Web", "onPageStarted: " + url);
            if(callback != null) {
                callback.onPageStarted(url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d("GH:Web", "onPageFinished: " + url);
            if(callback != null) {
                callback.onPageFinished(url);
            }
        }
    }

    private class ChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            if(callback != null) {
                callback.onSetPageTitle(title);
            }
        }
    }

    /**
     * Pages call these methods through the "WebViewJavascriptBridge" object, for example
     * WebViewJavascriptBridge.change_title("x"). They run off the UI thread, so callbacks must
     * move any view work onto it.
     */
    private class JsInterface {
        @JavascriptInterface
        public void change_title(String arg) {
            Log.d("GH:Web", "change_title: " + arg);
            if(callback != null) {
                callback.onChangeTitle(arg);
            }
        }
        @JavascriptInterface
        public void request_login(String arg) {
            Log.d("GH:Web", "request_login: " + arg);
            if(callback != null) {
                callback.onRequestLogin(arg);
            }
        }
        @JavascriptInterface
        public void set_back_method(String arg) {
            Log.e("GH:Web", "set_back_method: " + arg);
            if(callback != null) {
                callback.onSetBackMethod(arg);
            }
        }
        @JavascriptInterface
        public void new_event(String arg) {
            Log.e("GH:Web", "new_event: " + arg);
            if(callback != null) {
                callback.onNewEvent(arg);
            }
        }
    }

}
