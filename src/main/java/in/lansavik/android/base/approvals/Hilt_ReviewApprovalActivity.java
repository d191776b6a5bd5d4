/*
 * Injects a ReviewApprovalActivity once its context becomes available. The constructor registers a
 * listener, and the listener calls inject. The injected flag makes later calls no-ops. The
 * activity is cast to NestedSupplier, and the object it supplies is used as a
 * ReviewApprovalInjector2.
 */
package in.lansavik.android.base.approvals;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.util.fn.NestedSupplier;
import app.util.fn.UncheckedCasts;

import in.lansavik.android.base.common.ParentBaseDetailsActivity;
import in.lansavik.android.core.models.network.BaseResponse;

public abstract class Hilt_ReviewApprovalActivity<T extends BaseResponse> extends ParentBaseDetailsActivity<T> {
	protected void inject() {
		if (!injected) {
			injected = true;
			((ReviewApprovalInjector2) ((NestedSupplier) UncheckedCasts.cast(this)).get()).injectActivity((ReviewApprovalActivity) UncheckedCasts.cast(this));
		}
	}
	
	private boolean injected = false;
	
	Hilt_ReviewApprovalActivity() {
		_initHiltInternal();
	}
	
	private void _initHiltInternal() {
		this.addOnContextAvailableListener(new OnContextAvailableListener() {
			@Override
			public void onContextAvailable(Context context) {
				inject();
			}
		});
	}
}
