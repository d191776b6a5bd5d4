/*
 * Holds a Fragment with selected, replace and addToBackStack flags, all set once in the
 * constructor. Getters expose only the fragment and the selected flag.
 */
package app.ui.model;

import androidx.fragment.app.Fragment;

public class FragmentEntry {

    private Fragment fragment;
    private boolean selected;
    private boolean replace;
    private boolean addToBackStack;

    public FragmentEntry(Fragment fragment, boolean selected, boolean replace, boolean addToBackStack) {
        this.fragment = fragment;
        this.selected = selected;
        this.replace = replace;
        this.addToBackStack = addToBackStack;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public boolean getSelected() {
        return selected;
    }
}
