/*
 * Sets up the fragment's WebView with JavaScript on, a page client, a progress client and a
 * QWebApp bridge, and then loads Config.aspx under baseUrl. The login preferences it opens are the
 * same ones the log-out dialog edits, and setPushEnabled sends a push state back into the loaded
 * page.
 */
package settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import app.ui.callbacks.ConfigWebInterface;
import app.ui.callbacks.CustomWebViewClient;
import app.ui.callbacks.ProgressChromeClient;

import com.solrero.ess.R;

import config.AppConfig;

import util.WebViewHelper;

// The slide menu: the server's settings page in a WebView.
public final class SettingsScreen extends Fragment {
    public SharedPreferences preferences;
    public ProgressBar progressBar;
    public WebView webView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        this.preferences = getActivity().getSharedPreferences("login", 0);
        this.progressBar = (ProgressBar) view.findViewById(R.id.settingsProgress);
        this.webView = (WebView) view.findViewById(R.id.settingsWebView);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setWebViewClient(new CustomWebViewClient(this));
        this.webView.setWebChromeClient(new ProgressChromeClient(1, this));
        // The page's script reaches ConfigWebInterface under the name QWebApp, which only works
        // because JavaScript is enabled above.
        this.webView.addJavascriptInterface(new ConfigWebInterface(this), "QWebApp");
        WebViewHelper.loadUrl("ConfigSlideWebFragment", this.webView, AppConfig.baseUrl + "/mx/Config.aspx");
        return view;
    }

    /**
     * Only valid after onCreateView has set webView. It calls the page's setPushState; for
     * example, enabled false loads javascript:setPushState(false).
     */
    public final void setPushEnabled(boolean enabled) {
        WebViewHelper.loadUrl("ConfigSlideWebFragment", this.webView, "javascript:setPushState(" + enabled + ")");
    }
}
