/* Stand-in for the platform's data set row: column values by name, in any case. */
package kd.bos.algo;

import java.util.Map;

public class Row {
    private final Map<String, Object> values;

    public Row(Map<String, Object> values) {
        this.values = values;
    }

    /** Null for SQL NULL. */
    public Long getLong(String name) {
        Object value = values.get(name.toUpperCase());
        return value == null ? null : ((Number) value).longValue();
    }
}
