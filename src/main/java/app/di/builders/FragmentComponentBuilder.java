package app.di.builders;

import androidx.fragment.app.Fragment;

import app.di.components.FragmentComponent;

/**
 * Its setter returns the builder, so the call can chain into build().
 */
public interface FragmentComponentBuilder {
    FragmentComponentBuilder setFragment(Fragment fragment);
    FragmentComponent build();
}
