/*
 * Reacts to a broadcast by showing a toast and posting a notification that opens ChatActivity when
 * tapped. Any exception inside is printed rather than thrown, so a failure just ends the receive
 * quietly.
 */
package in.findable.india.android.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import in.findable.india.Chat.ChatActivity;
import in.findable.india.R;

public class CustomHandler extends BroadcastReceiver {
    private static final String TAG = "CustomHandler";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Toast.makeText(context, "Alarm received!", Toast.LENGTH_LONG).show();

            Intent myIntent = null;

            // Sending notification when "myIntent" hit the broadcast receiver

            myIntent = new Intent(context, ChatActivity.class);


            // Together these flags bring an existing ChatActivity to the top and reuse it instead
            // of stacking a new copy.
            myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, myIntent, 0);

            Notification n = new Notification.Builder(context)
                    .setContentTitle("Findable")
                    .setContentText("You have new messages")
                    .setSmallIcon(R.drawable.ic_place_white_24dp)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .build();

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // The fixed id 0 means each new broadcast replaces the earlier notification rather
            // than adding another.
            notificationManager.notify(0, n);

        }catch (Exception e){e.printStackTrace();}
    }
}
