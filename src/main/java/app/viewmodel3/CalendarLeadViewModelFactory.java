/*
 * Builds a CalendarLeadViewModel from the given application and page link, because that view model
 * has no no-argument constructor. Whatever class is requested, a CalendarLeadViewModel is
 * returned, cast to that type.
 */
package app.viewmodel3;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.pages.state.PageLink;

public class CalendarLeadViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    private final Application application;
    private final PageLink repository;

    public CalendarLeadViewModelFactory(Application application, PageLink repository) {
        this.repository = repository;
        this.application = application;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) new CalendarLeadViewModel(application, repository);
    }
}
