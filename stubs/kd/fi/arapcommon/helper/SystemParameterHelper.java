/* Stand-in for the AR/AP common module's parameter helper: reads parameters stored as sys_appparameter rows (org, param, value). */
package kd.fi.arapcommon.helper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class SystemParameterHelper {
    public static Map<Long, Object> batchGetAppParameter(Boolean fromCache, List<Long> orgIds, String key) {
        Map<Long, Object> values = new HashMap<>();
        QFilter[] filters = {new QFilter("org", "in", orgIds), new QFilter("param", "=", key)};
        for (DynamicObject row : QueryServiceHelper.query("sys_appparameter", "org,value", filters)) {
            values.put(row.getLong("org"), row.get("value"));
        }
        return values;
    }
}
