/*
 * Connects a device's H5 page in a WebView to the native side in both directions. initData wires
 * the WebView and must run before the page can call in: it turns on JavaScript, exposes this
 * object as JDBridge, forwards load events and alerts to the handler, and loads the URL. Calls
 * from the page come in on a background thread and are moved to the UI thread before the handler
 * sees them. Replies and native messages go back through dispatch as one JSON object passed to
 * WebViewJavascriptBridge._dispatch.
 */
package com.jd.smartcloudmobilesdk.devicecontrol;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge between a device's H5 page and the native side. The page calls
 * JDBridge.send({"type":..,"data":..,"callbackId":..}); the handler's answer, and each message
 * the native side sends (callHandler), reach the page through
 * WebViewJavascriptBridge._dispatch({...}).
 */
public class WebViewJavascriptBridge {

    /** What the bridge hands on: page messages, loading state, alerts, toasts, notices, errors. */
    public interface BridgeHandler {
        /**
         * responseCallback sends its data back to the page tagged with the call's callbackId.
         */
        void handleMessage(String messageJSON, WVJBResponseCallback responseCallback);

        void onLoading(boolean isShow);

        /**
         * The page waits on its alert until callback runs, so a handler must call it.
         */
        void alert(String message, WVJBResponseCallback callback);

        void toast(String msg);

        void notice(String msg);

        /** The page started loading. */
        void onPageStarted();

        void onPageError(int errorCode, String description, String failingUrl);
    }

    public final Activity activity;
    /**
     * Null until initData sets it, so dispatch before then fails.
     */
    public WebView webView;
    public BridgeHandler handler;

    public WebViewJavascriptBridge(Activity activity) {
        this.activity = activity;
    }

    public void initData(String url, WebView webView, BridgeHandler handler) {
        this.webView = webView;
        this.handler = handler;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "JDBridge");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // onPageStarted runs before onLoading(true), so the handler can reset state before
                // showing progress.
                handler.onPageStarted();
                handler.onLoading(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                handler.onLoading(false);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                handler.onPageError(errorCode, description, failingUrl);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Returning true means the handler shows the alert; confirm closes the page's
                // dialog whatever data comes back.
                handler.alert(message, data -> result.confirm());
                return true;
            }
        });
        webView.loadUrl(url);
    }

    @JavascriptInterface
    public void send(String messageJSON) {
        // Stays empty when messageJSON does not parse; optString also gives empty when the key is
        // missing, so the reply then carries an empty responseId.
        String callbackId = "";
        try {
            callbackId = new JSONObject(messageJSON).optString("callbackId");
        } catch (JSONException e) {
            // answered with no id
        }
        // Copied to a final local so the lambda below can capture it.
        String id = callbackId;
        // JavaScript-interface calls arrive off the UI thread, so the handler and any reply run on
        // the UI thread, where WebView calls are allowed.
        activity.runOnUiThread(() -> handler.handleMessage(messageJSON, data -> dispatch("responseId", id, data)));
    }

    @JavascriptInterface
    public void toast(String msg) {
        activity.runOnUiThread(() -> handler.toast(msg));
    }

    @JavascriptInterface
    public void notice(String msg) {
        activity.runOnUiThread(() -> handler.notice(msg));
    }

    /**
     * Sends {"handlerName": handlerName, "data": data} to the page; it must be called on the UI
     * thread, because dispatch calls the WebView.
     */
    public void callHandler(String handlerName, String data) {
        dispatch("handlerName", handlerName, data);
    }

    /**
     * data goes in as a JSON string, not a parsed object, so the page gets {"data":"{\"a\":1}"}
     * for data {"a":1}. A null data drops the "data" key, because org.json removes a key put with
     * null.
     */
    void dispatch(String key, String name, String data) {
        try {
            String message = new JSONObject().put(key, name).put("data", data).toString();
            webView.evaluateJavascript("WebViewJavascriptBridge._dispatch(" + message + ");", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
