/*
 * Shows one chat conversation with the channel passed in the starting intent, binding to
 * ChatService and building the screen only once the service connects. onCreate reads the channel
 * and starts the bind. When the local database holds no messages for the companion, it also stores
 * a welcome message as if the companion sent it. After the connection, initUI clears unread
 * counts, opens the chat on the service, wires the send button and fills a ListView through
 * ChatAdapter, which picks the incoming or outgoing row layout from each row's isOutgoing text.
 * While resumed, local broadcasts refresh the list on new messages or warn that the operator went
 * offline.
 */
package in.findable.india.Chat;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

import in.findable.india.R;
import in.findable.india.android.protocol.GlobalDataStore;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.jivesoftware.smack.AbstractXMPPConnection;

public class ChatActivity extends AppCompatActivity {
    /**
     * Intent extra key under which the starting intent must carry a Parcelable Channel; onCreate
     * dereferences it without a null check.
     */
    private static final String CHANNEL_TAG = "CHANNEL_SELECTED";
    private static final String TAG = "ChatActivity";
    private ListView listView;
    private EditText newMessage;
    AbstractXMPPConnection connection;
    DatabaseHelper helper;
    ChatService chatService;
    Cursor cursor;
    ChatAdapter adapter;
    /**
     * Set from bindService's return value, then true on connect and false on disconnect; onDestroy
     * unbinds only while it is true.
     */
    boolean bound = false;
    String companionFullName; // Full Name
    Channel channel;
    Context context=this;
    private Toolbar toolbar;
    private FloatingActionButton send;
    String companionJabberId;
    String fontPath700 = GlobalDataStore.fontPath700;
    /**
     * Refreshes the list whenever a new-chat broadcast arrives while the activity is resumed,
     * re-querying the companion's messages and swapping them into the adapter.
     */
    private BroadcastReceiver mNewChatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {



            Log.d(TAG, "New Broadcast received - new chat received");

            // The adapter exists only after initUI has run in onServiceConnected, so a broadcast
            // that arrives before the service connects, or after initUI stopped early, is ignored.
            if (adapter == null) {
                return;
            }
            // changeCursor on a CursorAdapter closes the previous cursor, so each refresh replaces
            // the old query instead of leaving it open.
            cursor = helper.getMessagesCursor(companionFullName);
            // Update the chats screen once a new chat has been added to the db
            adapter.changeCursor(cursor);
            adapter.notifyDataSetChanged();


            Log.v(TAG, "Chats populated - New Message Received");
        }
    };

    /**
     * Warns that the operator went offline; OK only closes the dialog and leaves the user in the
     * chat, while CANCEL finishes the whole activity.
     */
    private BroadcastReceiver mUserOfflineReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "New Broadcast received - an operator has become offline");

            new MaterialDialog.Builder(ChatActivity.this)
                    .title("Findable")
                    .content("Operator is no longer online. Messages will not be sent")
                    .positiveText("OK")
                    .positiveColorRes(R.color.orange)
                    .negativeText("CANCEL")
                    .negativeColorRes(R.color.orange)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {

                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            finish();
                        }

                    }).show();

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat);
        // getParcelableExtra returns null when the extra is missing, and the next line would then
        // throw, so callers must pass a Channel under CHANNEL_TAG.
        channel = getIntent().getParcelableExtra(CHANNEL_TAG);
        companionFullName = channel.getFullName();
        companionJabberId = channel.getJabberID();
        helper = new DatabaseHelper(this);
        Intent i = new Intent(this, ChatService.class);
        // Binding is asynchronous: chatService stays null until onServiceConnected runs after
        // onCreate returns, which is why all setup that needs the service lives in initUI.
        bound = bindService(i, mConnection, Context.BIND_AUTO_CREATE);



        Log.v(TAG, "Service bound");
        // Counts stored messages for this companion and seeds a welcome message when there are
        // none, so the first screen is not empty. The seed is written here, before initUI queries
        // the same messages.
        Cursor countCursor = helper.getMessagesCursor(companionFullName);
        int messageCount = countCursor.getCount();
        countCursor.close();
        System.out.println("helper database data    "+messageCount);
        if(messageCount==0)
        {
        addtodb();
    }}

    /**
     * Runs from onServiceConnected, so chatService is set on entry. Everything from
     * cancelNotification to the adapter setup sits in one try block, so an exception there skips
     * every remaining step, including creating the adapter.
     */
    private void initUI() {

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar_chats);
        setSupportActionBar(toolbar);

        ImageView image =(ImageView)findViewById(R.id.imageviewforchats);




        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        TextView title = (TextView) findViewById(R.id.TextView_For_All_chats);
        Typeface tf = Typeface.createFromAsset(getAssets(), fontPath700);
        title.setTypeface(tf);

        title.setSelected(true);

        title.setText(channel.getChannelName());
        Calendar c = Calendar.getInstance();
        // The H pattern gives the hour of day from 0 to 23 without padding, for example 21 at 9:15
        // pm, which parses straight to an int.
        SimpleDateFormat sdf = new SimpleDateFormat("H");
        String strDate = sdf.format(c.getTime());

        int H=Integer.parseInt(strDate);

        // Shows the off-hours notice when the hour is below 9 or above 20: at 8 or at 21 it
        // appears, and from 9 through 20 it does not. The OK callback has an empty body.
        if(H < 9 || H >20)
        {

            new MaterialDialog.Builder(context)
                    .title("Findable")
                    .content("Your personal shopping assistants are getting some rest, after another long but fun day of shopping! Our advisors are at their best between 10am and 8pm. Leave us a message, they will get back to you as soon as they're awake (and have had their dose of caffeine for the day)!")
                    .positiveText("OK")
                    .positiveColorRes(R.color.orange)


                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {

                        }

                    }).show();


        }




        System.out.println("cureent time is   "+strDate);


        try {
        chatService.cancelNotification();
            System.out.println("Resetting unread Messages here");
        helper.resetUnreadMessages(companionFullName); // This is to reset the unread messages to 0 when the user opens this activity.



        // Get the views
        newMessage = (EditText) findViewById(R.id.messageEdit);

        // Prepares the service for this companion's JID before any send, since the send listener
        // below passes the same JID to sendMessage.
        chatService.initializeChat(companionJabberId);

        // Send the message on clicking
        send = (FloatingActionButton) findViewById(R.id.chatSendButton);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.v(TAG, "Send button clicked");

                // The field is cleared before sending so the text is not left behind; the catch
                // below puts it back on failure.
                String message = newMessage.getText().toString();
                newMessage.setText("");

                // If the message is not empty, add the message to the db and send the message
                if (!message.isEmpty()) {
                    // A failed send is printed, the text is put back in the field and a short
                    // notice is shown. The refresh below still runs.
                    try {
                        chatService.sendMessage(message,companionJabberId,companionFullName,channel.getChannelName());

                    } catch (Exception e) {
                        e.printStackTrace();
                        newMessage.setText(message);
                        Toast.makeText(ChatActivity.this, "Message not sent", Toast.LENGTH_SHORT).show();
                    }

                }

                // Refresh the screen with the current messages
                cursor = helper.getMessagesCursor(companionFullName);
                // The refresh runs even for an empty message and re-reads the companion's messages
                // from the database into the adapter.
                adapter.changeCursor(cursor);
                adapter.notifyDataSetChanged();
                Log.v(TAG, "Chats populated - New Message Sent");

            }
        });

        Log.v(TAG, "Chats populated - InitUI");

        // Populate chats in activity
        cursor =helper.getMessagesCursor(companionFullName);
            System.out.println("her the cursor os "+ cursor);
        // The adapter receives the companion's full name and draws the round initial badge on
        // incoming rows from its first character.
        adapter = new ChatAdapter(this, cursor, 0,channel.getFullName());

        listView = (ListView)findViewById(R.id.messagesContainer);
        listView.setAdapter(adapter);

        adapter.notifyDataSetChanged();

        Log.v(TAG, "Adapter attached to listview");
        Log.v(TAG, "User Interface initialized");

    } catch (Exception e) {
        e.printStackTrace();

    }
   }





    /**
     * Builds a welcome message that reads as incoming (isOutgoing "false", from the companion's
     * JID to the current user) with id 0, and stores it through the helper.
     */
    private void addtodb() {
        MessageWrapper messageWrapper = new MessageWrapper();
        messageWrapper.setIsOutgoing("false");
         messageWrapper.setFromJID(companionJabberId);
          messageWrapper.setToJID(GlobalDataStore.CoonectionUserId);
        messageWrapper.setId(0);

        // The body is chosen by the capitalised user part of the JID. The six names are distinct,
        // so at most one branch matches, and when none matches setBody is never called.
        if(getFullName(companionJabberId).equals("Meera")){
            messageWrapper.setBody("Welcome to Findable's Personal Shopping Service. Chat with our Food & Grocery advisors and tell them what you are looking for. They can help find anything you need, and get it delivered to you within hours! ");
        }
        if(getFullName(companionJabberId).equals("Arjun")){
            messageWrapper.setBody("Welcome to Findable's Personal Shopping Service. Chat with our Electronics advisors and tell them what you are looking for. They can help find anything you need, and get it delivered to you within hours! ");
        }
        if(getFullName(companionJabberId).equals("Vikram")){
            messageWrapper.setBody("Welcome to Findable's Personal Shopping Service. Chat with our Health & Nutrition advisors and tell them what you are looking for. They can help find anything you need, and get it delivered to you within hours! ");
        }
        if(getFullName(companionJabberId).equals("Nisha")){
            messageWrapper.setBody("Welcome to Findable's Personal Shopping Service. Chat with our Beauty/ Personal Care advisors and tell them what you are looking for. They can help find anything you need, and get it delivered to you within hours! ");
        }
        if(getFullName(companionJabberId).equals("Kavya")){
            messageWrapper.setBody("Welcome to Findable's Personal Shopping Service. Chat with our Fashion/ Lifestyle advisors and tell them what you are looking for. They can help find anything you need, and get it delivered to you within hours! ");
        }
        if(getFullName(companionJabberId).equals("Tara")){
            messageWrapper.setBody("Welcome to Findable's Personal Shopping Service. Chat with our Findable - Personal Shopping advisors and tell them what you are looking for. They can help find anything you need, and get it delivered to you within hours! ");
        }




        // fullNameTo is the name derived from the JID, which ChatAdapter shows as the title of
        // incoming rows.
        messageWrapper.setFullNameTo(getFullName(companionJabberId));


        helper.addMessage(messageWrapper);
        Cursor countCursor = helper.getMessagesCursor(companionFullName);
        System.out.println("helper database data    "+countCursor.getCount());
        countCursor.close();


    }
    /**
     * Derives a display name from a JID by taking the part before '@' and upper-casing its first
     * character, for example "abc@host" becomes "Abc". Without an '@', indexOf returns -1 and
     * substring throws; an empty part before '@' makes charAt(0) throw.
     */
    private String getFullName(String fromJID)
    {
        Log.v(TAG,"the fromJID is: "+fromJID);
        Log.v(TAG,fromJID.substring(0, fromJID.indexOf('@')) );
        String fromJIDShort = fromJID.substring(0, fromJID.indexOf('@'));

        // Get the first character, capitalize it and add the rest of the string to it.
        fromJIDShort = String.valueOf(fromJIDShort.charAt(0)).toUpperCase() + fromJIDShort.substring(1,fromJIDShort.length());

        Log.v(TAG,"Updated fromJID is: "+fromJIDShort );

        Log.v(TAG, "Getting Full Name to put into table");
        return fromJIDShort;
    }

    /**
     * Receives the binder once bindService completes. The cast expects ChatService to return its
     * CustomBinder, and the UI is built only here.
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            ChatService.CustomBinder binder = (ChatService.CustomBinder) service;
            connection = binder.getConnection();
            chatService = binder.getService();
            bound = true;

            initUI();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            bound = false;
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        // Reports the resume to GlobalDataStore and records this companion there while the screen
        // is in front; onPause reports the pause.
        GlobalDataStore.chatActivityResumed();
        GlobalDataStore.setMostRecentChatAcvitityCompanion(companionFullName);

        // Receivers are registered in onResume and unregistered in onPause, so broadcasts sent
        // while the activity is paused do not reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mNewChatReceiver,
                new IntentFilter("new-chat"));

        LocalBroadcastManager.getInstance(this).registerReceiver(mUserOfflineReceiver,
                new IntentFilter("user-offline"));
    }

    @Override
    protected void onPause() {
        super.onPause();

        GlobalDataStore.chatActivityPaused();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mNewChatReceiver);

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mUserOfflineReceiver);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding a connection that is not bound throws IllegalArgumentException, so the flag
        // guards the call.
        if(bound) {
            unbindService(mConnection);
            bound = false;
        }
    }

}
