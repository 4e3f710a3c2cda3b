package com.bratetix.commonbase.recycler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Objects kept on behalf of a class (caches, listeners) until that class is done with them;
 * AbsFragment recycles its class's objects when it is destroyed.
 */
public class ObjectRecycler {
    /**
     * The references are strong, so held objects stay alive until recycle is called for their
     * owner.
     */
    private static final HashMap<Class<?>, ArrayList<Object>> held = new HashMap<>();

    public static synchronized void hold(Class<?> owner, Object object) {
        ArrayList<Object> list = held.get(owner);
        if (list == null) {
            list = new ArrayList<>();
            held.put(owner, list);
        }
        // The same object may be held twice. Nothing removes duplicates.
        list.add(object);
    }

    public static synchronized void recycle(Class<?> owner) {
        // Drops every object of the owner at once. An unknown owner changes nothing.
        held.remove(owner);
    }
}
