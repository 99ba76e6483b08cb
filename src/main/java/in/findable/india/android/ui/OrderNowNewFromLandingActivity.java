/*
 * Fragment that lists chat channels from the local DatabaseHelper and opens ChatActivity for the
 * tapped channel. onCreate must run before onCreateView: it builds the helper, the channels cursor
 * and the adapter, and binds to ChatService. onResume requeries the channels and registers a local
 * receiver for "new-unread-message", which requeries again on each broadcast. onPause removes that
 * receiver. While the fragment is visible, the bound service is asked to cancel its notification.
 * onDestroy unbinds the service and closes the current cursor.
 */
package in.findable.india.android.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import in.findable.india.Chat.Channel;
import in.findable.india.Chat.ChannelsCursorAdapter;
import in.findable.india.Chat.ChatActivity;
import in.findable.india.Chat.ChatService;
import in.findable.india.Chat.DatabaseHelper;
import in.findable.india.R;

public class OrderNowNewFromLandingActivity extends Fragment {

    View view;


    private static final String TAG = "ChatFragment";
    /**
     * Extra key under which the selected Channel is handed to ChatActivity; the receiving side has
     * to read the same key.
     */
    private static final String CHANNEL_TAG = "CHANNEL_SELECTED";

    ListView listView;
    ChannelsCursorAdapter adapter;
    /**
     * Current channels cursor. It is replaced on every refresh and closed in onDestroy.
     */
    Cursor cursor;

    DatabaseHelper helper;
    /**
     * Set only by the mConnection callbacks; onDestroy unbinds only while it is true.
     */
    boolean bound = false;
    /**
     * Null until onServiceConnected runs, because binding completes asynchronously after
     * bindService returns.
     */
    ChatService chatService;

    public static OrderNowNewFromLandingActivity newInstance() {
        return new OrderNowNewFromLandingActivity();
    }

    //The receiver used, to listen for any new message and populate the listView in real-time
    private BroadcastReceiver mNewUnreadMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "New Broadcast received - new unread message received");
            // Fetches a fresh cursor so the list shows the new unread counts. The receiver is
            // registered only between onResume and onPause, so broadcasts are missed while the
            // fragment is paused.
            cursor = helper.getChannelsCursor();
            adapter.changeCursor(cursor);
            adapter.notifyDataSetChanged();
            Log.v(TAG, "Chats populated - New Unread Message Received");
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception here is only printed, leaving whatever was not yet created as null.
        try {
            helper = new DatabaseHelper(getActivity());
            cursor = helper.getChannelsCursor();

            // Flag 0 means the adapter does not requery by itself; the list changes only through
            // the changeCursor calls in onResume and the receiver.
            adapter = new ChannelsCursorAdapter(getActivity(), cursor, 0);
            adapter.notifyDataSetChanged();

            //Binding to the ChatService class
            Intent bindingService = new Intent(getActivity(), ChatService.class);
            // Bound through the host activity, so the binding belongs to it. BIND_AUTO_CREATE
            // creates the service if needed, and chatService is filled later by mConnection.
            getActivity().bindService(bindingService, mConnection, Context.BIND_AUTO_CREATE);

            Log.v(TAG, "Service bound");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        Log.v(TAG, "onResume of Chat Fragment");

        try {
            // Requeries on every resume so that channels changed while the fragment was paused
            // appear.
            cursor = helper.getChannelsCursor();
            adapter.changeCursor(cursor);
            adapter.notifyDataSetChanged();
            // The action string must match the one the sender broadcasts. Each onResume registers
            // once, and the matching onPause unregisters.
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mNewUnreadMessageReceiver, new IntentFilter("new-unread-message"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.v(TAG, "onPause of Chat Fragment");

        // Pairs with the registration in onResume.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mNewUnreadMessageReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_for_new_order_now_with_chat, container, false);

        listView = (ListView) view.findViewById(R.id.channelsList);
        listView.setAdapter(adapter);



        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The id passed by the list is the adapter's row id. It is narrowed to int for the
                // helper lookup.
                Channel channel = helper.getChannel((int) id);
                System.out.println(channel);
                activateChatActivity(channel);
            }
        });

        return view;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Clears pending chat notifications each time the fragment becomes visible. If the service
        // has not connected yet, chatService is null and the exception is caught and printed.
        if (isVisibleToUser) {
            try {
                chatService.cancelNotification();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The binder is cast to ChatService.CustomBinder to reach the service instance
            // directly.
            ChatService.CustomBinder binder = (ChatService.CustomBinder) service;
            chatService = binder.getService();
            bound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Only the flag is cleared; chatService keeps the last instance.
            bound = false;
        }
    };

    /**
     * @param channel takes
     *                the channel as a parameter
     */
    private void activateChatActivity(Channel channel) {
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        // putExtra accepts the Channel here only because it is Serializable or Parcelable.
        intent.putExtra(CHANNEL_TAG, channel);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unbinding a connection that is not bound throws IllegalArgumentException, so the flag
        // guards it.
        if (bound) {
            getActivity().unbindService(mConnection);
            bound = false;
        }
        // Closes the cursor last handed to the adapter.
        if (cursor != null) {
            cursor.close();
        }
    }
}
