/*
 * Background task that downloads the whole body at the stored URL and returns it as a byte array.
 */
package app.ui.callbacks;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.net.URLConnection;

public final class CertificateDownloadTask extends AsyncTask {
    public final String url;

    public CertificateDownloadTask(String url) {
        this.url = url;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        Void[] voids = (Void[]) params;
        Log.d("CertificateGetTask", "Entering doInBackground");
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            URL certificateUrl = new URL(this.url);
            // This connection is only connected; the body is read from openStream, which opens a
            // connection of its own.
            URLConnection connection = certificateUrl.openConnection();
            connection.connect();
            connection.getContentLength();
            BufferedInputStream input = new BufferedInputStream(certificateUrl.openStream(), 8192);
            byte[] buffer = new byte[512];
            // Copies the stream in 512-byte chunks until read returns -1 at end of stream.
            while (true) {
                int read = input.read(buffer);
                if (read == -1) {
                    break;
                }
                output.write(buffer, 0, read);
            }
        } catch (Exception e) {
            // Any failure is only logged and the bytes gathered so far are returned, so a failure
            // before the first read yields an empty array.
            Log.d("CertificateGetTask", "Exception : " + e.getMessage());
        }
        return output.toByteArray();
    }
}
