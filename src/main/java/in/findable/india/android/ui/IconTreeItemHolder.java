/*
 * Renders one node of a tree view as a row with the item's text in the bold font and a round
 * letter badge. createNodeView inflates layout_icon_node and fills it from the IconTreeItem. The
 * badge's colour comes from the text, so equal texts get equal colours. toggle leaves the view
 * unchanged when the node expands or collapses.
 */
package in.findable.india.android.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.unnamed.b.atv.model.TreeNode;

import in.findable.india.R;
import in.findable.india.android.protocol.GlobalDataStore;

public class IconTreeItemHolder extends TreeNode.BaseNodeViewHolder<IconTreeItemHolder.IconTreeItem> {

    private TextView tvValue;
    private ImageView imv;
    private TextDrawable.IBuilder mDrawableBuilder;
    private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
    Typeface tf;
    String fontPath700 = GlobalDataStore.fontPath700;

    public IconTreeItemHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, IconTreeItem value) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.layout_icon_node, null, false);
        mDrawableBuilder = TextDrawable.builder().round();
        tvValue = (TextView) view.findViewById(R.id.node_value);
        imv = (ImageView) view.findViewById(R.id.imageView);
        // The typeface is loaded from assets again for each node view created.
        tf = Typeface.createFromAsset(
                context.getAssets(), fontPath700);
        tvValue .setTypeface(tf);
        tvValue.setText(value.text);

        // text must be non-empty, or charAt(0) throws StringIndexOutOfBoundsException.
        TextDrawable drawable = mDrawableBuilder.build(
                        String.valueOf(value.text.charAt(0)),
                        mColorGenerator.getColor(value.text));
        imv.setImageDrawable(drawable);

        return view;
    }

    @Override
    public void toggle(boolean active) {
    }

    /**
     * Data for one node; the shorter constructors leave id at 0 and slug null.
     */
    public static class IconTreeItem {

        public int id;
        public int icon;
        public String text;
        public String slug;


        public IconTreeItem(int icon, String text) {
            this.icon = icon;
            this.text = text;


        }

        public IconTreeItem(int icon, String text, String slug) {
            this.icon = icon;
            this.text = text;
            this.slug = slug;
        }

        public IconTreeItem(int icon, String text, String slug, int id) {
            this.icon = icon;
            this.text = text;
            this.slug = slug;
            this.id = id;
        }
    }
}
