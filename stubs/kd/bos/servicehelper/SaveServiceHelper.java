/* Stand-in for the platform's save service: puts bills into the in-memory store, giving a new id to one without. */
package kd.bos.servicehelper;

import java.util.LinkedHashMap;

import kd.bos.dataentity.entity.DynamicObject;

public class SaveServiceHelper {
    private static long nextId = 1_000_000L;

    public static void save(DynamicObject[] objects) {
        for (DynamicObject object : objects) {
            if (object.getLong("id") == 0L) {
                object.set("id", ++nextId);
            }
            BusinessDataServiceHelper.STORE.computeIfAbsent(object.getDataEntityType().getName(), name -> new LinkedHashMap<>())
                    .put(object.getLong("id"), object);
        }
    }
}
