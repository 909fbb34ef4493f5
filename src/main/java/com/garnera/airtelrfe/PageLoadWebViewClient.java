package com.garnera.airtelrfe;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

/**
 * Custom web view client that updates the main activity's progress bar while a web page loads,
 * and can fill in the coupon field once the page has loaded.
 *
 */
class PageLoadWebViewClient extends WebViewClient {
    final MainActivity activity;
    final boolean reloadCoupon;
    
    PageLoadWebViewClient(MainActivity actv, boolean coupon) {
        activity = actv;
        reloadCoupon = coupon;
    }
    
    /**
     * Report a page load error to the user.
     */
    public void onReceivedError(WebView view, int errCode, String description, String failingUrl)
    {
        // notify user
        Toast.makeText(activity, "Oh no! " + description, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Called by the runtime when the web page starts to load.
     */
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The base class runs first, then the bar restarts from zero for each new page.
        super.onPageStarted(view, url, favicon);
        // Reset progress bar.
        activity.progressBar.setProgress(0);
        activity.progressBar.setVisibility(View.VISIBLE);
    }
    
    /**
     * Called by the runtime when the web page is fully loaded.
     */
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The bar is filled before hiding so a later page start begins from a reset value.
        activity.progressBar.setProgress(100);
        activity.progressBar.setVisibility(View.GONE);
        
        // Fill in the coupon field; the value is escaped so it stays inside the script's string literal.
        if (reloadCoupon)
            activity.registerWebView.loadUrl("javascript:var uselessvar =document.getElementById('coupon-input').value=\'"
                    + String.valueOf(activity.platformName).replace("\\", "\\\\").replace("'", "\\'") + "';");
    }
}
