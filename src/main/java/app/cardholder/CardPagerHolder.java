/*
 * Renders a card whose content is a swipeable set of pages under a heading. The constructor
 * resolves every view once and forces the content container to full width, content height and no
 * margins. bind then fills the heading from the card context. When pages exist, it builds a
 * CardPagerAdapter over them, styles the dot indicators and links the tab row to the pager;
 * otherwise it shows the error text instead.
 */
package app.cardholder;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

import app.cards.ui.CardPagerAdapter;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.base.util.ui.VymoCustomViewPager;
import in.lansavik.android.base.view.CustomTabLayout;
import in.lansavik.android.core.models.manager.CardContext;
import in.lansavik.android.core.models.viewmodel.manager.CardViewModel;

public class CardPagerHolder extends RecyclerView.ViewHolder {
    private TextView errorView;
    private Activity activity;
    private RelativeLayout rootLayout;
    private TextView headingView;
    private TextView countView;
    private LinearLayout container;
    private VymoCustomViewPager viewPager;
    private CustomTabLayout tabLayout;
    private CardContext cardContext;

    public CardPagerHolder(View itemView) {
        super(itemView);
        rootLayout = itemView.findViewById(R.id.rlUserProfileCard);
        container = itemView.findViewById(R.id.main_container);
        headingView = itemView.findViewById(R.id.card_heading);
        countView = itemView.findViewById(R.id.count);
        errorView = itemView.findViewById(R.id.tvErrorUserProfileCard);
        // Replaces whatever layout params the container had, so any margins it carried are dropped
        // and it spans the parent's width.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        container.setLayoutParams(layoutParams);
        rootLayout.setVisibility(View.VISIBLE);
        countView.setVisibility(View.GONE);
        // The pager and tab row are looked up inside rootLayout rather than itemView, so both must
        // be descendants of it.
        viewPager = rootLayout.findViewById(R.id.viewPager);
        tabLayout = rootLayout.findViewById(R.id.tab_layout);
    }

    public void bind(Activity activity, CardViewModel card) {
        this.cardContext = card.getCardContext();
        this.activity = activity;
        headingView.setText(cardContext.getTitle());
        // An empty page list takes the else branch, which only shows the error text.
        if (!Util.isListEmpty(card.getCardContext().getPages())) {
            CardPagerAdapter cardPagerAdapter = new CardPagerAdapter(activity, card.getCardContext().getPages());
            viewPager.setAdapter(cardPagerAdapter);

            // Both indicator dots come from the same resource, but only the selected one is
            // painted in the branded colour.
            Drawable dotS = ContextCompat.getDrawable(activity, R.drawable.default_indicator);
            Drawable dotUS = ContextCompat.getDrawable(activity, R.drawable.default_indicator);
            UiUtil.paintImageInBrandedColor(dotS);
            tabLayout.setIndicatorDrawables(dotS, dotUS);
            // A single page hides the tab row since there is nothing to switch to; two or more
            // pages link the tabs to the pager.
            if (card.getCardContext().getPages().size() < 2) {
                tabLayout.setVisibility(View.GONE);
            } else {
                tabLayout.setupWithViewPager(viewPager);
            }

            errorView.setVisibility(View.GONE);
        } else {
            errorView.setVisibility(View.VISIBLE);
        }
    }

}
