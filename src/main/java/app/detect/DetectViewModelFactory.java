/*
 * Builds DetectViewModel with the application and user id held by the factory, since that view
 * model has no no-argument constructor.
 */
package app.detect;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class DetectViewModelFactory extends ViewModelProvider.NewInstanceFactory {
   private final Application application;
   private final String userId;

   public DetectViewModelFactory(Application application, String userId) {
      this.userId = userId;
      this.application = application;
   }

   @Override
   public <T extends ViewModel> T create(Class<T> modelClass) {
      return (T) (new DetectViewModel(this.application, this.userId));
   }
}
