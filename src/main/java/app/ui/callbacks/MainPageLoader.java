/*
 * Runnable that loads one mobile page into MainActivity's WebView through WebViewHelper. The page
 * path, chosen by the index passed at construction, is appended to AppConfig.baseUrl.
 */
package app.ui.callbacks;

import com.solrero.ess.MainActivity;
import config.AppConfig;
import util.WebViewHelper;

public final class MainPageLoader implements Runnable{

    public final int index;
    public final MainActivity activity;

    public MainPageLoader(final MainActivity mainActivity, final int n) {
        this.index = n;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        final int index = this.index;
        // Each index picks one path under /mx/: 0 gives M12.aspx, 1 M20.aspx, 2 M22.aspx, 3
        // M24.aspx and 4 M8.aspx. Any other index, for example 5 or -1, falls through to M10.aspx,
        // so every index loads some page.
        switch (index) {
            default: {
                WebViewHelper.loadUrl("MainActivity", this.activity.webView, AppConfig.baseUrl + "/mx/M10.aspx");
                break;
            }
            case 4: {
                WebViewHelper.loadUrl("MainActivity", this.activity.webView, AppConfig.baseUrl + "/mx/M8.aspx");
                break;
            }
            case 3: {
                WebViewHelper.loadUrl("MainActivity", this.activity.webView, AppConfig.baseUrl + "/mx/M24.aspx");
                break;
            }
            case 2: {
                WebViewHelper.loadUrl("MainActivity", this.activity.webView, AppConfig.baseUrl + "/mx/M22.aspx");
                break;
            }
            case 1: {
                WebViewHelper.loadUrl("MainActivity", this.activity.webView, AppConfig.baseUrl + "/mx/M20.aspx");
                break;
            }
            case 0: {
                WebViewHelper.loadUrl("MainActivity", this.activity.webView, AppConfig.baseUrl + "/mx/M12.aspx");
                break;
            }
        }
    }
}
