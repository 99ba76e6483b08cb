/*
 * Binds channel rows from a Cursor to list items that show a round letter avatar, the channel name
 * and an unread count. The unreadMessages column drives two things. getItemViewType puts rows with
 * unread messages in type 0 and all others in type 1. newView sizes the unread badge frame to wrap
 * its content for the first kind and to zero for the second. Views are recycled per type, so
 * bindView only writes the count and never resizes the frame.
 */
package in.findable.india.Chat;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import in.findable.india.R;

public class ChannelsCursorAdapter extends CursorAdapter {

    private final LayoutInflater mInflater;

    public ChannelsCursorAdapter(Context context, Cursor c, int flags) {

        super(context, c, flags);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        View v;
        int unreadMessages = cursor.getInt(cursor.getColumnIndex("unreadMessages"));

        // A row with 3 unread messages gets a badge frame that wraps its text. A row with 0 gets
        // the frame collapsed to 0x0, so no badge shows.
        if (unreadMessages > 0) {
            v = mInflater.inflate(R.layout.list_item_user, parent, false);

            holder.channelImage = (ImageView) v.findViewById(R.id.channel_image);
            holder.channelName = (TextView) v.findViewById(R.id.channel_name);
            holder.frameLayout = (FrameLayout) v.findViewById(R.id.frame_layout_unread);
            holder.unreadMessages   = (TextView) v.findViewById(R.id.unread_messages);

            holder.frameLayout.getLayoutParams().height = FrameLayout.LayoutParams.WRAP_CONTENT;
            holder.frameLayout.getLayoutParams().width = FrameLayout.LayoutParams.WRAP_CONTENT;

        }
        else {
            v = mInflater.inflate(R.layout.list_item_user, parent, false);

            holder.channelImage = (ImageView) v.findViewById(R.id.channel_image);
            holder.channelName = (TextView) v.findViewById(R.id.channel_name);
            holder.frameLayout = (FrameLayout) v.findViewById(R.id.frame_layout_unread);
            holder.unreadMessages   = (TextView) v.findViewById(R.id.unread_messages);

            holder.frameLayout.getLayoutParams().height = 0;
            holder.frameLayout.getLayoutParams().width = 0;

        }

        v.setTag(holder);
        return v;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The holder is the one attached in newView, so the child views are not looked up again on
        // every bind.
        ViewHolder holder = (ViewHolder) view.getTag();

        String channelName  = cursor.getString(cursor.getColumnIndex("channelName"));
        holder.channelName.setText(channelName);

        ColorGenerator generator = ColorGenerator.MATERIAL;
        // channelName must be non-empty, since its first character is read. That character picks a
        // MATERIAL colour and is the letter drawn in the avatar.
        int color = generator.getColor(channelName.charAt(0));

        TextDrawable drawable = TextDrawable.builder().buildRound(String.valueOf(channelName.charAt(0)), color);
        holder.channelImage.setImageDrawable(drawable);

        int unreadMessages = cursor.getInt(cursor.getColumnIndex("unreadMessages"));
        // The count is only written when it is positive. A row with 0 unread is a type-1 view
        // whose frame is zero-size, so any old text left in it stays hidden.
        if(unreadMessages > 0) {
            holder.unreadMessages.setText(String.valueOf(unreadMessages));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // getItem returns the adapter's cursor moved to that position, so the private overload
        // reads that row's unreadMessages.
        Cursor cursor = (Cursor) getItem(position);
        return getItemViewType(cursor);
    }

    @Override
    public int getViewTypeCount() {
        // This must cover both values getItemViewType returns, 0 and 1.
        return 2;
    }

    private int getItemViewType(Cursor cursor) {
        int unreadMessages = cursor.getInt(cursor.getColumnIndex("unreadMessages"));
        if (unreadMessages > 0)
            return 0;
        else
            return 1;

    }


    private static class ViewHolder {
        public ImageView channelImage;
        public TextView channelName;
        public FrameLayout frameLayout;
        public TextView unreadMessages;
    }

}
