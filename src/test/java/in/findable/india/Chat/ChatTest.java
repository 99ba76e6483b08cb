package in.findable.india.Chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import in.findable.india.Await;
import in.findable.india.LauncherTest;
import in.findable.india.R;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.ui.OrderNowNewFromLandingActivity;

/** Chat with an advisor, from the home's chat tab, against the local XMPP server. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private AppCompatActivity home;
    private ChatService chat;

    /** The home, once the user's chat account is registered, logged in and has the advisors in its roster. */
    private void homeWithChatReady() throws Exception {
        home = (AppCompatActivity) LauncherTest.startToHome();
        home.bindService(new Intent(home, ChatService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                chat = ((ChatService.CustomBinder) binder).getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        Await.until("the advisors in the user's roster",
                () -> chat != null && chat.roster != null && chat.roster.getEntry("tara@chat.example") != null);
    }

    private ListView channels() {
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof OrderNowNewFromLandingActivity) return (ListView) f.getView().findViewById(R.id.channelsList);
        throw new AssertionError("no chat tab");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** An advisor at another desk (resource) than the one the local servers keep online. */
    private static XMPPTCPConnection advisor(String name, List<Message> received) throws Exception {
        XMPPTCPConnection c = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setServiceName(GlobalDataStore.SERVICENAME).setHost(GlobalDataStore.HOST).setPort(GlobalDataStore.PORT)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .setUsernameAndPassword(name, "advisor").setResource("test" + System.nanoTime()).build());
        c.addAsyncStanzaListener(p -> {
            if (((Message) p).getBody() != null) received.add((Message) p);
        }, new StanzaTypeFilter(Message.class));
        c.connect();
        c.login();
        return c;
    }

    private static void answer(XMPPTCPConnection advisor, String to, String body) throws Exception {
        Message m = new Message(to, Message.Type.chat);
        m.setBody(body);
        advisor.sendStanza(m);
    }

    @Test
    public void messageReachesTheAdvisorAndTheAnswerShowsInTheChatAndItsDatabase() throws Exception {
        GlobalDataStore.GET_CITY = "New Delhi";
        homeWithChatReady();
        assertTrue(chat.connection.isSecureConnection());
        ListView channels = channels();
        assertEquals(6, channels.getAdapter().getCount());
        View grocery = channels.getAdapter().getView(0, null, channels);
        assertEquals("Food & Grocery", text(grocery, R.id.channel_name));
        channels.performItemClick(grocery, 0, channels.getAdapter().getItemId(0));
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());

        List<Message> atDesk = new CopyOnWriteArrayList<>();
        XMPPTCPConnection meera = advisor("meera", atDesk);
        try {
            ChatActivity screen = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
            Await.until("the chat screen", () -> screen.adapter != null);
            ((EditText) screen.findViewById(R.id.messageEdit)).setText("need 2 kg rice");
            screen.findViewById(R.id.chatSendButton).performClick();

            Await.until("the message at the advisor's desk", () -> !atDesk.isEmpty());
            Message asked = atDesk.get(0);
            assertTrue(asked.getBody(), asked.getBody().startsWith("need 2 kg rice\n<Sent in Food & Grocery from, New Delhi"));
            assertEquals(chat.connection.getUser(), asked.getFrom());
            answer(meera, asked.getFrom(), "Which brand of rice?");

            ListView messages = (ListView) screen.findViewById(R.id.messagesContainer);
            Await.until("the answer in the chat", () -> messages.getAdapter().getCount() == 3);
            assertEquals("You", text(messages.getAdapter().getView(1, null, messages), R.id.title_outgoing));
            View answer = messages.getAdapter().getView(2, null, messages);
            assertEquals("Meera: Which brand of rice?",
                    text(answer, R.id.title_incoming) + ": " + text(answer, R.id.txtMessage_incoming));
            Cursor stored = new DatabaseHelper(screen).getMessagesCursor("Meera");
            assertTrue(stored.moveToLast());
            assertEquals("Which brand of rice? false", stored.getString(stored.getColumnIndex("message")) + " "
                    + stored.getString(stored.getColumnIndex("isOutgoing")));

            chat.connection.disconnect(); // the connection drops: a message that can't go stays in the field
            ((EditText) screen.findViewById(R.id.messageEdit)).setText("and 1 kg dal");
            screen.findViewById(R.id.chatSendButton).performClick();
            assertEquals("and 1 kg dal", ((EditText) screen.findViewById(R.id.messageEdit)).getText().toString());
        } finally {
            meera.disconnect();
        }
    }

    @Test
    public void aMessageWithTheChatClosedRaisesTheChannelsUnreadCount() throws Exception {
        homeWithChatReady();
        ListView channels = channels();
        List<Message> none = new CopyOnWriteArrayList<>();
        XMPPTCPConnection arjun = advisor("arjun", none);
        try {
            answer(arjun, chat.connection.getUser(), "The new phones are in");
            // the tab shows it once the service's broadcast has reached it (the count is in the database before that)
            Await.until("the unread count in the chat tab", () -> text(channels.getAdapter().getView(1, null, channels),
                    R.id.unread_messages).equals("1"));
            assertEquals(1, new DatabaseHelper(home).getChannel(2).getUnreadMessages());
            View electronics = channels.getAdapter().getView(1, null, channels);
            assertEquals("Electronics 1", text(electronics, R.id.channel_name) + " " + text(electronics, R.id.unread_messages));
        } finally {
            arjun.disconnect();
        }
    }

    @Test
    public void aMessageFromOutsideTheRosterIsKeptAndItsNotificationOpensTheChat() throws Exception {
        homeWithChatReady();
        GlobalDataStore.chatActivityPaused(); // no chat screen open
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home); // the user leaves the app
        String name = "visitor" + System.nanoTime();
        XMPPTCPConnection visitor = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setServiceName(GlobalDataStore.SERVICENAME).setHost(GlobalDataStore.HOST).setPort(GlobalDataStore.PORT)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .setUsernameAndPassword(name, "visitor").build());
        visitor.connect();
        AccountManager accounts = AccountManager.getInstance(visitor);
        accounts.sensitiveOperationOverInsecureConnection(true);
        accounts.createAccount(name, "visitor");
        visitor.login();
        try {
            answer(visitor, chat.connection.getUser(), "Is the shop open on Sunday?");
            NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
            Await.until("the new-message notification", () -> shadowOf(notifications).getNotification(0) != null);
            Cursor stored = new DatabaseHelper(home).getMessagesCursor(name + "@" + GlobalDataStore.SERVICENAME);
            assertTrue(stored.moveToFirst());
            assertEquals("Is the shop open on Sunday?", stored.getString(stored.getColumnIndex("message")));
            Intent[] opens = shadowOf(shadowOf(notifications).getNotification(0).contentIntent).getSavedIntents();
            assertEquals(ChatActivity.class.getName(), opens[opens.length - 1].getComponent().getClassName());
        } finally {
            visitor.disconnect();
        }
    }
}
