/*
 * Shows a pushed title and message in a dimmed popup window and lets the user open the app or
 * dismiss the popup. onCreate binds the views and fills them from the launch intent's extras.
 * onNewIntent swaps in the newer intent, so the following onResume refills the same views with the
 * latest title and message. Confirm brings MainActivity forward when its static visible flag is
 * set and starts LoginActivity otherwise, then finishes the popup just as Close does.
 */
package com.solrero.ess;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class NotiActivity extends Activity implements View.OnClickListener {
    public TextView pushTitle;
    public TextView pushMessage;
    public Button noti_confirm;
    public Button noti_close;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView below, because requesting a window feature after the
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // Dim amount runs from 0 (no dimming) to 1 (fully dark), so 0.7 darkens the screen behind
        // the popup most of the way.
        lpWindow.dimAmount = 0.7f;
        getWindow().setAttributes(lpWindow);
        setContentView(R.layout.activity_noti);
        Log.d("NotiActivity", "onCreate() - notinoti");
        Intent intent = getIntent();
        // The launching intent must carry extras, because getExtras() returns null otherwise and
        // the getString calls below need the bundle.
        Bundle bundle = intent.getExtras();
        pushTitle = (TextView) findViewById(R.id.tvTitle);
        pushMessage = (TextView) findViewById(R.id.tvMessage);
        noti_confirm = (Button) findViewById(R.id.btnConfirm);
        noti_close = (Button) findViewById(R.id.btnClose);
        noti_confirm.setOnClickListener(this);
        noti_close.setOnClickListener(this);
        Log.d("NotiActivity", "title : " + bundle.getString("title") + ", message : " + bundle.getString("message"));
        pushTitle.setText(bundle.getString("title"));
        pushMessage.setText(bundle.getString("message"));
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent lets onResume, which follows onNewIntent for a reused instance,
        // show the newer extras. A null intent keeps the previous one.
        if (intent != null) setIntent(intent);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Log.d("NotiActivity", "destroy?");
    }

    @Override
    public final void onResume() {
        super.onResume();
        Log.d("NotiActivity", "resume?");
        // Runs on every return to the front, including right after onCreate, so the views always
        // reflect the current intent's title and message.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        Log.d("NotiActivity", "title : " + bundle.getString("title") + ", message : " + bundle.getString("message"));
        pushTitle.setText(bundle.getString("title"));
        pushMessage.setText(bundle.getString("message"));
    }
    
    @Override
    public void onClick(View v) {
        Intent activityRun;
        switch (v.getId()) {
            case R.id.btnConfirm:
                // The static flag is read at click time. REORDER_TO_FRONT moves an existing
                // MainActivity to the top instead of stacking a second one.
                if (MainActivity.visible) {
                    activityRun = new Intent(this, MainActivity.class);
                    activityRun.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                } else {
                    activityRun = new Intent(this, LoginActivity.class);
                    // SINGLE_TOP reuses LoginActivity only when it already sits at the top of the
                    // task.
                    activityRun.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }
                PendingIntent.getActivity(this, 0, activityRun, PendingIntent.FLAG_IMMUTABLE);
                startActivity(activityRun);
                // falls through: the popup is closed after opening the app
            case R.id.btnClose:
                finish();
            // Clicks from any other view leave the popup open.
            default:
        }
    }

    /**
     * Refills the views from the returned intent, looking them up again by id, and ignores the
     * request and result codes. oIntent must be non-null because its extras are read directly.
     */
    @Override
    public final void onActivityResult(int iReqCode, int iRstCode, Intent oIntent) {
        TextView pushTitle = (TextView) findViewById(R.id.tvTitle);
        TextView pushBody = (TextView) findViewById(R.id.tvMessage);
        Log.d("NotiActivity", "title : " + oIntent.getStringExtra("title") + ", message : " + oIntent.getStringExtra("message"));
        pushTitle.setText(oIntent.getStringExtra("title"));
        pushBody.setText(oIntent.getStringExtra("message"));
    }
}
