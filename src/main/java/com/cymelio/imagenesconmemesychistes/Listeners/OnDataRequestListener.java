/*
 * Result callback for a post-list request: the parsed posts on success, or an error string.
 */
package com.cymelio.imagenesconmemesychistes.Listeners;

import com.cymelio.imagenesconmemesychistes.Model.Post;

import java.util.List;

public interface OnDataRequestListener {
    void onResponseOk(List<Post> list);
    void onResponseKo(String error);
}
