/*
 * Sends one form-encoded POST off the main thread and hands the answer back through the done
 * callback on the main thread. The caller fills params with the URL first and the field values
 * after, picks a mode that names the server method and field names, assigns done, and then calls
 * execute. done usually calls comresult, whose get() no longer blocks at that point. Only I/O
 * failures are turned into a null result.
 */
package app.ui.callbacks;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

// POSTs the form of one server method to params[0]; returns {response body, session cookie or null},
// or null when the server can't be reached.
public final class TerminalRegistTask extends AsyncTask {
    public final String[] params;
    public final int mode;
    public final Object owner;
    // run on the main thread once the answer is in, so that a click need not wait for it; get() then returns at once
    public Runnable done;

    public TerminalRegistTask(String[] params, int mode, Object owner) {
        this.params = params;
        this.mode = mode;
        this.owner = owner;
    }

    // Returns the "comresult" of a finished task's {"PushService":[{...}]} answer.
    public static String comresult(TerminalRegistTask task) throws Exception {
        // A null result from a failed request makes result[0] throw NullPointerException, so
        // callers must catch Exception and not only JSON errors.
        String[] result = (String[]) task.get();
        return new JSONObject(result[0]).getJSONArray("PushService").getJSONObject(0).getString("comresult");
    }

    @Override
    public final Object doInBackground(Object[] objects) {
        String[] names;
        switch (this.mode) {
            case 0: names = new String[]{"method=terminalregist", "userid", "token"}; break;
            case 1: names = new String[]{"", "userid", "userpw"}; break;
            case 2: names = new String[]{"method=findpasswd", "userid", "username", "phone"}; break;
            case 3: names = new String[]{"method=resetpasswd", "userid", "authnum", "newpw"}; break;
            default: names = new String[]{"method=changepasswd", "userid", "oldpw", "newpw"}; break;
        }
        try {
            StringBuilder body = new StringBuilder(names[0]);
            for (int i = 1; i < names.length; i++) {
                // names[i] pairs with params[i] for i ≥ 1, and an "&" is added only when the body
                // is not empty, so mode 1's empty prefix starts with "userid=". Example, mode 2
                // with id "a", name "b c" and phone "1":
                // method=findpasswd&userid=a&username=b+c&phone=1.
                body.append(body.length() == 0 ? "" : "&").append(names[i]).append('=').append(URLEncoder.encode(this.params[i], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(this.params[0]).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream output = connection.getOutputStream();
            output.write(body.toString().getBytes("UTF-8"));
            output.close();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            // HttpURLConnection throws IOException here for an error status, which the catch below
            // turns into null.
            InputStream input = connection.getInputStream();
            byte[] buffer = new byte[512];
            for (int read; (read = input.read(buffer)) != -1; ) {
                response.write(buffer, 0, read);
            }
            input.close();
            String cookie = null;
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // Header names are compared ignoring case, and the status line's null key fails
                // equalsIgnoreCase; if several session cookies are set, the last one wins.
                if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
                    for (String value : header.getValue()) {
                        if (value.startsWith("ASP.NET_SessionId=")) {
                            cookie = value;
                        }
                    }
                }
            }
            return new String[]{response.toString("UTF-8"), cookie};
        } catch (IOException e) {
            Log.d("UserTerminalRegistTask", "IOException : " + e.getMessage());
            return null;
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        // done must be assigned before execute; it runs once the background result is available to
        // get().
        this.done.run();
    }
}
