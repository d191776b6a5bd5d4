/*
 * Injects the lead details activity through the component from get() once a context becomes
 * available. A flag limits the injection to once per instance, even if injectIfNeeded is called
 * again.
 */
package in.lansavik.android.base.lead.details;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import in.lansavik.android.base.common.BaseDetailsActivity;
import in.lansavik.android.core.models.network.BaseResponse;

abstract class LeadDetailsActivityBase<T extends BaseResponse> extends BaseDetailsActivity<T> {
private boolean injected=false;
    LeadDetailsActivityBase()
    {
        super();
        _initHiltInternal();

    }
    private void _initHiltInternal(){

         // Injection runs as soon as a context is available.
         addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectIfNeeded();
            }
        });



    }
    @Override
    protected   void injectIfNeeded(){

          // Set before injecting, so a repeated call never injects twice.
          if(!injected){
               injected=true;
                ((LeadDetailsComponent) get()).inject((LeadDetailsActivityV2) UnsafeCasts.unsafeCast(this));


          }

    }
}
