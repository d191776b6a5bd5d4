/*
 * Fills the picker dialog's list with one row per pinned location that is not INACTIVE and has a
 * tag or a name. Each row shows the location's address and display name, and the current selection
 * is shown in bold. The constructor filters the model once; getView inflates a new row or reuses
 * an old one and fills it through a ViewHolder kept in the row's tag.
 */
package in.lansavik.android.base.inputfields.locationinputfield;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.getvymo.android.R;

import geo.LocationUtil;

import in.lansavik.android.core.models.location.PinnedLocation;
import in.lansavik.android.core.models.location.PinnedLocationsModel;

import java.util.ArrayList;
import java.util.List;

public class LocationSpinnerAdapter extends BaseAdapter {

    private List<PinnedLocation> mLocationList;
    private Activity mActivity;
    /**
     * The model's write scope, passed to LocationUtil.getDisplayName to build each row's name.
     */
    private String mWriteScope;
    /**
     * Compared with equals against each row to decide on bold text; a null value matches no row.
     */
    private final PinnedLocation mCurrentSelectedLocation;

    /**
     * Caches a row's two text views so a recycled row skips findViewById; its static accessors
     * take the holder as an argument.
     */
    static class ViewHolder {
        private TextView address;
        private TextView tagName;

        private static TextView getAddressView(ViewHolder viewHolder) {
            return viewHolder.address;
        }

        private static TextView getTagNameView(ViewHolder viewHolder) {
            return viewHolder.tagName;
        }

        private static void setAddressView(ViewHolder viewHolder, TextView addressView) {
            viewHolder.address = addressView;
        }

        private static void setTagNameView(ViewHolder viewHolder, TextView tagNameView) {
            viewHolder.tagName = tagNameView;
        }
    }

    public LocationSpinnerAdapter(Activity activity, final PinnedLocation currentSelectedLocation, PinnedLocationsModel pinnedLocationsModel) {
        mActivity = activity;
        mCurrentSelectedLocation = currentSelectedLocation;
        mWriteScope = pinnedLocationsModel.getWriteScope();
        mLocationList = new ArrayList<PinnedLocation>();
        // Uses the same filter and order as the LocationPickerFragment list, which keeps row
        // positions and click positions in step. INACTIVE entries in any letter case, and entries
        // with neither a tag nor a name, are left out.
        for(PinnedLocation location : pinnedLocationsModel.getExistingLocations()) {
            if(!("INACTIVE".equalsIgnoreCase(location.getStatus()))&&(location.getTag()!=null||!TextUtils.isEmpty(location.getName()))) {
                mLocationList.add(location);
            }
        }
    }

    @Override
    public PinnedLocation getItem(int position) {
        return mLocationList.get(position);
    }

    @Override
    public int getCount() {
        return mLocationList.size();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart; rows are looked up through
        // getItem by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(position,convertView);
    }

    private View getView(int position, View convertView ) {

        View view;
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so one is inflated and given a new
        // holder; otherwise the holder stored in the recycled row's tag is reused.
        if (convertView == null) {
            LayoutInflater layoutInflater = mActivity.getLayoutInflater();
            view = layoutInflater.inflate(R.layout.location_spinner_row, null);
            holder = new ViewHolder();
            holder.setAddressView(holder, (TextView) view.findViewById(R.id.txt_location_address));
            holder.setTagNameView(holder, (TextView) view.findViewById(R.id.txt_tag_name));
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        final PinnedLocation location = getItem(position);
        // A ready-made address string is used when present; only when it is null is the structured
        // address formatted.
        if(location.getAddressString()!=null){
            ViewHolder.getAddressView(holder).setText(location.getAddressString());
        }else {
            ViewHolder.getAddressView(holder).setText(LocationUtil.formatCustomAddress(location.getAddress()));
        }


        ViewHolder.getTagNameView(holder).setText(LocationUtil.getDisplayName(mWriteScope,location));
        // Both branches set the typeface, because a recycled row may still be bold from the
        // location it showed before.
        if(location.equals(mCurrentSelectedLocation)) {
            ViewHolder.getAddressView(holder).setTypeface(null, Typeface.BOLD);
            ViewHolder.getTagNameView(holder).setTypeface(null, Typeface.BOLD);
        }
        else {
            ViewHolder.getAddressView(holder).setTypeface(null, Typeface.NORMAL);
            ViewHolder.getTagNameView(holder).setTypeface(null, Typeface.NORMAL);
        }
        return view;
    }

}
