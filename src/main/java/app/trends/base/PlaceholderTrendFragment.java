/*
 * Empty Fragment subclass that adds no views or behaviour.
 */
package app.trends.base;

import androidx.fragment.app.Fragment;

public class PlaceholderTrendFragment extends Fragment{
}
