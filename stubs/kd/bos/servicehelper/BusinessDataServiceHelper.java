/* Stand-in for the platform's data service: the one in-memory store of all bills, by entity and id. */
package kd.bos.servicehelper;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

public class BusinessDataServiceHelper {
    static final Map<String, Map<Long, DynamicObject>> STORE = new HashMap<>();

    public static DynamicObject loadSingle(Object pk, String entityName) {
        return STORE.getOrDefault(entityName, Map.of()).get(((Number) pk).longValue());
    }
}
