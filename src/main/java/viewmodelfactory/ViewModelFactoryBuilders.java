package viewmodelfactory;

import java.util.Set;

import app.di.builders.ViewModelComponentBuilder;

public final class ViewModelFactoryBuilders {
    private ViewModelFactoryBuilders() {
    }

    public static ViewModelFactorySupport.FactoryBuilder create(Set<String> viewModelKeys,
            ViewModelComponentBuilder viewModelComponentBuilder) {
        return new ViewModelFactorySupport.FactoryBuilder(viewModelKeys, viewModelComponentBuilder);
    }
}
