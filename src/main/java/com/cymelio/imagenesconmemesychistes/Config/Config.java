package com.cymelio.imagenesconmemesychistes.Config;

import android.content.Context;

import com.cymelio.imagenesconmemesychistes.R;

import java.util.HashMap;

/**
 * App-wide config: the API host and its wrapper. The host starts from the "host" setting until a
 * downloaded config replaces it. The key constants name both the JSON keys of the config response
 * and the keys of ConfigMapper's map.
 */
public class Config {

    public static final String HOSTKEY = "host";
    public static final String APPNUMBERKEY = "appnumber";
    public static final String WRAPPERKEY = "wrapper";
    public static final String ADGRIDVIEWKEY = "adgridview";
    public static final String ADDETAILVIEWKEY = "addetailview";
    public static final String ADSERVERKEY = "adserver";

    private static Config mInstance;
    private String mHost;
    // "null" stands for no wrapper, as the DAOs read it
    private String mWrapper = "null";

    private Config(Context context){
        mHost = context.getString(R.string.host);
    }

    public static synchronized Config getInstance(Context context){
        if (mInstance == null){
            mInstance = new Config(context.getApplicationContext());
        }
        return mInstance;
    }

    public String getHost(){
        return mHost;
    }

    public String getWrapper(){
        return mWrapper;
    }

    /**
     * Takes ConfigMapper's map. A missing host keeps the current one; a missing wrapper reads as
     * "null".
     */
    public void setData(HashMap data){
        if (data.get(HOSTKEY) != null){
            mHost = (String) data.get(HOSTKEY);
        }
        mWrapper = String.valueOf(data.get(WRAPPERKEY));
    }
}
