/*
 * Callback through which Tab reports a click as a tab index plus a position.
 */
package com.cymelio.imagenesconmemesychistes.Listeners;

public interface OnClickItemTabListener {
    void onClickItemTabListener(int tab, int position);
}
