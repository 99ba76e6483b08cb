/*
 * Posts a "You have new messages" notification for any broadcast it receives, and tapping it opens
 * ChatActivity. It builds the notification with the old Notification constructor and
 * setLatestEventInfo, and posts it under id 0, the same id ChatService uses, so each replaces the
 * other.
 */
package in.findable.india.Chat;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import in.findable.india.R;

public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        long when = System.currentTimeMillis();            // notification time

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = new Notification(R.drawable.ic_place_white_24dp,"You have new messages",when);
        Intent notificationIntent = new Intent(context, ChatActivity.class);
        // CLEAR_TOP together with SINGLE_TOP reuses a running ChatActivity instead of stacking
        // another copy on top of it.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

        notification.setLatestEventInfo(context, "Findable","You have new messages", pendingIntent);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;//Cancels notification if user clicks on it

//will fire the notification as soon as this BroadcastReceiver called
        notificationManager.notify(0, notification);
    }

    protected void onPushReceive(Context mContext, Intent intent) {
    }
}
