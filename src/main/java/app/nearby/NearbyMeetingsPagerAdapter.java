/*
 * Pages through a list of MapMarker items. Each page is a nearby_meeting_info_item layout, wrapped
 * in a SuggestedLeadView and paired with its marker by a MarkerHolder. When the visible page
 * changes, the pager re-measures itself around that page and re-attaches the measured listener.
 * setMarkers swaps the list, and because getItemPosition returns POSITION_NONE, every page is
 * rebuilt.
 */
package app.nearby;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import calendar.marker.MarkerHolder;

import com.getvymo.android.R;

import in.lansavik.android.base.calendar.MapMarker;
import in.lansavik.android.base.calendar.SuggestedLeadView;
import in.lansavik.android.base.util.ui.VymoCustomViewPagerWithAnimation;

import java.util.List;

public class NearbyMeetingsPagerAdapter extends PagerAdapter {
   private Activity activity;
   private List<MapMarker> markers;
   /**
    * Starts at -1 so the first setPrimaryItem call always measures.
    */
   private int currentPosition = -1;
   private VymoCustomViewPagerWithAnimation.onViewMeasured measuredListener;

   public NearbyMeetingsPagerAdapter(Activity activity, VymoCustomViewPagerWithAnimation.onViewMeasured measuredListener) {
      this.activity = activity;
      this.measuredListener = measuredListener;
   }

   @Override
   public void destroyItem(ViewGroup collection, int position, Object view) {
      collection.removeView((View)view);
   }

   @Override
   public int getCount() {
      // A null or empty list counts as zero pages, so instantiateItem is never asked for an item.
      return this.markers != null && !this.markers.isEmpty() ? this.markers.size() : 0;
   }

   @Override
   public int getItemPosition(Object object) {
      // -2 is PagerAdapter.POSITION_NONE, so notifyDataSetChanged recreates every page instead of
      // keeping old ones.
      return -2;
   }

   @Override
   public Object instantiateItem(ViewGroup collection, int position) {
      // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
      LayoutInflater inflater = (LayoutInflater)this.activity.getSystemService("layout_inflater");
      // Inflated without a parent; the view is added to the collection explicitly below.
      View layout = inflater.inflate(R.layout.nearby_meeting_info_item, (ViewGroup)null);
      MapMarker mm = this.markers.get(position);
      SuggestedLeadView view = new SuggestedLeadView(this.activity, layout);
      MarkerHolder holder = new MarkerHolder(mm, view);
      holder.detach();
      collection.addView(holder.getView());
      // isViewFromObject compares by identity, so this returned key must be the same view that was
      // added to the collection.
      return layout;
   }

   @Override
   public boolean isViewFromObject(View view, Object object) {
      return view == object;
   }

   @Override
   public void setPrimaryItem(ViewGroup container, int position, Object object) {
      super.setPrimaryItem(container, position, object);
      // Re-measure the pager only when the visible page changes
      if (position != this.currentPosition) {
         View fragment = (View)object;
         // The container must be a VymoCustomViewPagerWithAnimation, or this cast throws.
         VymoCustomViewPagerWithAnimation pager = (VymoCustomViewPagerWithAnimation)container;
         if (fragment != null) {
            this.currentPosition = position;
            pager.measureCurrentView(fragment);
            pager.setOnViewMeasured(this.measuredListener);
         }
      }

   }

   public void setMarkers(List<MapMarker> markers) {
      this.markers = markers;
      this.notifyDataSetChanged();
   }
}
