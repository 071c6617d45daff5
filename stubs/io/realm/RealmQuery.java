// Stand-in for Realm's old Java API: see Realm.java.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Each equalTo filters the held list in memory by reflection, unlike Realm, whose queries run
 * inside its database engine.
 */
public class RealmQuery<E extends RealmObject> {

    private final List<E> mMatches;

    RealmQuery(List<E> matches) {
        mMatches = matches;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        List<E> kept = new ArrayList<>();
        for (E object : mMatches) {
            try {
                Field field = object.getClass().getDeclaredField(fieldName);
                field.setAccessible(true);
                if (Objects.equals(field.get(object), value)) {
                    kept.add(object);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No field " + fieldName, e);
            }
        }
        return new RealmQuery<>(kept);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(mMatches);
    }
}
