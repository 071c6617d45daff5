/*
 * Completion callback for Data.fetch, which passes a null error on success.
 */
package com.cymelio.imagenesconmemesychistes.Listeners;

public interface OnDataPostsListener {
    void onResponse(String error);
}
