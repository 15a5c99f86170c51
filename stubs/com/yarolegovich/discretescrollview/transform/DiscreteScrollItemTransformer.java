// Stand-in for the DiscreteScrollView library's DiscreteScrollItemTransformer: changes an item's look by its distance from the centre.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public interface DiscreteScrollItemTransformer {

    /**
     * @param position the item's distance from the centre in item widths: 0 when centred, -1 one
     *                 item to the left, +1 one item to the right
     */
    void transformItem(View item, float position);
}
