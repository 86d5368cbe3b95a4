/* Stand-in for the platform's query service: selects the named fields of the stored bills that match every filter. */
package kd.bos.servicehelper;

import java.util.Arrays;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {
    public static DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters) {
        DynamicObjectCollection rows = new DynamicObjectCollection(entityName);
        // Rows come from the in-memory store filled by the save stub, with each filter checked on
        // the stored bill, whereas the platform's query service reads the database.
        for (DynamicObject bill : BusinessDataServiceHelper.STORE.getOrDefault(entityName, Map.of()).values()) {
            if (Arrays.stream(filters).allMatch(filter -> filter.test(bill))) {
                DynamicObject row = rows.addNew();
                for (String field : selectFields.split(",")) {
                    row.set(field.trim(), bill.get(field.trim()));
                }
            }
        }
        return rows;
    }
}
