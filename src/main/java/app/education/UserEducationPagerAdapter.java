/*
 * Supplies the education cards to the ViewPager, inflating one page per card with its footer text,
 * an optional subtitle and an image. Each page's root view serves as its own key object, so
 * isViewFromObject compares identity and destroyItem removes that same view from the container.
 */
package app.education;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.getvymo.android.R;

import in.lansavik.android.core.models.viewmodel.usereducation.UserEducationViewModel;

import java.util.List;

class UserEducationPagerAdapter extends PagerAdapter {

    private List<UserEducationViewModel> cards;
    private Context context;

    public UserEducationPagerAdapter(Context context, List<UserEducationViewModel> cards) {
        this.context = context;
        this.cards = cards;
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero pages instead of throwing.
        if(cards == null || cards.isEmpty()) {
            return 0;
        }
        return cards.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE marks every page as stale whenever notifyDataSetChanged runs, so
        // all visible pages are rebuilt from the current list.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and attached to the container explicitly further down.
        View layout = inflater.inflate(R.layout.user_education_vp_layout, null);

        UserEducationViewModel educationCard =
                cards.get(position);

        TextView educationTextView = (TextView) layout
                .findViewById(R.id.user_education_footer_tv);
        educationTextView.setText(educationCard.getEducationText());
        // The subtitle view is made visible only for a non-empty subtitle; otherwise it keeps the
        // visibility the layout gives it.
        if (educationCard.getSubTitle() != null && !educationCard.getSubTitle().isEmpty()) {
            TextView subtitleTextView = (TextView) layout
                    .findViewById(R.id.user_education_subtitle_tv);
            subtitleTextView.setVisibility(View.VISIBLE);
            subtitleTextView.setText(educationCard.getSubTitle());
        }

        ImageView imageView = (ImageView) layout
                .findViewById(R.id.user_education_iv);
        imageView.setImageResource(educationCard.getImageResourceId());

        container.addView(layout);
        // The returned view is the key the pager later passes to isViewFromObject and destroyItem.
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
