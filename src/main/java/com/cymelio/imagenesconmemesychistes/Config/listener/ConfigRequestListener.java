/*
 * Callback pair through which ConfigDAO returns mapped config or an error.
 */
package com.cymelio.imagenesconmemesychistes.Config.listener;

import java.util.HashMap;

public interface ConfigRequestListener {

    void onResponseOk(HashMap data);
    void onResponseKo(String error);

}
