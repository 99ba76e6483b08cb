/*
 * Fills a grid with category tiles, each showing the category name and an image that Picasso loads
 * from the category's URL, with a progress bar visible until the load ends. categories is the
 * shown list and allCategories the full one; CategoryFilter matches names by prefix against
 * allCategories, and publishResults swaps the result into categories. Tiles are recycled through a
 * ViewHolder, and the image view's tag remembers the URL last bound to it so that a load which no
 * longer applies can be cancelled.
 */
package in.findable.india.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import in.findable.india.R;
import in.findable.india.android.data.CategoryDao;
import in.findable.india.android.protocol.GlobalDataStore;

import java.util.ArrayList;
import java.util.List;

public class CategoryGridAdapter extends BaseAdapter implements Filterable {

	private Activity mActivity;
	private ArrayList<CategoryDao> categories;
	ArrayList<CategoryDao> allCategories;
	private final Object mLock = new Object();
	private Context context;
	private Filter mFilter = null;

	public CategoryGridAdapter(Activity a, ArrayList<CategoryDao> items, Context context) {
		mActivity = a;
		this.categories = items;
		this.context = context;
		// allCategories stays the full list that the filter searches. categories is the shown
		// list and is replaced on publish.
		this.allCategories = items;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return categories != null ? categories.size() : 0;
	}

	@Override
	public Object getItem(int pos) {
		return categories.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// A tile is inflated only when there is no view to recycle; otherwise its holder comes
		// back from the tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.category_grid_item, null);
			holder = new ViewHolder();
			holder.categoryItemImage = (ImageView) convertView
					.findViewById(R.id.category_item_image);
			holder.categoryItemName = (TextView) convertView
					.findViewById(R.id.category_item_name);

			holder.pbar = (ProgressBar) convertView
					.findViewById(R.id.grid_item_progress);
			

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The URL this image view was last bound to, or null on a newly inflated tile.
		String imageItemURL = (String) holder.categoryItemImage.getTag();
		String categoryImageURL = categories.get(position).getCategoryImageURL();

		// When a recycled tile moves to a different URL, its pending request is cancelled and the
		// old picture cleared, so a late result for the previous category does not land in this
		// tile.
		if (imageItemURL != null && !imageItemURL.equals(categoryImageURL)) {
			Picasso.with(context).cancelRequest(holder.categoryItemImage);
			holder.categoryItemImage.setImageDrawable(null);
		}
		holder.categoryItemImage.setTag(categoryImageURL);
		
		// Both a null URL and the literal text "null" skip loading, and in that case the progress
		// bar is left as it is.
		if (categoryImageURL != null
				&& !categoryImageURL.equalsIgnoreCase("null")) {
			holder.pbar.setVisibility(View.VISIBLE);
			// The bar is hidden when the image arrives or fails.
			final ProgressBar pbar = holder.pbar;
			Picasso.with(context).load(categoryImageURL).into(holder.categoryItemImage, new Callback() {
				@Override
				public void onSuccess() {
					pbar.setVisibility(View.GONE);
				}

				@Override
				public void onError() {
					pbar.setVisibility(View.GONE);
				}
			});
		}
		
		holder.categoryItemName.setText(categories.get(position)
				.getCategoryName());
		holder.categoryItemName.setTypeface(GlobalDataStore.quattcentroRegular);
		return convertView;
	}

	public class ViewHolder {
		public ImageView categoryItemImage;
		public TextView categoryItemName;
		public ProgressBar pbar;
	}

	@Override
	public Filter getFilter() {
		if (mFilter == null) {
			mFilter = new CategoryFilter();
		}
		return mFilter;
	}

	class CategoryFilter extends Filter {

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Publishing swaps the shown list under the lock the filtering pass also holds.
			synchronized (mLock) {
				categories = (ArrayList<CategoryDao>) results.values;
				notifyDataSetChanged();
			}

		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			FilterResults results = new FilterResults();
			List<CategoryDao> FilteredArrList = new ArrayList<CategoryDao>();

			// Null or empty text restores the full list object.
			if (constraint == null || constraint.length() == 0) {
				synchronized (mLock) {
					results.count = allCategories.size();
					results.values = allCategories;
				}
			} else {
				synchronized (mLock) {
					// Case is ignored and only name prefixes match, so "ele" matches "Electronics"
					// but not "Home Electricals".
					constraint = constraint.toString().toLowerCase();
					for (int i = 0; i < allCategories.size(); i++) {
						String data = allCategories.get(i).getCategoryName();
						if (data.toLowerCase().startsWith(
								constraint.toString())) {
							FilteredArrList.add(allCategories.get(i));
						}
					}
					results.count = FilteredArrList.size();
					results.values = FilteredArrList;
				}
			}
			return results;
		}

	}

}
