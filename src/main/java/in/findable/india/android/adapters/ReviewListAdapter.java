/*
 * Binds a list of ReviewDAO objects to review_item rows showing a title, a message and a star
 * rating. A recycled row is reused when the list offers one, with its ViewHolder kept in the
 * view's tag. The child views are still looked up again on every bind.
 */
package in.findable.india.android.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import in.findable.india.R;
import in.findable.india.android.data.ReviewDAO;

import java.util.ArrayList;

public class ReviewListAdapter extends BaseAdapter {

    private Activity mActivity;
    private ArrayList<ReviewDAO> productReviews;

    public ReviewListAdapter(Activity mActivity, ArrayList<ReviewDAO> productReviews) {
        this.mActivity = mActivity;
        this.productReviews = productReviews;
    }

    @Override
    public int getCount() {
        return productReviews.size();
    }

    @Override
    public Object getItem(int position) {
        return productReviews.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell reviews apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated only when there is no recycled view. The new holder is stored as the
        // tag so the else branch can get it back.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mActivity
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.review_item, null);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The lookups run even for recycled rows, so the holder fields are simply set again to the
        // same child views.
        viewHolder.reviewTitle = (TextView) convertView.findViewById(R.id.review_title_textview);
        viewHolder.reviewTitle.setText(productReviews.get(position).getReviewTitle());
        viewHolder.reviewMessage = (TextView) convertView.findViewById(R.id.review_message_textview);
        viewHolder.reviewMessage.setText(productReviews.get(position).getReviewMessage());
        viewHolder.reviewRating = (RatingBar) convertView.findViewById(R.id.review_item_ratingbar);
        // The rating text must parse as a whole number: "4" gives four stars, while "4.5" throws
        // NumberFormatException, which is not caught here.
        viewHolder.reviewRating.setRating(Integer.parseInt(productReviews.get(position).getProductRating()));
        return convertView;
    }

    public class ViewHolder {
        public TextView reviewTitle;
        public TextView reviewMessage;
        public RatingBar reviewRating;

    }
}
