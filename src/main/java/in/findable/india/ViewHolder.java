/*
 * Groups a cell's text, image and layout views with the GridData it shows.
 */
package in.findable.india;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder
{
    public TextView name;
    public TextView heading;
    public ImageView image;
    GridData model;
    RelativeLayout main;

}
