/*
 * Binds the navigation menu list: each NavigationData entry becomes a row showing its name, icon,
 * beta and new tags, unread count, divider and selected colour. Rows flagged as link rows use a
 * separate layout. Those that need an authorised LMS URL show a spinner while a per-row
 * LinksViewModel fetches the item, and the result is written back into the shared list before the
 * row is rebound. A tap has one of three outcomes. Web-view links are tracked and handed to
 * HamburgerMenuUtil. Other items are posted on the EventBus in the new view. In the old view they
 * are handed over and the row is marked selected.
 */
package in.lansavik.android.base.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.lifecycle.ViewTreeViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import result.Result;

import com.getvymo.android.R;
import com.segment.analytics.Properties;

import events.EventBus;

import in.lansavik.android.base.common.BaseActivity;
import in.lansavik.android.base.links.viewmodel.LinksViewModel;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.config.MenuSectionItem;
import in.lansavik.android.core.models.config.NavigationData;
import in.lansavik.android.core.models.dsm.Event;

import app.config.DataController;
import app.settings.AppConfig;
import app.tracking.journey.JourneyManager;

import java.util.ArrayList;
import java.util.Objects;
import java.util.UUID;

public class NavigationMenuAdapter extends RecyclerView.Adapter<NavigationMenuAdapter.NavigationMenuViewHolder> {

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder; they only
     * need to differ from each other.
     */
    private static final int NORMAL_ITEM = 101;
    private static final int LINK_ROW_ITEM = 102;
    /**
     * The caller's list is held by reference and changed in place: selectItem flips selected flags
     * and onItemFetched replaces entries, so the caller sees these changes.
     */
    private ArrayList<NavigationData> items;
    private AppCompatActivity activity;
    /**
     * The activity gives access to the toolbar and colour state; the listener is passed on to
     * HamburgerMenuUtil when an item is opened.
     */
    private BaseMainActivityV2.MenuItemListener listener;

    public NavigationMenuAdapter(ArrayList<NavigationData> items, AppCompatActivity activity, BaseMainActivityV2.MenuItemListener listener){
        this.items = items;
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Marks one row selected and clears the rest, but only for the top rows. skipPos is 1, or 2
     * when the manager view feature is enabled, and any position at or past it returns untouched.
     * With manager view on, a tap on position 1 selects it, while a tap on position 2 leaves every
     * flag as it was.
     */
    private void selectItem(int position) {
        int skipPos = 1;
        if(AppConfig.getFeaturesConfig().getManagerView() != null &&
                AppConfig.getFeaturesConfig().getManagerView().isEnable()) {
            skipPos = 2;
        }
        if(position >= skipPos) {
            return;
        }

        for(NavigationData item : items) {
            item.setSelected(false);
        }
        items.get(position).setSelected(true);
        // Any row's selected flag may have changed, so the whole list is rebound rather than a
        // single item.
        notifyDataSetChanged();
    }

    /**
     * True only for a link row whose item requires authorisation and has a non-empty LMS URL; such
     * rows wait for a fetch before they respond to taps.
     */
    private boolean isLmsLinkRow(int position, NavigationData data) {
        return getItemViewType(position) == LINK_ROW_ITEM && data.getMenuSectionItem().isAuthorisation() && !TextUtils.isEmpty(data.getMenuSectionItem().getLmsUrl());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only items flagged as link rows get the link-row layout; all others use the plain row.
        if(items.get(position).isLinkRow()){
            return LINK_ROW_ITEM;
        }
        return NORMAL_ITEM;
    }

    @Override
    public void onBindViewHolder(NavigationMenuViewHolder holder, int position) {
        NavigationData item = items.get(position);
        holder.titleView.setText(item.getMenuSectionItem().getName());
        holder.iconView.setImageResource(item.getIcon());
        // The new view sets wider left margins, with the icon at 30dp and the title at 80dp,
        // against 20dp and 60dp otherwise. Fresh vertically centred params are built each time, so
        // nothing carries over from a recycled row.
        if(DataController.isNewView()) {
            RelativeLayout.LayoutParams iconViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            int extraBottomMargin = 0;
            int topMargin = 0;
            iconViewParams.setMargins(UiUtil.getDpToPixel(30), topMargin, 0, extraBottomMargin);
            iconViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.iconView.setLayoutParams(iconViewParams);

            RelativeLayout.LayoutParams titleViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            titleViewParams.setMargins(UiUtil.getDpToPixel(80), 0, UiUtil.getDpToPixel(10), 0);
            titleViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.titleView.setLayoutParams(titleViewParams);
        } else {
            RelativeLayout.LayoutParams iconViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            int extraBottomMargin = 0;
            int topMargin = 0;
            iconViewParams.setMargins(UiUtil.getDpToPixel(20), topMargin, 0, extraBottomMargin);
            iconViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.iconView.setLayoutParams(iconViewParams);

            RelativeLayout.LayoutParams titleViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            titleViewParams.setMargins(UiUtil.getDpToPixel(60), 0, UiUtil.getDpToPixel(10), 0);
            titleViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.titleView.setLayoutParams(titleViewParams);
        }

        // The title margin is set again here in either view mode: 30dp when the icon is hidden, so
        // the text moves into its place, and 80dp when it is shown. This replaces the title params
        // set just above.
        if(item.isHideMenuIcon()) {
            holder.iconView.setVisibility(View.GONE);

            RelativeLayout.LayoutParams titleViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            titleViewParams.setMargins(UiUtil.getDpToPixel(30), 0, UiUtil.getDpToPixel(10), 0);
            titleViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.titleView.setLayoutParams(titleViewParams);
        } else {
            holder.iconView.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams titleViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            titleViewParams.setMargins(UiUtil.getDpToPixel(80), 0, UiUtil.getDpToPixel(10), 0);
            titleViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.titleView.setLayoutParams(titleViewParams);
        }


        // The icon is fixed at 20dp square on the params just installed; requestLayout makes the
        // new size take effect.
        holder.iconView.getLayoutParams().height = UiUtil.getDpToPixel(20);
        holder.iconView.getLayoutParams().width = UiUtil.getDpToPixel(20);
        holder.iconView.requestLayout();
        // Each flag sets visibility in both directions, because a recycled holder may still show
        // the previous row's badges.
        if(item.isBeta()){
            holder.betaContainer.setVisibility(View.VISIBLE);
        } else {
            holder.betaContainer.setVisibility(View.GONE);
        }

        if (item.isNewTag()) {
            holder.newTagContainer.setVisibility(View.VISIBLE);
            holder.newTagView.setText(item.getNewTagText());
        } else {
            holder.newTagContainer.setVisibility(View.GONE);
        }

        // The count badge appears only for a positive count; zero or a negative count hides it.
        if(item.getUnreadCount() > 0){
            holder.countView.setVisibility(View.VISIBLE);
            holder.countView.setText(String.valueOf(item.getUnreadCount()));
        } else {
            holder.countView.setVisibility(View.GONE);
        }
        if(item.isDivider()){
            holder.dividerView.setVisibility(View.VISIBLE);
        } else{
            holder.dividerView.setVisibility(View.GONE);
        }
        // Selected rows tint the title and icon with the branded primary colour. Other rows use
        // the branded colour state for text and clear the icon filter, undoing any tint left on a
        // recycled holder.
        if(item.isSelected()) {
            holder.titleView.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
            holder.iconView.setColorFilter(UiUtil.getBrandedPrimaryColorWithDefault());
        } else {

            holder.titleView.setTextColor(UiUtil.getBrandedBackgroundColorState(activity));
            holder.iconView.setColorFilter(null);
        }

        // An unfetched LMS row starts its view model and shows the spinner. Once onItemFetched
        // marks the item fetched and the row is rebound, the spinner is hidden.
        if (isLmsLinkRow(position, item)){
            if (!item.getMenuSectionItem().isFetched()){
                holder.initLinkViewModel(item);
                holder.progressBar.setVisibility(View.VISIBLE);
            }else {
                holder.progressBar.setVisibility(View.GONE);
            }
        }

        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps on an LMS row are ignored until its fetch completes.
                if (isLmsLinkRow(position,item)) {
                    if (!(item.getMenuSectionItem().isFetched())) return;
                }

                // Restores the host's toolbar, when it has one, before the item is opened.
                if (activity instanceof BaseActivity && ((BaseActivity) activity).getToolbar()!=null) {
                    ((BaseActivity) activity).getToolbar().setVisibility(View.VISIBLE);
                }
                MenuSectionItem menuSectionItem = item.getMenuSectionItem();
                // Web-view links are wrapped in a links journey. The journey starts, a Links
                // Clicked event is tracked with the link name, URL and screen, and the journey is
                // popped before the item is opened, so the event is recorded inside it.
                if(menuSectionItem.getType() != null &&
                        (menuSectionItem.getType().equalsIgnoreCase("browser_webview")||
                                menuSectionItem.getType().equalsIgnoreCase("embedded_webview"))) {
                    Bundle bundle = new Bundle();
                    bundle.putString("journey_type", "links");
                    bundle.putString("journey_start", "more_menu_item_click");
                    JourneyManager.getInstance().startPlainJourney(bundle);
                    Properties properties = new Properties();
                    properties.put(InstrumentationManager.LinksProperties.link_name.toString(), menuSectionItem.getName());
                    properties.put(InstrumentationManager.LinksProperties.link_url.toString(), menuSectionItem.getUrl());
                    properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), "links");
                    InstrumentationManager.trackEvent("Links Clicked", properties);
                    JourneyManager.getInstance().popJourney();
                    HamburgerMenuUtil.onMenuItemClicked(item.getMenuSectionItem(), activity, listener);
                } else {
                    // In the new view the item goes out as an Event on the default bus, which
                    // ManagerDashboardDetailsActivity, for one, forwards to its navigation
                    // controller. The old view opens the item directly and then updates the
                    // selection.
                    if(DataController.isNewView()) {
                        EventBus.getDefault().post(new Event(item.getMenuSectionItem()));
                    } else {
                        HamburgerMenuUtil.onMenuItemClicked(item.getMenuSectionItem(), activity, listener);
                        selectItem(position);
                    }
                }
            }
        });
    }

    @Override
    public NavigationMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        // Inflates the plain row or the link-row layout by view type; both are wrapped in the same
        // holder class.
        switch (viewType){
            case NORMAL_ITEM:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.navigation_recycleview_item, parent, false);
                return new NavigationMenuViewHolder(itemView);
            case LINK_ROW_ITEM:
                View linkRowItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.link_row, parent,false);
                return new NavigationMenuViewHolder(linkRowItem);
            default:
                return null;

        }
    }

    /**
     * Inner rather than static, so onItemFetched can reach the adapter's list and
     * notifyItemChanged.
     */
    public class NavigationMenuViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView iconView;
        RelativeLayout betaContainer;
        RelativeLayout newTagContainer;
        TextView newTagView;
        LinearLayout mainLayout;
        RelativeLayout dividerView;
        TextView countView;
        ProgressBar progressBar;
        /**
         * Created on the first successful attach and kept for the holder's life, so a rebound
         * holder reuses it.
         */
        LinksViewModel viewModel;
        public NavigationMenuViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused on every bind.
            titleView = (TextView) itemView.findViewById(R.id.name);
            iconView = (ImageView) itemView.findViewById(R.id.icon);
            betaContainer = (RelativeLayout) itemView.findViewById(R.id.rlBeta);
            newTagContainer = (RelativeLayout) itemView.findViewById(R.id.rlNewTag);
            newTagView = (TextView) itemView.findViewById(R.id.tvNewTag);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.llMain);
            dividerView = (RelativeLayout) itemView.findViewById(R.id.divider);
            countView = (TextView) itemView.findViewById(R.id.tvCountText);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar_right);
        }
        public void initLinkViewModel(NavigationData item){
            attachViewModelOnAttach(itemView,item);
        }
        /**
         * Observes the LMS lookup under the lifecycle owner of the view's tree, so updates stop
         * when that lifecycle ends; a missing owner throws here and is only logged.
         */
        private void observeMenuItem(View view,NavigationData navigationData) {
            if (viewModel==null) return;
            try{
                LiveData<Result<MenuSectionItem>> result = viewModel.observeLinkLmsUrl(navigationData.getMenuSectionItem());
                LifecycleOwner owner = ViewTreeLifecycleOwner.get(view);
                Objects.requireNonNull(owner);
                result.observe(owner,menuItemResult ->{
                    onItemFetched(navigationData,menuItemResult);
                });
            }
            catch (NullPointerException e){
                CommonUtils.INSTANCE.printStackTraceInfo(e,getClass());

            }

        }
        /**
         * Defers the view model work until the row view is in a window, because the tree owners
         * are found through the view's parents. ViewModelProvider.get with a random key returns a
         * new LinksViewModel each time, so holders never share one. The listener removes itself
         * only after it succeeds. If an owner is missing, the exception is logged and the listener
         * stays for the next attach.
         */
        private void attachViewModelOnAttach(View view,NavigationData item) {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    try{
                        if (viewModel==null) {
                            viewModel = new ViewModelProvider(Objects.requireNonNull(ViewTreeViewModelStoreOwner.get(view))).get(UUID.randomUUID().toString(), LinksViewModel.class);
                        }
                        observeMenuItem(v,item);
                        v.removeOnAttachStateChangeListener(this);
                    }
                    catch (IllegalStateException | NullPointerException e){
                        CommonUtils.INSTANCE.printStackTraceInfo(e,getClass());
                    }
                }
                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }

        /**
         * Finds the entry with indexOf, which is -1 once the list no longer holds it, and in that
         * case ignores the result. A Success supplies the new MenuSectionItem, while any other
         * result keeps the current one. The kept item is still marked fetched, which hides the
         * spinner and enables taps. A Success carrying null data leaves the row as it is.
         */
        private void onItemFetched(NavigationData item, Result result) {
            int position = items.indexOf(item);
            if (position==-1) return;
            MenuSectionItem menuSectionItem = item.getMenuSectionItem();
            if (result instanceof Result.Success) {
                menuSectionItem = (MenuSectionItem) ((Result.Success)result).getData();
            }
            if (menuSectionItem!=null) {
                menuSectionItem.setFetched(true);
                item.setMenuSectionItem(menuSectionItem);
                items.set(position, item);
                // Rebinding this row runs onBindViewHolder again, where the fetched flag hides the
                // spinner.
                notifyItemChanged(position);
            }

        }
    }
}
