/*
 * Adapts a list of BookMarkModel into favourite-shop rows. Each row shows the shop name and a
 * round letter badge whose colour comes from the name, and hides the delivery-time text and clock
 * icon. The bookmark is stored as the tag of the row's shop layout and name, which the hosting
 * activity's ViewShop handler reads back.
 */
package in.findable.india.UserProfile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import in.findable.india.R;
import in.findable.india.android.utils.BookMarkModel;

import java.util.List;

public class UserProfileFavAdapter extends ArrayAdapter<BookMarkModel> {

    private final Context context;
    private final List<BookMarkModel> itemsArrayList;
    AdapterHolder holder ;
    private TextDrawable.IBuilder mDrawableBuilder;
    private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;

    public UserProfileFavAdapter(Context context, List<BookMarkModel> itemsArrayList) {
        super(context, R.layout.row_for_favourite_frag, itemsArrayList);
        this.context = context;
        this.itemsArrayList = itemsArrayList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // 1. Create inflater
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 2. Get rowView from inflater
        AdapterHolder holder=new AdapterHolder();
        // The builder is rebuilt on every getView call, and the colour generator comes from a
        // fixed palette.
        mDrawableBuilder = TextDrawable.builder().round();
            // A fresh row is inflated on every call, and convertView is not reused.
            View rowView = inflater.inflate(R.layout.row_for_favourite_frag, parent, false);
            holder.model = itemsArrayList.get(position);
            holder.shopName= (TextView) rowView.findViewById(R.id.shop_name_beauty_shops);
            holder.shopLayout = (RelativeLayout)rowView.findViewById((R.id.shopData_beauty_shops));
            holder.shopName.setText(itemsArrayList.get(position).getShopName());
            String shopName = itemsArrayList.get(position).getShopName();
           System.out.println("hhhhhhhhh"+shopName);
            holder.image = (ImageView) rowView.findViewById(R.id.imageViewbeauty_shops);
        try {
           // The badge shows the name's first character. Its colour comes from the whole name, so
           // equal names get equal colours. An empty or null name throws, which the catch only
           // logs, leaving the image without a badge.
           TextDrawable drawable=mDrawableBuilder.build(String.valueOf(itemsArrayList.get(position).getShopName().charAt(0)),mColorGenerator.getColor(itemsArrayList.get(position).getShopName()));
            holder.image.setImageDrawable(drawable);
        }catch (Exception e){
            e.printStackTrace();
        }
            holder.mdeliveryHour= (TextView) rowView.findViewById(R.id.deliveryTime_beauty_shops);
            // These tags let a click on the shop layout or the name recover the bookmark for this
            // position.
            holder.shopLayout.setTag(holder.model);
            holder.mclockicon = (ImageView) rowView.findViewById(R.id.clockicon_beauty_shops);
            // Hidden with INVISIBLE rather than GONE, so the two views still take up their space
            // in the row.
            holder.mdeliveryHour.setVisibility(View.INVISIBLE);
            holder.mclockicon.setVisibility(View.INVISIBLE);
            holder.shopName.setTag(holder.model);
        return rowView;
    }

    class AdapterHolder {
        TextView shopName;
        RelativeLayout shopLayout;
        ImageView image;
        ImageView mclockicon;
        BookMarkModel model;
        TextView shopContactNumber;
        TextView mdeliveryHour;
    }
}
