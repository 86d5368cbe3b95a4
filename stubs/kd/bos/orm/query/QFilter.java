/*
 * Stand-in for the platform's query filter, evaluated in memory: "=", "!=" and "in", joined with
 * and(). A path through an entry collection matches when any entry row does; a reference compares
 * by its id, numbers by value, and a missing value as 0.
 */
package kd.bos.orm.query;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
    private final String[] path;
    private final String cp;
    private final Object value;
    private final List<QFilter> ands = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.path = property.split("\\.");
        this.cp = cp;
        this.value = value;
    }

    public QFilter and(QFilter filter) {
        ands.add(filter);
        return this;
    }

    public boolean test(DynamicObject object) {
        return matches(object, 0) && ands.stream().allMatch(filter -> filter.test(object));
    }

    private boolean matches(Object current, int index) {
        if (current instanceof Collection) {
            return ((Collection<?>) current).stream().anyMatch(row -> matches(row, index));
        }
        if (index == path.length) {
            return compare(current instanceof DynamicObject ? ((DynamicObject) current).get("id") : current);
        }
        return matches(current == null ? null : ((DynamicObject) current).get(path[index]), index + 1);
    }

    private boolean compare(Object actual) {
        switch (cp) {
            case "=":
                return same(actual, value);
            case "!=":
                return !same(actual, value);
            case "in":
                return ((Collection<?>) value).stream().anyMatch(item -> same(actual, item));
            // Any other operator throws here, while the platform's QFilter also takes others such
            // as ">", "<" and "like".
            default:
                throw new IllegalArgumentException("unsupported compare: " + cp);
        }
    }

    private static boolean same(Object actual, Object expected) {
        if (expected instanceof Number) {
            return new BigDecimal(actual == null ? "0" : actual.toString()).compareTo(new BigDecimal(expected.toString())) == 0;
        }
        return Objects.equals(actual, expected);
    }
}
