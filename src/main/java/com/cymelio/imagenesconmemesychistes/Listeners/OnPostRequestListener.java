/*
 * Result callback for a single post request, carrying either a response or an error string.
 */
package com.cymelio.imagenesconmemesychistes.Listeners;

public interface OnPostRequestListener {
    void onResponseOk(String answer);
    void onResponseKo(String error);
}
