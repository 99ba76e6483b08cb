/*
 * Feeds a grid of product images from a list of URL strings, reusing recycled cells through a
 * ViewHolder stored in each cell's tag. The image view's own tag remembers the URL last bound to
 * it. When a recycled cell moves to a different URL, the old picture is cleared before Picasso
 * loads the new one; a null URL cancels any load still pending for that view. getItem returns the
 * URL string at the position.
 */
package in.findable.india.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Picasso;

import in.findable.india.R;

import java.util.ArrayList;

public class ProductImageAdapter extends BaseAdapter{

    /**
     * Used only to get the layout inflater; the separate context is the one passed to Picasso.
     */
    private Activity mActivity;
    private ArrayList<String> imageLinks;
    private Context context;

    public ProductImageAdapter(Activity act,ArrayList<String> iml,
			Context context) {
    	
    	this.mActivity = act;
    	this.imageLinks = iml;
    	this.context = context;
	}


	@Override
    public int getCount() {
        return imageLinks.size();
    }

    @Override
    public Object getItem(int position) {
    
        return imageLinks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell positions apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // reuse views

        if (convertView == null) {
            // inflate the layout

            LayoutInflater inflater = (LayoutInflater) mActivity.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.product_image_item, null);

            // configure view holder

            holder = new ViewHolder();

            holder.productImageGridItem = (ImageView) convertView
                    .findViewById(R.id.product_grid_item_image);

            holder.pbar = (ProgressBar) convertView
                    .findViewById(R.id.product_grid_item_progress);

            // Stored on the cell so later recycled calls take the holder from the tag instead of
            // looking up the views again.
            convertView.setTag(holder);

        }else{

            // view holder exists
            holder = (ViewHolder)convertView.getTag();
        }

        // get the item ImageURL
        String tempImageURL = (String) holder.productImageGridItem.getTag();
        String uri = imageLinks.get(position);

        // clear the previous image if the view showed another URL
        if (tempImageURL != null && !tempImageURL.equals(uri)) {

            // Example: a cell that showed URL A is recycled for URL B; the tag A differs from B,
            // so the old drawable is dropped and A is not shown while B loads. A new cell has a
            // null tag, so nothing is cleared.
            holder.productImageGridItem.setImageDrawable(null);   
        }
        // Records the URL now bound, so the next recycle of this cell can compare against it.
        holder.productImageGridItem.setTag(uri);
        // A null URL skips loading; the view was cleared above if it showed another URL.
        if(uri!=null){
        // Picasso ties the request to this ImageView and replaces any request still pending for
        // it.
        Picasso.with(context)
		.load(uri)
		.into(holder.productImageGridItem);  
        }else{
            // Stops an earlier URL's image from arriving in a cell that is now bound to no URL.
            Picasso.with(context).cancelRequest(holder.productImageGridItem);
        }


        return convertView;

    }

    public class ViewHolder{

        public ProgressBar pbar;
        public ImageView productImageGridItem;

    }


}
