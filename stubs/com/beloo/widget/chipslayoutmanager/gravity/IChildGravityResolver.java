// Stand-in for ChipsLayoutManager's IChildGravityResolver (not the real library): gives an item's gravity
// inside its row. The stand-in layout manager accepts it and aligns every item to the row's top.
package com.beloo.widget.chipslayoutmanager.gravity;

public interface IChildGravityResolver {

    int getItemGravity(int position);
}
