// Stand-in for ChipsLayoutManager's IChildGravityResolver: the gravity of each chip in its row.
package com.beloo.widget.chipslayoutmanager.gravity;

public interface IChildGravityResolver {
    int getItemGravity(int position);
}
