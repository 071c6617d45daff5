// Stand-in for Realm's old Java API: see Realm.java. The results are a snapshot of the query.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    RealmResults(Collection<E> objects) {
        super(objects);
    }
}
