/*
 * WebView client whose behaviour depends on a mode set by the constructor. A Context-based client
 * (mode 0) routes every link through WebViewHelper and asks the user what to do on SSL errors. A
 * SettingsScreen-based client (mode 1) reapplies the stored push setting after each page load. On
 * an SSL error in mode 0, it parses both the bundled AppConfig.serverCertificate and the
 * certificate the WebView reports as X.509, then compares them. It then shows a dialog whose
 * buttons are SslDialogListener instances sharing this client and the SslErrorHandler, so the
 * button pressed decides whether the load proceeds or is cancelled. Callbacks that the current
 * mode does not handle fall back to the WebViewClient defaults.
 */
package app.ui.callbacks;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solrero.ess.R;
import config.AppConfig;
import settings.SettingsScreen;
import util.WebViewHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

public final class CustomWebViewClient extends WebViewClient {

    /**
     * Holds either a Context (mode 0) or a SettingsScreen (mode 1). Each switch branch casts it to
     * the type its mode implies, so owner and mode must always be paired by the matching
     * constructor.
     */
    public final Object owner;
    public final int mode;

    /**
     * Mode 0 client: SSL dialogs are built on this context, and URL loading is taken over.
     */
    public CustomWebViewClient(Context context) {
        this.mode = 0;
        this.owner = context;
    }

    @Override
    public final void onPageFinished(WebView view, String string) {
        // Mode 0 has no page-finished work and uses the default. Mode 1 reads "pushset" (true when
        // never stored) and passes it to setPushEnabled.
        switch (this.mode) {
            default: {
                super.onPageFinished(view, string);
                break;
            }
            case 1: {
                final SettingsScreen settingsScreen = (SettingsScreen) this.owner;
                settingsScreen.preferences.edit();
                settingsScreen.setPushEnabled(settingsScreen.preferences.getBoolean("pushset", true));
                break;
            }
        }
    }


    @Override
    public final void onReceivedSslError(final WebView webView, final SslErrorHandler sslErrorHandler, final SslError sslError) {
        // Only mode 0 asks the user. Other modes leave the decision to the WebViewClient default,
        // which cancels the load.
        switch (this.mode) {
            default: {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                break;
            }
            case 0: {
                // Compare the server certificate with the bundled one
                final SslCertificate certificate = sslError.getCertificate();
                final byte[] l = AppConfig.serverCertificate;
                final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(l);
                java.security.cert.Certificate generateCertificate;
                try {
                    // If the bundled bytes cannot be parsed, the exception is only logged and the
                    // certificate stays null. The finally block closes the stream either way.
                    generateCertificate = null;
                    try {
                        generateCertificate = CertificateFactory.getInstance("X.509").generateCertificate(byteArrayInputStream);
                    } catch (CertificateException ex) {
                        Log.d("CustomWebViewClient",
                                "exception", ex);
                    }
                } finally {
                    try {
                        byteArrayInputStream.close();
                    } catch (IOException ex2) {
                        Log.d("CustomWebViewClient",
                                "exception", ex2);
                    }
                }

                // The reported certificate's encoded bytes are read from the Bundle produced by
                // SslCertificate.saveState, under "x509-certificate". If that entry is missing or
                // cannot be parsed, generateCertificate2 stays null and the comparison below is
                // false.
                final byte[] byteArray = SslCertificate.saveState(certificate).getByteArray("x509-certificate");
                java.security.cert.Certificate generateCertificate2 = null;
                if (byteArray != null) {
                    try {
                        generateCertificate2 = CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(byteArray));
                    } catch (CertificateException ex3) {
                        Log.d("CustomWebViewClient", "exception", ex3);
                    }
                }

                // Certificate.equals compares the encoded forms, so the result is true only when
                // the server presented exactly the bundled certificate.
                final boolean equals = generateCertificate.equals(generateCertificate2);
                final Context context = (Context) this.owner;
                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                String string;
                DialogInterface.OnClickListener onClickListener;
                // Matching certificate: the positive button is SslDialogListener index 0, which
                // proceeds with the load. The negative button is index 1, which cancels and
                // finishes the main activity.
                if (equals) {
                    alertDialog.setMessage(context.getResources().getString(R.string.error_ssl_equal) + "\n" + context.getResources().getString(R.string.alertDialog_msg_continuework));
                    alertDialog.setPositiveButton(context.getResources().getString(R.string.alertDialog_continue), new SslDialogListener(0, this, sslErrorHandler));
                    string = context.getResources().getString(R.string.alertDialog_suspend);
                    onClickListener = new SslDialogListener(1, this, sslErrorHandler);
                } else {
                    alertDialog.setMessage(context.getResources().getString(R.string.error_ssl_different));
                    alertDialog.setPositiveButton(context.getResources().getString(R.string.alertDialog_update), new SslDialogListener(2, this, sslErrorHandler));
                    string = context.getResources().getString(R.string.alertDialog_suspend);
                    onClickListener = new SslDialogListener(3, this, sslErrorHandler);
                }
                alertDialog.setNegativeButton(string, onClickListener);
                alertDialog.create().show();
                break;
            }
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView webView, final String s) {
        switch (this.mode) {
            default: {
                return super.shouldOverrideUrlLoading(webView, s);
            }
            // Returning true tells the WebView that the client handled the URL. Every navigation
            // in mode 0 therefore goes through WebViewHelper.loadUrl instead of the WebView's own
            // loading.
            case 0: {
                WebViewHelper.loadUrl("CustomWebViewClient", webView, s);
                return true;
            }
        }
    }

    /**
     * Mode 1 client used by SettingsScreen. Only onPageFinished differs for it; SSL errors and URL
     * loading keep the default behaviour.
     */
    public CustomWebViewClient(SettingsScreen settingsScreen) {
        this.mode = 1;
        this.owner = settingsScreen;
    }
}
