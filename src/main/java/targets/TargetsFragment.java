package targets;

import android.os.Bundle;
import android.view.View;

import com.getvymo.android.R;

import app.config.DataController;
import app.ui.adapter.ListItemAdapter;
import in.lansavik.android.base.list.BaseListFragment;
import in.lansavik.android.core.models.targets.Target;
import in.lansavik.android.core.models.targets.Targets;

/**
 * The user's targets, one row each: the achieved value against the target and its progress.
 */
public class TargetsFragment extends BaseListFragment<Targets> {

    @Override
    protected Class<Targets> getModelClass() {
        return Targets.class;
    }

    @Override
    protected int getTitleResId() {
        return R.string.targets;
    }

    @Override
    protected String getUrl() {
        return DataController.getBaseUrl() + "/targets?";
    }

    @Override
    protected void onDataLoaded(Targets response) {
        setListAdapter(new ListItemAdapter<Target>(getActivity(), response.getResults()) {
            @Override
            protected int getLayoutId() {
                return R.layout.targets_row_view;
            }

            @Override
            protected void bindItem(View view, Target item) {
                TargetRowBinder.bind(view, item);
            }
        });
    }

    @Override
    protected void onViewReady(View view, Bundle bundle) {
    }

    @Override
    protected String getScreenKey() {
        return "targets";
    }

    @Override
    public String getScreenName() {
        return "targets";
    }
}
