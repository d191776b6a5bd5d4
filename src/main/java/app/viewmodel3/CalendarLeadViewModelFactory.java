package app.viewmodel3;

import android.app.Application;

import androidx.lifecycle.s0_2;
import androidx.lifecycle.v0_2;

import app.pages.state.PageLink;

/**
 * Factory that passes the application and page link to CalendarLeadViewModel.
 */
public class CalendarLeadViewModelFactory extends v0_2.c_2 {

    private final Application application;
    private final PageLink repository;

    public CalendarLeadViewModelFactory(Application application, PageLink repository) {
        this.repository = repository;
        this.application = application;
    }

    @Override
    public <T extends s0_2> T a(Class<T> modelClass) {
        // modelClass is ignored. The result is cast unchecked to T, whatever class is asked for.
        return (T) new CalendarLeadViewModel(application, repository);
    }
}
