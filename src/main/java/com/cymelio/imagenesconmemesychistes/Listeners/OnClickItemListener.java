/*
 * Callback that Tab hands to its GridAdapter to receive the clicked position.
 */
package com.cymelio.imagenesconmemesychistes.Listeners;

public interface OnClickItemListener {
    void onClickItemListener(int position);
}
