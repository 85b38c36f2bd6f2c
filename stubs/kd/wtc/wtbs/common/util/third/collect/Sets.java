// Stand-in for the platform's Sets: hands on to Guava's.
package kd.wtc.wtbs.common.util.third.collect;

import java.util.HashSet;

public class Sets {
    @SafeVarargs
    public static <E> HashSet<E> newHashSet(E... elements) {
        return com.google.common.collect.Sets.newHashSet(elements);
    }
}
