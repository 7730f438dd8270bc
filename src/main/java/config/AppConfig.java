/*
 * Constructing it fills every static field from the server_host string, so a construction must
 * happen before any field is read; each later construction overwrites them.
 */
package config;

import android.content.Context;
import android.util.Log;

import app.ui.callbacks.CertificateDownloadTask;

import com.solrero.ess.R;

// The server addresses, read from the host setting, and the server's certificate.
public final class AppConfig {
    public static AppConfig instance;
    public static String baseUrl;
    public static String loginUrl;
    public static String pushServiceUrl;
    public static String browserUrl;
    public static byte[] hostBytes;
    public static byte[] serverCertificate;

    public AppConfig(Context context) {
        String host = context.getString(R.string.server_host);
        // hostBytes keeps the untrimmed setting, while the URLs are built from the trimmed one.
        hostBytes = host.getBytes();
        baseUrl = host.trim();
        loginUrl = baseUrl + "/mx/LoginService.aspx";
        pushServiceUrl = baseUrl + "/mx/PushService.aspx";
        browserUrl = baseUrl;
        try {
            // get() blocks the constructor until the certificate download finishes; any failure
            // leaves an empty array rather than null.
            serverCertificate = (byte[]) new CertificateDownloadTask(baseUrl + "/mx/cert.cer").execute(new Void[]{null}).get();
        } catch (Exception e) {
            Log.d("AppConfig", "Exception : " + e.getMessage());
            serverCertificate = new byte[0];
        }
    }
}
