/*
 * Stand-in for the platform's bill conversion (push and save): each source bill gives one new bill
 * of the target entity carrying the custom arguments as fields, and a link row source to target
 * with the rule id (entity botp_billtracker), both saved in the in-memory store.
 */
package kd.bos.servicehelper.botp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.SaveServiceHelper;

public class ConvertServiceHelper {
    public static final String LINK_ENTITY = "botp_billtracker";

    public static List<Object> pushAndSave(String sourceEntity, String targetEntity, String ruleId, List<Long> sourceBillIds,
            Map<String, String> customParams) {
        List<Object> targetIds = new ArrayList<>(sourceBillIds.size());
        for (Long sourceBillId : sourceBillIds) {
            DynamicObject target = new DynamicObject(targetEntity);
            customParams.forEach(target::set);
            SaveServiceHelper.save(new DynamicObject[] {target});
            saveLink(sourceEntity, sourceBillId, targetEntity, target.getLong("id"), ruleId);
            targetIds.add(target.getLong("id"));
        }
        return targetIds;
    }

    public static void saveLink(String sourceEntity, long sourceBillId, String targetEntity, long targetBillId, String ruleId) {
        DynamicObject link = new DynamicObject(LINK_ENTITY);
        link.set("sbillentity", sourceEntity);
        link.set("sbillid", sourceBillId);
        link.set("tbillentity", targetEntity);
        link.set("tbillid", targetBillId);
        link.set("ruleid", ruleId);
        SaveServiceHelper.save(new DynamicObject[] {link});
    }
}
