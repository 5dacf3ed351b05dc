/*
 * Empty checks for collections, maps and text that treat null as empty, so callers need no
 * separate null test.
 */
package com.meltalin.common.compare;

import java.util.Collection;
import java.util.Map;

/**
 * Null counts as empty.
 */
public final class EmptyChecks {

    private EmptyChecks() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(CharSequence text) {
        // Text of length zero, such as an empty StringBuilder, counts as empty too.
        return text == null || text.length() == 0;
    }
}
