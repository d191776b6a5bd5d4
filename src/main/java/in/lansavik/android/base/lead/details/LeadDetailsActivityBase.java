package in.lansavik.android.base.lead.details;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.util.fn.c_2;
import app.util.fn.f_2;

import in.lansavik.android.base.common.BaseDetailsActivity;
import in.lansavik.android.core.models.network.BaseResponse;

/**
 * Subclasses must be LeadDetailsActivityV2, because injection casts this instance to that type.
 */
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

          // The flag is set before injecting, so any later call on this instance, including a
          // repeated context callback, does nothing.
          if(!injected){
               injected=true;
                ((LeadDetailsComponent) ((c_2) f_2.a(this)).a0()).inject((LeadDetailsActivityV2) f_2.a(this));


          }

    }
}
