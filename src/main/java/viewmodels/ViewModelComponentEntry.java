package viewmodels;

import app.di.builders.ViewModelComponentBuilder;

/**
 * Gives the builder of the ViewModel component.
 */
public interface ViewModelComponentEntry {
    ViewModelComponentBuilder viewModelComponentBuilder();
}
