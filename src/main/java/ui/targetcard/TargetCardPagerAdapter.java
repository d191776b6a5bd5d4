/*
 * Pages through cards held in a map keyed by position. For each page it inflates a target_card
 * layout and binds that position's PageItem through a PageView. The container must be the custom
 * view pager imported here, because setPrimaryItem casts it to that type to re-measure the page
 * being shown.
 */
package ui.targetcard;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.getvymo.android.R;

import in.lansavik.android.base.util.ui.VymoCustomViewPager;

import java.util.Map;

import app.pages.card.CardPager;
import app.pages.card.PageItem;
import app.ui.page.PageView;

public class TargetCardPagerAdapter extends PagerAdapter {

    private Activity activity;
    private Map<Integer, PageItem> cards;
    private CardPager cardListener;
    /**
     * -1 matches no page, so the first setPrimaryItem call always measures.
     */
    private int selectedPosition = -1;

    public TargetCardPagerAdapter(Activity activity, Map<Integer, PageItem> cards,
                                  CardPager cardListener) {
        this.activity = activity;
        this.cards = cards;
        this.cardListener = cardListener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null or empty map yields zero pages.
        if (cards != null && !cards.isEmpty()) {
            return cards.size();
        }
        return 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page instead of
        // keeping the existing ones.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.target_card, null);
        // Every position from 0 to getCount() - 1 must be a key in the map for its card to be
        // bound.
        PageItem pageItem = cards.get(position);
        PageView view = new PageView(v, activity, cardListener, pageItem.getFetcher());
        pageItem.bind(view, position);
        container.addView(view.getView());
        return v;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Runs only when the shown page changes and has a view, so repeated calls for the same
        // page do not re-measure.
        if (position != selectedPosition) {
            View currentView = (View) object;
            VymoCustomViewPager vymoCustomViewPager = (VymoCustomViewPager) container;

            if (currentView != null) {
                selectedPosition = position;
                vymoCustomViewPager.measureCurrentView(currentView);
            }
        }
    }
}
