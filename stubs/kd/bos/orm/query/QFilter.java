// Stand-in for the platform's QFilter: a condition that the in-memory store tests on each object.
package kd.bos.orm.query;

import java.util.Collection;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
    private final String property;

    private final String cp;

    private final Object value;

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    /**
     * A dotted property such as entryentity.entrystartdate passes when one row of the entry passes.
     */
    public boolean test(DynamicObject dy) {
        int dot = property.indexOf('.');
        if (dot < 0) {
            return compare(dy.get(property));
        }
        QFilter rowFilter = new QFilter(property.substring(dot + 1), cp, value);
        return dy.getDynamicObjectCollection(property.substring(0, dot)).stream().anyMatch(rowFilter::test);
    }

    @SuppressWarnings("unchecked")
    private boolean compare(Object actual) {
        switch (cp) {
            case "=":
                return Objects.equals(actual, value);
            case "!=":
                return !Objects.equals(actual, value);
            case "in":
                return ((Collection<?>) value).contains(actual);
            default:
                if (actual == null) {
                    return false;
                }
                int result = ((Comparable<Object>) actual).compareTo(value);
                return cp.contains("=") && result == 0 || cp.contains("<") && result < 0 || cp.contains(">") && result > 0;
        }
    }
}
