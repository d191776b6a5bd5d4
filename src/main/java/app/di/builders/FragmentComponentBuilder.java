/*
 * Builder contract: chain fragment() with the Fragment, then build() returns an ExtendedBaseMixin.
 */
package app.di.builders;

import androidx.fragment.app.Fragment;

import app.base.mixins.ExtendedBaseMixin;

public interface FragmentComponentBuilder {
    FragmentComponentBuilder fragment(Fragment fragment);
    ExtendedBaseMixin build();
}
