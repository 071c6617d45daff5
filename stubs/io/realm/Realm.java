// Stand-in for Realm's old Java API (the served io.realm artifacts lack it and need Android native
// code): an in-memory store, one for each app, with only the members that the app calls.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Realm {

    private static Realm sInstance;
    private final Context mContext;
    final List<RealmObject> mObjects = new ArrayList<>();

    private Realm(Context context) {
        mContext = context;
    }

    public static synchronized Realm getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new Realm(app);
        }
        return sInstance;
    }

    // Writes apply at once: a transaction only brackets them, and as in Realm it may not nest.
    private boolean mInTransaction;

    public void beginTransaction() {
        if (mInTransaction) {
            throw new IllegalStateException("Nested transactions are not allowed");
        }
        mInTransaction = true;
    }

    public void commitTransaction() {
        mInTransaction = false;
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        object.mRealm = this;
        mObjects.add(object);
        return object;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        List<E> matches = new ArrayList<>();
        for (RealmObject object : mObjects) {
            if (clazz.isInstance(object)) {
                matches.add(clazz.cast(object));
            }
        }
        return new RealmQuery<>(matches);
    }
}
