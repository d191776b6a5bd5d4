/*
 * Turns a PinnedLocationsModel's existing locations into list rows, each with an address, a
 * display name and a map preview. The rows come from a filtered copy of the model's list; refresh
 * rebuilds that copy and skips inactive entries and entries with neither a tag nor a name. In
 * write mode, an untagged row outside the write scope gets a delete action. Delete marks the
 * location inactive and removes it from both model lists and from the rows. Also in write mode,
 * tapping the preview opens the picker for locations in the write scope. In other modes the tap
 * hands the location to LocationUtil.openMaps. Rows are recycled through a ViewHolder stored as
 * each view's tag.
 */
package in.lansavik.android.base.inputfields.locationinputfield;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.getvymo.android.R;

import geo.LocationUtil;

import in.lansavik.android.base.location.LocationPickerActivity;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.location.PinnedLocation;
import in.lansavik.android.core.models.location.PinnedLocationsModel;
import in.lansavik.android.core.models.viewmodel.location.LocationPickerViewModel;

import java.util.ArrayList;
import java.util.List;

public class AllLocationsListAdapter extends BaseAdapter {
    private Activity mActivity;
    private PinnedLocationsModel mPinnedLocationsModel;
    /**
     * getCount and getItem index into this filtered list, not into the model's lists.
     */
    private List<PinnedLocation> mLocationList;
    /**
     * The write scope and edit mode are read once in the constructor, so later changes to the
     * model's values are not seen by the rows.
     */
    private String mWriteScope;
    private EditMode mMode;

    public AllLocationsListAdapter(Activity activity, PinnedLocationsModel locations) {
        mActivity = activity;
        mPinnedLocationsModel = locations;
        mLocationList = new ArrayList<>();
        updateLocationsList(mPinnedLocationsModel);

        mWriteScope = locations.getWriteScope();
        mMode = locations.getEditMode();
    }

    private void updateLocationsList(final PinnedLocationsModel pinnedLocationsModel) {
        if (pinnedLocationsModel == null)
            return;
        // The list is cleared before refilling, so calling refresh again does not duplicate rows.
        if (!mLocationList.isEmpty()) {
            mLocationList.clear();
        }
        for (PinnedLocation pinnedLocation : pinnedLocationsModel.getExistingLocations()) {
            // Example: a status of "inactive" in any letter case is skipped; a location with a
            // null tag and a null or empty name is skipped; a tagged location without a name is
            // kept.
            if ("INACTIVE".equalsIgnoreCase(pinnedLocation.getStatus())) {
                continue;
            } else if (pinnedLocation.getTag() == null && TextUtils.isEmpty(pinnedLocation.getName())) {
                continue;
            }
            mLocationList.add(pinnedLocation);
        }
    }

    @Override
    public int getCount() {
        return mLocationList.size();
    }

    @Override
    public PinnedLocation getItem(int position) {
        return mLocationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void refresh() {
        updateLocationsList(mPinnedLocationsModel);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Hands off to the private overload, which does not use the parent.
        return getView(position, convertView);
    }

    private View getView(final int position, View convertView) {
        final ViewHolder holder;
        // Styling and child-view lookups happen only when a row is first inflated: the background
        // gets a border colour and a white fill, and the holder keeps the four child views.
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.all_location_spinner_row, null);
            RelativeLayout addressLayout = (RelativeLayout) convertView.findViewById(R.id.address_container);
            UiUtil.getBackgroundDrawableAfterApplyingColorBorder(addressLayout.getBackground(), ContextCompat.getColor(mActivity, R.color.vymo_text_color_4));
            UiUtil.getBackgroundDrawableAfterApplyingColor(addressLayout.getBackground(), ContextCompat.getColor(mActivity, android.R.color.white));
            holder = new ViewHolder();
            holder.setAddress((TextView) convertView.findViewById(R.id.txt_location_address));
            holder.setTagName((TextView) convertView.findViewById(R.id.txt_tag_name));
            holder.setDelete((TextView) convertView.findViewById(R.id.txt_delete));
            holder.getDelete().setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
            holder.setMapPreview((ImageView) convertView.findViewById(R.id.iv_location_preview));
            holder.getMapPreview().setImageDrawable(UiUtil.paintImageInBrandedColor(ContextCompat.getDrawable(mActivity, R.drawable.ic_place_black_24dp)));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Everything from here runs on every call, listeners included, because a recycled row may
        // last have shown a different location.
        final PinnedLocation pl = getItem(position);
        // A ready-made address string is preferred; otherwise the structured address is formatted.
        if (pl.getAddressString() != null) {
            holder.getAddress().setText(pl.getAddressString());
        } else {
            holder.getAddress().setText(LocationUtil.formatCustomAddress(pl.getAddress()));
        }

        holder.getTagName().setText(LocationUtil.getDisplayName(mWriteScope, pl));

        // Example: in WRITE mode, a location with a null tag for which matchesScopeType returns
        // false shows Delete; a tagged location, or any location outside WRITE mode, hides it.
        if (EditMode.WRITE == mMode && pl.getTag() == null && !LocationUtil.matchesScopeType(mWriteScope, pl)) {
            holder.getDelete().setVisibility(View.VISIBLE);
            holder.getDelete().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The location is removed from the visible list and from both model lists, so
                    // a later refresh, which rebuilds from the existing list, cannot bring it
                    // back.
                    pl.setStatus("INACTIVE");
                    mPinnedLocationsModel.getExistingLocations().remove(pl);
                    mPinnedLocationsModel.getAddedOrUpdatedLocations().remove(pl);
                    mLocationList.remove(pl);
                    notifyDataSetChanged();
                }
            });
        } else {
            holder.getDelete().setVisibility(View.GONE);
        }
        if (EditMode.WRITE == mMode) {

            // The preview's bounds are reset before loading a square static map whose sides equal
            // the map_preview_height resource.
            holder.getMapPreview().layout(0, 0, 0, 0);
            int height = mActivity.getResources().getInteger(R.integer.map_preview_height);
            int width = height;

            LocationUtil.loadStaticMap(mActivity, width, height, pl, holder.getMapPreview());

            holder.getMapPreview().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Editing is allowed only when the location's scope type equals the write
                    // scope, ignoring case, and location access is enabled; otherwise a toast
                    // explains that it cannot be edited.
                    if (pl.getScopeType().equalsIgnoreCase(mWriteScope) && !LocationUtil.isLocationAccessDisabled()) {
                        // The picker opens for an existing location: no code, not new, with this
                        // location's tag, and the location set as both source and current value.
                        LocationPickerViewModel locationPickerViewModel = LocationPickerActivity.createViewModel(
                                null, mPinnedLocationsModel, false, pl.getTag(), pl);
                        locationPickerViewModel.setLocation(pl);
                        LocationPickerActivity.startPicker(mActivity, locationPickerViewModel, mMode);
                    } else {
                        Toast.makeText(mActivity, R.string.edit_location_not_allowed, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            holder.getMapPreview().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LocationUtil.openMaps(mActivity, pl);
                }
            });
        }

        return convertView;
    }

    /**
     * Keeps the four child views of a row, so recycled rows are rebound without another
     * findViewById.
     */
    static class ViewHolder {
        private TextView tagName;
        private ImageView mapPreview;
        private TextView address;
        private TextView delete;

        TextView getAddress() {
            return address;
        }

        TextView getDelete() {
            return delete;
        }

        ImageView getMapPreview() {
            return mapPreview;
        }

        TextView getTagName() {
            return tagName;
        }

        void setAddress(TextView address) {
            this.address = address;
        }

        void setDelete(TextView delete) {
            this.delete = delete;
        }

        void setMapPreview(ImageView mapPreview) {
            this.mapPreview = mapPreview;
        }

        void setTagName(TextView tagName) {
            this.tagName = tagName;
        }


    }
}
