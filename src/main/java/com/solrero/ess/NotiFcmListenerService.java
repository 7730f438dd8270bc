/*
 * Receives Firebase Cloud Messaging data messages, decides from the saved login preferences
 * whether to alert, and posts a notification. onNewToken saves each new registration token in the
 * "defaultSValue" preferences, and getFcmToken reads it back, starting a background fetch when
 * nothing is stored. onMessageReceived reads title, message, code and vibe from the data map and
 * builds a vibration pattern. It then checks registration, the push switch and the quiet-hours
 * window, and picks a notification id from the code. System codes also open NotiActivity as a
 * popup, and on Android O and later the channel is created before posting.
 */
package com.solrero.ess;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import tasks.TaskSource;

import util.TokenFetchRunnable;

/**
 * Service for FCM
 */
public class NotiFcmListenerService extends FirebaseMessagingService {

    /**
     * Reassigned from the private "login" preferences on every message. Holds isRegist, pushset,
     * pushtimeset, timefrom and timeto.
     */
    public SharedPreferences loginPrefs;

    /**
	 * Returns the stored FCM token, requesting a new one when none is stored
	 * @param pContext Context
	 * @return String
	 */
    public static String getFcmToken(Context pContext)
    {
        // The file and key names must match those written in onNewToken(); the fallback is the literal
        // "empty".
        String token = pContext.getSharedPreferences("defaultSValue", 0).getString("firebseToken", "empty");

        // The request runs in the background, so the value read below can still be "empty" on the
        // first call. The new token only shows up after onNewToken() stores it.
        if (token == "empty" || token == "")
        {
            // request a new token in the background
            FirebaseMessaging messaging = FirebaseMessaging.getInstance();
            TaskSource source = new TaskSource();
            TokenFetchRunnable request = new TokenFetchRunnable(messaging, source);
            // The runnable gets the messaging instance and a fresh TaskSource and is queued on the
            // token executor. Nothing here waits for it to finish.
            messaging.tokenExecutor.execute(request);
        }
        String existToken = pContext.getSharedPreferences("defaultSValue", 0).getString("firebseToken", "empty");
        // Only the literal "empty" is logged as-is; a real token is masked.
        Log.d("FcmListener","Get Exist Token : "+("empty".equals(existToken) ? existToken : "****"));
        return pContext.getSharedPreferences("defaultSValue", 0).getString("firebseToken", "empty");
    }

    /**
	 * Handles a message received from Firebase Messaging
	 */
    @Override
    public final void onMessageReceived(RemoteMessage message) {
        // Because getOrDefault is given null, a missing key yields null rather than throwing here.
        Map<String, String> map = message.getData();
        Log.d("FcmListener", "getFrom: " + message.bundle.getString("from"));
        Log.d("FcmListener", "getData: " + message.getData());

        String title = (String) map.getOrDefault("title",null);
        String body = (String) map.getOrDefault("message",null);
        // The code value must be present, because type.equals is called on it below to pick the
        // id, the popup and the follow-up step.
        String type = (String) map.getOrDefault("code",null);
        String vibeTime = (String) map.getOrDefault("vibe",null);
        long[] vibrationTime;
        loginPrefs = getSharedPreferences("login", MODE_PRIVATE);
        boolean pushset = loginPrefs.getBoolean("pushset", false);
        boolean pushtime = loginPrefs.getBoolean("pushtimeset", false);
        boolean pushtimeMatch;
        // The vibe value must be present and is a comma-separated list of milliseconds. For
        // example, "0, 500, 200" becomes {0, 500, 200} after each part is trimmed. In Android's
        // pattern form the values alternate wait and vibrate, starting with a wait.
        String[] vibes = vibeTime.split(",");
        Log.d("FcmListener", "vibe split count : "+vibes.length);
        try
        {
            vibrationTime = new long[vibes.length];
            for (int i = 0; i < vibes.length; i++)
            {
                vibrationTime[i] = 0;
                vibrationTime[i] = Long.parseLong(vibes[i].trim());
            }
        }
        catch(Exception e)
        {
            Log.d("FcmListener", "exception : "+e.toString());
            // A single unparsable part discards the whole pattern and leaves {0}, a zero wait with
            // nothing after it, so the phone doesn't vibrate.
            vibrationTime = new long[1];
            vibrationTime[0] = 0;
        }
        
        if(pushtime)
        {
            SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
            // Both bounds are parsed in the default time zone, the same one Calendar.getInstance
            // uses below, so their millisecond values compare directly with nowTime.
            Date dateStartTime = formatter.parse(loginPrefs.getString("timefrom","1970-01-01 00:00:00"),new ParsePosition(0));
            Date dateEndTime = formatter.parse(loginPrefs.getString("timeto","1970-01-01 00:00:00"),new ParsePosition(0));
            
            Calendar current = Calendar.getInstance();
            // Copies only the current hour and minute onto 1970-01-01 (Calendar months start at
            // zero), the date LoginActivity stores start and end on, so they compare by time of day.
            current.set(1970, 0, 1, Integer.parseInt(new SimpleDateFormat("HH").format(current.getTime())), Integer.parseInt(new SimpleDateFormat("mm").format(current.getTime())), 0);           
            Log.d("FcmListener", "yyyy : "+new SimpleDateFormat("yyyy").format(dateStartTime)+", MM : "+new SimpleDateFormat("MM").format(dateStartTime)+", dd : "+new SimpleDateFormat("dd").format(dateStartTime));
            long startTime = dateStartTime.getTime();
            long endTime = dateEndTime.getTime();
            // set() above clears only down to seconds, so the current milliseconds remain and
            // nowTime can run up to 999 ms past the whole minute.
            long nowTime = current.getTime().getTime();
            Log.d("FcmListener", "시작 시간 - " +  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(dateStartTime));
            Log.d("FcmListener", "끝 시간 - " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(dateEndTime));
            Log.d("FcmListener", "현재 시간 - " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(current.getTime()));
            Log.d("FcmListener", "시작 시간 환산 - " + startTime);
            Log.d("FcmListener", "끝 시간 환산 - " + endTime);
            Log.d("FcmListener", "현재 시간 환산 - " + nowTime);
            
            // no alarm while the current time lies within the configured range
            if((startTime >= nowTime && nowTime <= endTime && startTime > endTime)
                    || (startTime <= nowTime && nowTime >= endTime && startTime > endTime)
                    || (startTime <= nowTime && nowTime <= endTime && startTime < endTime))
            {
                // The first two tests cover a window that crosses midnight (start later than end).
                // With 22:00–07:00, 23:00 passes the second test and 06:00 passes the first, so
                // both are muted. The third test covers a same-day window such as 09:00–18:00.
                // When start equals end no test holds, so nothing is muted. False here suppresses
                // the notification.
                pushtimeMatch = false;
            }
            else
            {
                pushtimeMatch = true;
            }
        }
        else
        {
            // With the quiet-hours switch off, every message passes the time check.
            pushtimeMatch = true;
        }
        Log.d("FcmListener","isRegist : "+loginPrefs.getBoolean("isRegist", false));
        Log.d("FcmListener", "pushset : "+pushset);
        Log.d("FcmListener", "pushtime : "+pushtime);
        Log.d("FcmListener", "pushtimeMatch : "+pushtimeMatch);
        // An alert needs all three: the device is registered, push is enabled, and the time check
        // passed.
        if(loginPrefs.getBoolean("isRegist", false) && pushset && pushtimeMatch)
        {
            Log.d("FcmListener", "결과 : 알람 동작");
            Intent intent;

            // Same target choice as NotiActivity's confirm button, made when the message arrives
            // rather than when it is tapped.
            if (MainActivity.visible) {
                intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            } else {
                intent = new Intent(this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }

            // FLAG_IMMUTABLE is required for apps targeting Android 12 and later.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // NoStack codes reuse fixed ids 0 and 1, so a new message replaces the one shown.
            // Stack codes derive the id from the current second: 5,432,100 ms gives 5432, and
            // SystemStack adds 1. Two Stack messages in the same second therefore share an id, and
            // any other code uses id 2.
            int notificationId = 2;
            if (type.equals("NotifyNoStack")) {
                notificationId = 0;
            } else if (type.equals("NotifyStack")) {
                notificationId = (int) (System.currentTimeMillis() / 1000);
            }else if (type.equals("SystemNoStack")) {
                notificationId = 1;
            } else if (type.equals("SystemStack")) {
                notificationId = (int) (System.currentTimeMillis() / 1000) + 1;
            }

            String chanelIds = getResources().getString(R.string.app_name_agentvalue) + "-Push";

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // On Android O and later the sound and vibration set on the builder are ignored in
            // favor of the channel's settings.
            Notification.Builder notificationBuilder = new Notification.Builder(this)
                    .setSmallIcon(R.drawable.ic_stat_ic_notification)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);
            notificationBuilder.setVibrate(vibrationTime);


            //시스템공지의 경우 activity를 통해 메세지를 표출.
            if (type.equals("SystemNoStack") || type.equals("SystemStack")) {
                Log.d("FcmListener", "진동 : "+ vibrationTime.toString());
                Intent activityRun = new Intent(this, NotiActivity.class);
                // NEW_TASK is needed to start an activity from a service. CLEAR_TOP with
                // SINGLE_TOP hands the extras to an existing NotiActivity through onNewIntent
                // instead of creating another.
                activityRun.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Log.d("FcmListener", "title : " + title + ", message : " + body);
                activityRun.putExtra("title", title);
                activityRun.putExtra("message", body);
                startActivity(activityRun);
            }

            // Android O 대응
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel whose id already exists only updates its name and
                // description. The vibration pattern from the first message that created it stays
                // in effect.
                NotificationChannel notificationChannel = new NotificationChannel(chanelIds,
                        getResources().getString(R.string.app_name),
                        NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setShowBadge(true);
                notificationChannel.enableVibration(true);
                notificationChannel.setVibrationPattern(vibrationTime);
                notificationManager.createNotificationChannel(notificationChannel);
                notificationBuilder.setChannelId(chanelIds);
            } else {
                // No channel exists below Android O; the notification is still posted on the next
                // line.
                Log.d("FcmListener", "결과 : 알람 미동작");
            }

            notificationManager.notify(notificationId, notificationBuilder.build());
            if(type.equals("NotifyStack") || type.equals("NotifyNoStack")){
                getResources().getString(R.string.is_notify).equals("Y");
            }
        }
        else
        {
            Log.d("FcmListener", "결과 : 알람 미동작");
        }

    }

    /**
	 * Stores a newly generated token
	 */
	@Override
	public final void onNewToken(String token) {
        Log.d("FcmListener","Generate New Token : ****");
		// apply() writes to disk asynchronously, using the same file and key that getFcmToken
		// reads.
		this.getSharedPreferences("defaultSValue", 0).edit().putString("firebseToken", token).apply();
	}
}
