/*
 * Events that WebViewHolder forwards from its WebView's page loading, title and JavaScript bridge.
 */
package com.pellelix.xh;

public interface WebViewCallback {
    void onSetPageTitle(String title);
    boolean shouldOverrideUrlLoading(String url);
    void onPageStarted(String url);
    void onPageFinished(String url);
    void onChangeTitle(String arg);
    void onRequestLogin(String arg);
    void onSetBackMethod(String arg);
    void onNewEvent(String arg);
}
