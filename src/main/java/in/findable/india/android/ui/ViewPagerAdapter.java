package in.findable.india.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.findable.india.R;

/**
 * Pages of SliderActivity's view flow, one per slide. The button below the slider leads on to the
 * login screen.
 */
public class ViewPagerAdapter extends BaseAdapter {

	private static final String[] slides = { "Find shops, malls and brands near you",
			"Search the products in the stores around you",
			"Order and get it delivered to you within hours" };
	private static final int[] colors = { 0xFF3F51B5, 0xFF009688, 0xFFE91E63 };

	private final LayoutInflater inflater;

	public ViewPagerAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return slides.length;
	}

	@Override
	public Object getItem(int position) {
		return slides[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_pager_adapter_slide, parent, false);
		}
		TextView slide = (TextView) convertView.findViewById(R.id.view_pager_adapter_text);
		slide.setText(slides[position]);
		convertView.setBackgroundColor(colors[position]);
		return convertView;
	}
}
