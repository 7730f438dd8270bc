/*
 * Stateless static helpers; SettingsScreen routes all its WebView loads, including javascript:
 * calls, through loadUrl so that each one is logged.
 */
package util;

import android.util.Log;
import android.webkit.WebView;

// Loads a url into a WebView with a log line; a not-null check naming the expression.
public final class WebViewHelper {
    public static void loadUrl(String tag, WebView view, String url) {
        Log.d(tag, "loadUrl : " + url);
        view.loadUrl(url);
    }

    public static Object checkNotNull(Object value, String expression) {
        if (value == null) {
            // For example, a null value with expression "view" throws "view must not be null"; a
            // non-null value is returned unchanged so it can be used inline.
            throw new NullPointerException(expression + " must not be null");
        }
        return value;
    }
}
