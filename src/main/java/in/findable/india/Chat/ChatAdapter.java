package in.findable.india.Chat;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import in.findable.india.R;

// Adapter that holds the data and sets it to rows.
public class ChatAdapter extends CursorAdapter {
    /**
     * The companion's full name. Its first character is the letter and colour key for incoming
     * avatars, so it must be non-empty.
     */
    private String companionName;
    private final LayoutInflater mInflater;

    private Context mContext;
    /**
     * Caches a row's views in its tag so bindView does not repeat findViewById on recycled rows.
     */
    private static class ViewHolder{
        public LinearLayout container;
        public TextView txtMessage;
        public TextView title;
        public ImageView image;
    }



    public ChatAdapter(Context context, Cursor c, int flags, String FullName) {
        super(context, c, flags);
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        companionName = FullName;

    }


    // Called when a new view of a row is needed. This is called only a few times and thereafter the
    // view is reused, as the rows are recycled. The views inflated depend on if the chat is outgoing
    // or incoming.

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        View v;

        // Only the exact string "true" selects the outgoing layout. Any other value, including
        // "false", gets the incoming layout. A null value throws.
        if (cursor.getString(cursor.getColumnIndex("isOutgoing")).equals("true"))
        {
              v = mInflater.inflate(R.layout.list_item_message_outgoing, parent, false);
            holder.txtMessage = (TextView) v.findViewById(R.id.txtMessage_outgoing);
            holder.title=(TextView) v.findViewById(R.id.title_outgoing);
            holder.image = (ImageView) v.findViewById(R.id.profile_picture_outgoing);
            holder.container = (LinearLayout) v.findViewById(R.id.container_outgoing);
        }
        else
        {
            v = mInflater.inflate(R.layout.list_item_message_incoming, parent, false);
            holder.txtMessage = (TextView) v.findViewById(R.id.txtMessage_incoming);
            holder.title=(TextView) v.findViewById(R.id.title_incoming);
            holder.image= (ImageView) v.findViewById(R.id.profile_picture_incoming);
            holder.container = (LinearLayout) v.findViewById(R.id.container_incoming);
        }
        v.setTag(holder);
        return v;
    }

    // Gets called to bind data to the views of a row. The assignments of texts or image background
    // takes place here.

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        final ViewHolder holder = (ViewHolder) view.getTag();
        holder.txtMessage.setText(cursor.getString(cursor.getColumnIndex("message")));

        // Incoming rows show the sender name from fullNameTo and a round letter avatar. Outgoing
        // rows show "You" and keep the layout's own image.
        if(!Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("isOutgoing")))) {
            holder.title.setText(cursor.getString(cursor.getColumnIndex("fullNameTo")));
            ColorGenerator generator = ColorGenerator.MATERIAL;
            // The colour is derived from the letter, so every incoming row of one companion gets
            // the same colour.
            int color=generator.getColor(companionName.charAt(0));

            TextDrawable drawable = TextDrawable.builder().buildRound(String.valueOf(companionName.charAt(0)), color);
            holder.image.setImageDrawable(drawable);
        } else {
            holder.title.setText("You");
        }
    }
    @Override
    public int getItemViewType(int position) {
        // getItem returns the adapter's cursor moved to this position.
        Cursor cursor = (Cursor)getItem(position);
        return getItemViewType(cursor);
    }
    // There are 2 types of layouts - incoming and outgoing messages
    @Override
    public int getViewTypeCount() {
        // Must cover every value returned by getItemViewType, here 0 and 1. Otherwise the ListView
        // cannot recycle rows by type.
        return 2;
    }
    /**
     * Uses the same test as newView: 0 means outgoing, 1 means incoming. A recycled view therefore
     * always carries the layout that matches its row.
     */
    private int getItemViewType(Cursor cursor) {
        if (cursor.getString(cursor.getColumnIndex("isOutgoing")).equals("true")) {
            return 0;
        } else {
            return 1;
        }}
}
