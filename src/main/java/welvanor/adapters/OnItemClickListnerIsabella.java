/*
 * Callback that receives the tapped view and the item bound to it.
 */
package welvanor.adapters;

import android.view.View;

public interface OnItemClickListnerIsabella<T> {
    public void onItemClick(View view, T item);
}
