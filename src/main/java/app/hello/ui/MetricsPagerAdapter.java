/*
 * Builds one ViewPager page per card and lays out the card's categories as a grid of metric tiles,
 * with a new row every columnsPerRow tiles. Each row starts with three weighted placeholder views.
 * Each inflated tile replaces the placeholder in its column, so a short last row keeps its empty
 * slots and every tile keeps the same width. Numeric values are formatted through the client's
 * quantity setting. The text colour comes from the category's own colour or, if it has none, from
 * its change percent. Pages are added to the container when created and removed in destroyItem.
 */
package app.hello.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.getvymo.android.R;

import in.lansavik.android.base.util.I18nUtil;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.hello.Card;
import in.lansavik.android.core.models.hello.Category;

import java.util.List;

public class MetricsPagerAdapter extends PagerAdapter {

	private Context context;
	private List<Card> cards;

	/**
	 * Controls the row split in instantiateItem: a new row starts whenever the index modulo this
	 * value is 0, so seven metrics give rows of 3, 3 and 1.
	 */
	public static int columnsPerRow = 3;
	public static int rowHeight = 70;

	/**
	 * Each placeholder and tile gets width 0 with this weight, so three of them share a row
	 * equally.
	 */
	private float columnWeight = 0.33f;

	public MetricsPagerAdapter (Context context, List<Card> cards) {
		super ();
		this.context = context;
		this.cards = cards;
	}

	@Override public void destroyItem (ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView (view);
	}

	@Override public int getCount () {
		// A null or empty card list yields no pages.
		if (cards == null || cards.isEmpty ()) {
			return 0;
		}
		return cards.size ();
	}

	@Override public Object instantiateItem (ViewGroup container, int position) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);

		// Metrics List
		List<Category> metrics = cards.get (position).getCategories ();

		// Container layout
		LinearLayout layout = new LinearLayout (context);
		layout.setOrientation (LinearLayout.VERTICAL);
		// The layout is attached before it is filled. It is then returned as the page key, which
		// isViewFromObject matches by identity.
		container.addView (layout);

		// Index 0 always satisfies the modulo test, so row is created before the first tile needs
		// it.
		LinearLayout row = null;
		for (int i = 0; i < metrics.size (); i++) {
			// Row layout
			if (i % columnsPerRow == 0) {
				// Rows start at indices 0, 3, 6 and so on. The three blank weighted views fill the
				// columns, so a partial last row still leaves each tile one third wide.
				row = new LinearLayout (context);
				row.setOrientation (LinearLayout.HORIZONTAL);
				LayoutParams layoutParams = new LayoutParams (0, LayoutParams.WRAP_CONTENT, columnWeight);
				View view1 = new View (context);
				view1.setLayoutParams (layoutParams);
				View view2 = new View (context);
				view2.setLayoutParams (layoutParams);
				View view3 = new View (context);
				view3.setLayoutParams (layoutParams);
				row.addView (view1);
				row.addView (view2);
				row.addView (view3);
				layout.addView (row);
			}

			// The tile is inflated without a parent, so its weighted layout params are set by hand
			// on the next line.
			View view = inflater.inflate (R.layout.metrics_card_item, null);
			view.setLayoutParams (new LayoutParams (0, LayoutParams.WRAP_CONTENT, columnWeight));
			Category metric = metrics.get (i);

			// A null category still places an unfilled tile in its column.
			if (metric != null) {
				TextView metricType = view.findViewById (R.id.metrics_item_top);
				metricType.setText (metric.getName ());
				metricType.setVisibility (View.VISIBLE);
				TextView metricValue = view.findViewById (R.id.metrics_figures);
				String value = metric.getValue ();
				// Only values made of digits and dots are reformatted: "1500" is parsed to 1500f
				// and formatted with the client quantity setting, while values such as "12%" or
				// "-3" are shown unchanged.
				if (value.matches ("[0-9.]+")) {
					value = I18nUtil.getI18nUtil (I18nUtil.getClientConfig ()).priceToQuantity (Float.parseFloat (value),  I18nUtil.getClientConfig().getQuantity ());
				}
				metricValue.setText (UiUtil.getValueWithArrow (context, value, metric.getChangePercent ()));
				// An explicit colour string on the category takes precedence over the colour
				// derived from the change percent.
				metricValue.setTextColor (metric.getColor () != null ? Color.parseColor (metric.getColor ()) : UiUtil.getPercentageChangeColor (context, metric.getChangePercent ()));
				metricValue.setTextSize (24f);
				view.setPadding (0, 0, 0, 0);
			}
			// Swaps the placeholder in this tile's column for the tile. For i = 4, child 1 of the
			// second row is removed and the tile is inserted at index 1, so the row keeps three
			// children.
			row.removeViewAt (i % columnsPerRow);
			row.addView (view, i % columnsPerRow);
		}
		return layout;
	}

	@Override public boolean isViewFromObject (View view, Object object) {
		return view == object;
	}

	@Override public int getItemPosition (Object object) {
		// Every page is reported as gone, so a data set change makes the pager rebuild all pages.
		return POSITION_NONE;
	}
}
