/*
 * Keeps one XMPP connection for the app's chat and turns incoming messages into database rows,
 * local broadcasts and a status-bar notification. Creating the service runs ConnectToServer, which
 * connects over TLS, attaches the connection and stanza listeners, then calls login on a plain
 * thread. login registers the account on first run and then runs LoginToServer, which logs in,
 * announces availability and fills the roster with the channels' operators. Bound clients reach
 * the instance through CustomBinder and must call initializeChat before sendMessage, since both
 * use the chat field. The connection field is rebuilt when the link closes on error, and every
 * method uses whatever the field holds when it is called.
 */
package in.findable.india.Chat;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import in.findable.india.R;
import in.findable.india.android.protocol.GlobalDataStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.RosterListener;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;

/**
 * Handles the connection, registration, login and other chat functions
 */
public class ChatService extends Service {

    /**
     * Every binding client gets this same binder, so all clients share one service object.
     */
    private final IBinder customBinder = new CustomBinder();
    private static final String TAG = "ChatService";
    private static final String CHANNEL_TAG = "CHANNEL_SELECTED";

    /**
     * Copied from GlobalDataStore once, when the class loads; later changes there do not reach the
     * connection settings.
     */
    private static String HOST = GlobalDataStore.HOST;
    private static String SERVICENAME = GlobalDataStore.SERVICENAME;
    private static int PORT = GlobalDataStore.PORT;

    /**
     * Filled by login from Utils; register sends the same pair to create the account.
     */
    String username, password;
    /**
     * Replaced by each run of ConnectToServer; onPostExecute attaches the listeners again to each
     * new object.
     */
    AbstractXMPPConnection connection;
    /**
     * Created by initializeChat for one companion; sendMessage sends through it, so the companion
     * initialized last receives every sent message.
     */
    Chat chat;
    /**
     * Reassigned from Roster.getInstanceFor in several methods, which returns the roster of the
     * current connection.
     */
    Roster roster;

    /**
     * Built with the service as context when the field is initialized; addToDatabase, sendMessage
     * and the stanza listener all write through it.
     */
    DatabaseHelper helper = new DatabaseHelper(this);
    /**
     * True when Utils reports no earlier login; it decides whether login registers the account
     * before logging in.
     */
    boolean firstTime;
    /**
     * Stays null until sendNotification first runs; cancelNotification checks for this.
     */
    NotificationManager notificationManager;

    @Override
    public IBinder onBind(Intent intent) {
        return customBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.v(TAG, "Chat service created - first time");
        // The connection is opened once per service instance; onStartCommand does not reconnect.
        new ConnectToServer().execute();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v(TAG, "Chat service started");
        // START_STICKY asks the system to recreate the service after it is killed, and recreation
        // runs onCreate again, which opens a fresh connection.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v(TAG, "Chat service destroyed");
    }

    /**
     * Asynchronous Task for connecting to XMPPServer
     */
    private class ConnectToServer extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            XMPPTCPConnectionConfiguration.Builder configBuilder = XMPPTCPConnectionConfiguration.builder();
            // Both timeouts are in milliseconds, so 200000 allows 200 seconds to connect and to
            // wait for each reply.
            configBuilder.setConnectTimeout(200000);
            configBuilder.setSecurityMode(ConnectionConfiguration.SecurityMode.required); // the login and messages go only over TLS
            configBuilder.setServiceName(SERVICENAME); //Based on server connection string
            configBuilder.setHost(HOST); //Based on server connection string
            configBuilder.setPort(PORT);
            configBuilder.setCompressionEnabled(false);

            // A failure inside connect is only logged; onPostExecute checks isConnected to decide
            // whether to go on.
            connection = new XMPPTCPConnection(configBuilder.build());
            connection.setPacketReplyTimeout(200000);
            try {
                connection.connect();
                Log.i(TAG, "Connected to " + connection.getHost());
            } catch (SmackException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XMPPException e) {
                Log.e(TAG, "Failed to connect to " + connection.getHost());
                Log.e(TAG, e.toString());
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // Runs on the UI thread after doInBackground, and attaches listeners only to a
            // connection that actually opened; the stanza listener is in place before login, so it
            // is ready when messages start to arrive.
            if (!connection.isConnected()) {
                Log.e(TAG, "Not connected to server; chat stays off");
                return;
            }
            Log.v(TAG, "Connected to server");
            addConnectionListener();
            addStanzaListener();
            // login may register the account first, which waits on the server: not on the UI thread
            new Thread(new Runnable() {
                @Override
                public void run() {
                    login();
                }
            }).start();
        }
    }

    /**
     * Asynchronous Task for Login
     */
    private class LoginToServer extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            try {
                // params holds the username and then the password, in the order login passes them
                // to execute.
                connection.login(params[0], params[1]);
                Log.i(TAG, "Logged in");
                System.out.println("connection host is    "+connection.getHost()+"///"+connection.getServiceName());


                // Stores the full JID the server assigned, so other code can read it through
                // GlobalDataStore.
                GlobalDataStore.CoonectionUserId=connection.getUser();
            } catch (XMPPException e) {
                e.printStackTrace();
                Log.i(TAG, "Login error " + e.toString());
            } catch (SmackException e) {
                e.printStackTrace();
                Log.i(TAG, "Login error " + e.toString());
            } catch (IOException e) {
                e.printStackTrace();
                Log.i(TAG, "Login error " + e.toString());
            }

            // The available presence shows this client as online to its roster contacts; it is
            // sent after the login attempt whatever that attempt's outcome.
            Presence presence = new Presence(Presence.Type.available);
            try {
                connection.sendStanza(presence);
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            Log.v(TAG, "Adding operators to roster now");
            // The listener is attached before the entries are created, so it logs the additions
            // made below.
            addRosterListener();
            addToRoster();
        }
    }

    /**
     * Logins into the server if not logged in
     * It first checks whether the account has been registered
     * If not, it registers and then logins
     * If already registered it directly logins
     */
    public void login() {
        firstTime = !Utils.hasLoggedIn(this);
        if (firstTime) {
            Log.v(TAG, "User hasn't logged in even for the first time OR app was uninstalled");
            Utils.getImeiNumber(this);
        }
        username = Utils.getUsername(this);
        password = Utils.getPassword(this);

        Log.v(TAG, "Username of the device has been read");
        Log.v(TAG, "Password/IMEI of the device has been read");
        boolean successful = true;
        if (firstTime) {
            Log.v(TAG, "First Time! Either because app uninstalled or actually first time");
            // register returns false only after five failed attempts; a conflict from an account
            // that already exists counts as success.
            successful = register();
        }
        if (!successful) {
            Log.v(TAG, "Unable to start chat :(");
        } else {
            // Only this path reaches LoginToServer, whose onPostExecute builds the roster, so a
            // connection that is already authenticated gets no roster work here.
            if (!connection.isAuthenticated())
                new LoginToServer().execute(username, password);
        }
    }

    /**
     * adds operators to the roster
     */
    private void addToRoster() {
        // accept_all makes the roster accept every incoming subscription request without asking
        // the user.
        roster = Roster.getInstanceFor(connection);
        roster.setSubscriptionMode(Roster.SubscriptionMode.accept_all);
        Log.v(TAG, "addToRoster, adding operators to roster");
        try {
            ArrayList<Channel> channels = GlobalDataStore.getChannels();
            for (Channel channel : channels) {
                // createEntry stores the channel's full name as the entry name, which getFullName
                // later reads back; null means no groups. The try wraps the whole loop, so the
                // first channel that throws stops the channels after it from being added.
                roster.createEntry(channel.getJabberID(), channel.getFullName(), null);
            }
        } catch (SmackException.NotLoggedInException e) {
            e.printStackTrace();
        } catch (SmackException.NoResponseException e) {
            e.printStackTrace();
        } catch (XMPPException.XMPPErrorException e) {
            e.printStackTrace();
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the account of the user
     * @return boolean returns whether or not registration was successful
     */
    private boolean register() {
        // Each failed attempt of any kind adds one to count, and the loop retries until count
        // reaches maxTries: with 5, attempts one to four retry at once with no delay, and the
        // fifth failure returns false.
        boolean result = true;
        int count = 0;
        int maxTries = 5;
        AccountManager accountManager = AccountManager.getInstance(connection);
        accountManager.sensitiveOperationOverInsecureConnection(true);
        while (true) {
            try {
                // A new map is built on each attempt and carries the same username and password as
                // account attributes.
                HashMap<String, String> map = new HashMap<>();
                map.put("username",username);
                map.put("password",password);
                accountManager.createAccount(username, password, map);
                Log.v(TAG, "Account created!");
                return result;
            } catch (SmackException.NoResponseException e) {
                Log.v(TAG, "No Response Exception: " + e.getMessage());
                count++;
                if (count != maxTries)
                    continue;
                e.printStackTrace();
                return false;
            } catch (XMPPException.XMPPErrorException e) {
                Log.v(TAG, "XMPPErrorException: " + e.getMessage());
                // An already existing account counts as registered
                if (e.getMessage().equals("XMPPError: conflict - cancel"))
                    return true;
                count++;
                if (count != maxTries)
                    continue;
                e.printStackTrace();
                return false;
            } catch (SmackException.NotConnectedException e) {
                Log.v(TAG, "NotConnectedException: " + e.getMessage());
                count++;
                if (count != maxTries)
                    continue;
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Tracks connections taking place
     * and reconnects when the connection is closed on error
     */
    public void addConnectionListener() {
        // Only a close on error starts a new ConnectToServer; a normal close and Smack's own
        // reconnection callbacks are only logged.
        connection.addConnectionListener(new ConnectionListener() {
            @Override
            public void connected(XMPPConnection xmppConnection) {
                Log.v(TAG, "Chat service connected");
            }

            @Override
            public void authenticated(XMPPConnection xmppConnection, boolean b) {
                Log.v(TAG, "Chat service authenticated");
            }

            @Override
            public void connectionClosed() {
                Log.v(TAG, "Chat service connection closed");
            }

            @Override
            public void connectionClosedOnError(Exception e) {
                Log.v(TAG, e.getMessage());

                Log.v(TAG, "Chat service closed on error");
                // The new task builds a fresh connection object and, if it connects, attaches both
                // listeners again and logs in again.
                new ConnectToServer().execute();
            }

            @Override
            public void reconnectionSuccessful() {
                Log.v(TAG, "Chat service reconnection successful");
            }

            @Override
            public void reconnectingIn(int i) {
                Log.v(TAG, "Chat service reconnecting in " + i);
            }

            @Override
            public void reconnectionFailed(Exception e) {
                Log.v(TAG, "Chat service reconnection failed");
            }
        });
    }

    /**
     * Processes the stanza/packet /message received
     * Called only once after chat connection has been set up, this function
     * is called and stays in the background processing any new messages
     * Adding to database is done in the background. Broadcasting functions like
     * notifyChatActivity() broadcast intent for receivers already active.
     * Also, a notification is sent in case the activities are not visible
     */
    public void addStanzaListener() {
        // Registered as an async listener, so processPacket runs on a Smack thread, not on the UI
        // thread; the database write and the broadcasts happen on that thread.
        StanzaListener listener = new StanzaListener() {
            @Override
            public void processPacket(Stanza packet) throws SmackException.NotConnectedException {
                Log.v(TAG, "Packet Received!!");
                // The Message type filter used below lets only Message stanzas reach this
                // listener, so the cast holds.
                Message temp = (Message) packet;
                if (temp == null) return;
                // Stanzas without a body are skipped, so only text messages are stored or
                // announced.
                if (temp.getBody() != null) {
                    Log.v(TAG, "Message Body: " + temp.getBody());
                    Log.v(TAG, "Message FroJID: " + temp.getFrom());

                    // The row is written before the broadcast, so a chat screen that reloads when
                    // the broadcast arrives already finds the message.
                    addToDatabase(temp);
                    Log.v(TAG, "Message added from listener");
                    notifyChatActivity();

                    String fullNameOfCompanion = getFullName(temp.getFrom());

                    // The unread counter rises unless the chat screen is open with this same
                    // sender: with the screen showing companion A, a message from A adds nothing,
                    // while a message from B marks B unread and broadcasts new-unread-message.
                    if(!GlobalDataStore.isChatActivityVisible() || !GlobalDataStore.getMostRecentChatAcvitityCompanion().equals(fullNameOfCompanion)) {
                        //If other chat is visible OR chat activity not visible
                        helper.updateUnreadMessages(fullNameOfCompanion);
                        notifyNewUnreadMessage();
                    }

                    // The notification is posted only when neither chat view is showing; it always
                    // uses id 0, so each new one replaces the one before.
                    if (!GlobalDataStore.isChatActivityVisible() && !GlobalDataStore.isChatFragmentVisible()) {
                        //If both the Chat Activity and Fragment are not visible
                        sendNotification();
                    }
                }
            }
        };

        StanzaFilter filter = new StanzaTypeFilter(Message.class);
        connection.addAsyncStanzaListener(listener, filter);
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers inside this app get it; it carries no
     * extras, so receivers must read the counts from the database.
     */
    private void notifyNewUnreadMessage() {
        Intent intent = new Intent("new-unread-message");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        Log.v(TAG, "New unread message broadcast sent");
    }
    /**
     * Listens for roster changes and logs them.
     */
    public void addRosterListener() {
        roster = Roster.getInstanceFor(connection);
        roster.addRosterListener(new RosterListener() {
            @Override
            public void entriesAdded(Collection<String> collection) {
                Log.v(TAG, "Roster entries added");
                System.out.println(collection);
            }

            @Override
            public void entriesUpdated(Collection<String> collection) {
                Log.v(TAG, "Roster entries updated");
                System.out.println(collection);
            }

            @Override
            public void entriesDeleted(Collection<String> collection) {
                Log.v(TAG, "Roster entries deleted");
                System.out.println(collection);
            }

            @Override
            public void presenceChanged(Presence presence) {
            }
        });
    }

    /**
     * Bound clients cast the IBinder from onBind to this type; getConnection is package-private,
     * so only classes in this package can reach the connection.
     */
    public class CustomBinder extends Binder {
        public ChatService getService() {
            return ChatService.this;
        }

        AbstractXMPPConnection getConnection() {
            return connection;
        }
    }

    /**
     * Initializes the chat with the companion
     */
    public void initializeChat(String companionJabberId) {
        try {
            // ChatManager keeps one manager per connection; this chat's listener only logs,
            // because the stanza listener is what stores incoming messages.
            chat = ChatManager.getInstanceFor(connection).createChat(companionJabberId, new ChatMessageListener() {
                @Override
                public void processMessage(Chat chat, Message message) {
                    Log.v(TAG, "ProcessMessage; Message received: " + message.getBody() + " from: " + message.getFrom() + " to " + message.getTo());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends message through the chat object created by the above function
     * and adds it to the database
     */
    public void sendMessage(String msg, String companionJabberId, String fullNameOfCompanion, String channelName) {
        if (!connection.isConnected()) {
        }
        Log.v(TAG, msg);
        // An empty message is neither sent nor stored.
        if (!msg.isEmpty()) {
            try {
                // The sent body gets the channel, the GlobalDataStore city and the device number
                // appended, while the local copy keeps only msg, so the database holds the user's
                // text without that suffix.
                String formattedMessage = msg + "\n<Sent in " + channelName + " from, " + GlobalDataStore.GET_CITY + "with phone number "+ GlobalDataStore.devicenumber +  ">";
                chat.sendMessage(formattedMessage);
                // The second argument "true" marks the row as outgoing, in contrast to the "false"
                // that addToDatabase sets on incoming rows.
                MessageWrapper messageLocal = new MessageWrapper(msg, "true");
                messageLocal.setFullNameTo(fullNameOfCompanion);
                messageLocal.setToJID(companionJabberId);
                messageLocal.setFromJID(connection.getUser());
                helper.addMessage(messageLocal);
            } catch (SmackException.NotConnectedException e) {
                // A dropped connection is rethrown as an unchecked IllegalStateException, so the
                // caller sees the failure instead of nothing.
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * notifies the chat_activity through a broadcast intent if it is already active
     */
    private void notifyChatActivity() {
        // The action and the NEW_CHAT extra carry the same text; receivers match on the action.
        Intent intent = new Intent("new-chat");
        intent.putExtra("NEW_CHAT", "new-chat");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        Log.v(TAG, "Broadcast sent");
    }

    /**
     * adds the incoming message to the database using SQlite
     */
    private void addToDatabase(Message message) {
        // Incoming rows put the sender's full name in fullNameTo, the same field sendMessage fills
        // with the recipient's name, so that column holds the companion in both directions.
        MessageWrapper messageWrapper = new MessageWrapper();
        messageWrapper.setIsOutgoing("false");
        messageWrapper.setFromJID(message.getFrom());
        messageWrapper.setToJID(message.getTo());
        messageWrapper.setBody(message.getBody());
        messageWrapper.setFullNameTo(getFullName(message.getFrom()));
        helper.addMessage(messageWrapper);
        Log.v(TAG, "Added to database!");
    }

    /**
     * checks if operator is available
     */
    public boolean isOperatorAvailable(String companionJabberId) {

        // roster is set only after addRosterListener, addToRoster or getFullName has run;
        // isAvailable depends on the presence type, not on the mode logged above.
        Presence presence = roster.getPresence(companionJabberId);
        Presence.Mode userMode = presence.getMode();
        System.out.println("Mode: " + userMode);
        System.out.println("Presence: " + presence.getType());
        return presence.isAvailable();

    }

    /**
     * Notifies when the operator goes offline
     */
    private void notifyChatActivityPresenceChanged() {
        Intent intent = new Intent("user-offline");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        Log.v(TAG, "Broadcast sent");
    }

    /**
     * fetches the full name from the roster given the jabberId
     */
    private String getFullName(String fromJID) {
        roster = Roster.getInstanceFor(connection);
        Log.v(TAG, "the fromJID is: " + fromJID);
        // Drops the resource part, so "op@host/phone" becomes "op@host", the bare form used as the
        // roster key.
        if (fromJID.indexOf('/') >= 0) {
            Log.v(TAG, fromJID.substring(0, fromJID.indexOf('/')));
            fromJID = fromJID.substring(0, fromJID.indexOf('/'));
        }
        RosterEntry entry = roster.getEntry(fromJID);
        Log.v(TAG, "the name is: " + (entry == null ? null : entry.getName()));
        Log.v(TAG, "Updated fromJID is: " + fromJID);
        Log.v(TAG, "Getting Full Name to put into table");
        // a sender outside the roster is named by its bare JID
        return entry == null ? fromJID : entry.getName();
    }

    /**
     * notifies the user about the incoming message
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void sendNotification() {

        // The task stack puts ChatActivity's declared parent beneath it, so pressing Back after
        // opening the notification leads there and not out of the app.
        Intent resultIntent = new Intent(this, ChatActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(ChatActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes it;
        // FLAG_ONE_SHOT lets it fire only once.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder notificationBuilder =
                new Notification.Builder(this)
                        .setContentTitle("Findable")
                        .setContentText("You have new messages")
                        .setSmallIcon(R.drawable.ic_place_white_24dp)
                        .setContentIntent(resultPendingIntent)
                        .setAutoCancel(true);
        notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 0 is shared with cancelNotification and with MyReceiver, so each posting replaces the
        // last one.
        notificationManager.notify(0, notificationBuilder.build());
    }

    public void cancelNotification() {
        // Cancels only after this service has posted at least once, because the manager is null
        // before the first sendNotification.
        if (notificationManager != null)
            notificationManager.cancel(0);
    }
}
