// Stand-in for Realm's old Java API: see Realm.java.
package io.realm;

public abstract class RealmObject {

    Realm mRealm;

    public void removeFromRealm() {
        mRealm.mObjects.remove(this);
        mRealm = null;
    }
}
