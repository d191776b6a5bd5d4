/*
 * Builds a strip of multimedia tiles: the constructor inflates the container layout, then creates
 * one MultimediaTile per TileSet item in list order and appends each tile's view. The listener
 * goes unchanged to every tile, so tile clicks reach it directly, and getView returns the finished
 * strip.
 */
package app.multimedia;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.getvymo.android.R;

import app.ui.callbacks.CardActionListener;
import in.lansavik.android.base.multimedia.viewmodel.MultimediaItemViewModel;
import in.lansavik.android.base.util.ui.UiUtil;
import tiles.TileSet;

public class MultimediaInputView {

    private Activity activity;
    private TileSet viewModel;
    private View rootView;
    private CardActionListener listener;

    public MultimediaInputView(final Activity activity, TileSet viewModel, final CardActionListener listener) {
        this.activity = activity;
        this.viewModel = viewModel;
        this.listener = listener;
        // Inflation must run first, because populateTiles looks up the tile container inside
        // rootView.
        inflateView();
        populateTiles();
    }

    private void inflateView() {
        rootView = this.activity.getLayoutInflater().inflate(R.layout.multimedia_input_field_post_selection, null);
    }

    private void populateTiles() {
        LinearLayout multimediaContainer = rootView.findViewById(R.id.ll_multimedia_tiles_container);
        UiUtil.getBackgroundDrawableAfterApplyingColor(multimediaContainer.getBackground(), android.R.color.white);
        // All tiles share this one LayoutParams object, each 60 dp square with a 7 dp right gap.
        // It replaces the RelativeLayout params that MultimediaTile set on its own root.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                UiUtil.getDpToPixel(60), UiUtil.getDpToPixel(60));
        params.rightMargin = UiUtil.getDpToPixel(7);
        for (MultimediaItemViewModel item : this.viewModel.getItems()) {
            MultimediaTile view = new MultimediaTile(this.activity, item, this.listener);
            view.getView().setLayoutParams(params);
            multimediaContainer.addView(view.getView());
        }
    }

    public View getView() {
        return rootView;
    }
}
