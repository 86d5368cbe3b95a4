/*
 * Stand-in for the platform's entity object: named values in memory. A dotted path such as
 * "settlecurrency.amtprecision" reads through referenced objects; a missing value reads as 0, zero
 * or false, and as null for getString.
 */
package kd.bos.dataentity.entity;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class DynamicObject {
    private final DynamicObjectType type;
    private final Map<String, Object> values = new HashMap<>();

    public DynamicObject(String entityName) {
        type = new DynamicObjectType(entityName);
    }

    public DynamicObjectType getDataEntityType() {
        return type;
    }

    public void set(String name, Object value) {
        values.put(name, value);
    }

    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            return values.get(path);
        }
        Object ref = values.get(path.substring(0, dot));
        return ref instanceof DynamicObject ? ((DynamicObject) ref).get(path.substring(dot + 1)) : null;
    }

    public long getLong(String path) {
        Object value = get(path);
        return value == null ? 0L : ((Number) value).longValue();
    }

    public int getInt(String path) {
        return (int) getLong(path);
    }

    public BigDecimal getBigDecimal(String path) {
        Object value = get(path);
        return value == null ? BigDecimal.ZERO : new BigDecimal(value.toString());
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public Date getDate(String path) {
        return (Date) get(path);
    }

    public DynamicObject getDynamicObject(String path) {
        return (DynamicObject) get(path);
    }

    /** The entry collection of that name, created empty on first use. */
    public DynamicObjectCollection getDynamicObjectCollection(String name) {
        return (DynamicObjectCollection) values.computeIfAbsent(name, DynamicObjectCollection::new);
    }
}
