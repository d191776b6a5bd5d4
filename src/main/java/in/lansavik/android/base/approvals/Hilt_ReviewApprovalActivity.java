package in.lansavik.android.base.approvals;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import in.lansavik.android.base.common.ParentBaseDetailsActivity;
import in.lansavik.android.core.models.network.BaseResponse;

/**
 * Base class that injects ReviewApprovalActivity once its context becomes available.
 */
public abstract class Hilt_ReviewApprovalActivity<T extends BaseResponse> extends ParentBaseDetailsActivity<T> {
	@Override
	protected void inject() {
		// The flag makes every call after the first a no-op.
		if (!injected) {
			injected = true;
			((ReviewApprovalInjector2) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectActivity((ReviewApprovalActivity) UnsafeCasts.unsafeCast(this));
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
