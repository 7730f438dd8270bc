/*
 * Turns each download the WebView starts into a DownloadManager request, so the system fetches the
 * file rather than the WebView, and then tells the user with a toast.
 */
package callbacks;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.solrero.ess.MainActivity;
import com.solrero.ess.R;

// MainActivity's WebView downloads: hands each to DownloadManager, into Downloads.
public final class DownloadHandler implements DownloadListener {
    public final MainActivity activity;

    public DownloadHandler(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        // The file name is derived from the URL, the Content-Disposition header and the MIME type,
        // and is also the name used under the public Downloads folder.
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        Log.d("MainActivity", "download : " + fileName);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The WebView's cookies for this URL are forwarded, so a download that needs the logged-in
        // session reaches the server with it.
        request.addRequestHeader("Cookie", CookieManager.getInstance().getCookie(url));
        request.addRequestHeader("User-Agent", userAgent);
        request.setMimeType(mimeType);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        // The notification stays up during the download and remains after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        ((DownloadManager) this.activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        Toast.makeText(this.activity, this.activity.getString(R.string.download_started), Toast.LENGTH_SHORT).show();
    }
}
