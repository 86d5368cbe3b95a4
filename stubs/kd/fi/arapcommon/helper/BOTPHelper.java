/* Stand-in for the AR/AP common module's link helper: reads the conversion links in the in-memory store. */
package kd.fi.arapcommon.helper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.botp.ConvertServiceHelper;

public class BOTPHelper {
    /** Each target id that has upstream bills of sourceEntity, mapped to their ids. */
    public static Map<Long, List<Long>> loadNearUpBillIds(String targetEntity, Long[] targetIds, String sourceEntity) {
        QFilter filter = new QFilter("tbillentity", "=", targetEntity).and(new QFilter("tbillid", "in", Arrays.asList(targetIds)))
                .and(new QFilter("sbillentity", "=", sourceEntity));
        Map<Long, List<Long>> upBillIds = new HashMap<>();
        for (DynamicObject link : QueryServiceHelper.query(ConvertServiceHelper.LINK_ENTITY, "sbillid,tbillid", new QFilter[] {filter})) {
            upBillIds.computeIfAbsent(link.getLong("tbillid"), id -> new ArrayList<>()).add(link.getLong("sbillid"));
        }
        return upBillIds;
    }
}
