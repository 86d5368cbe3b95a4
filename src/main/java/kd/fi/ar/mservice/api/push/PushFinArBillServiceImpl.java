/*
 * Pushes source bills to receivable bills (ar_finarbill) through the platform's conversion with the
 * given rule. checkParam refuses an empty param list and a source bill id that the source entity
 * does not hold; subclasses add their own checks and hand custom arguments over through
 * getPushArgsMap.
 */
package kd.fi.ar.mservice.api.push;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.botp.ConvertServiceHelper;
import kd.fi.arapcommon.api.param.AssignBillPushParam;

public class PushFinArBillServiceImpl {
    public List<Object> assignBillPush(String sourEntity, List<AssignBillPushParam> paramList, String ruleId) {
        // Whole-bill push: nothing here pushes by entry.
        checkParam(sourEntity, null, paramList, false);
        List<Long> sourBillIds = new ArrayList<>(paramList.size());
        for (AssignBillPushParam param : paramList) {
            sourBillIds.add(param.getSourBillId());
        }
        return ConvertServiceHelper.pushAndSave(sourEntity, "ar_finarbill", ruleId, sourBillIds, getPushArgsMap());
    }

    protected void checkParam(String sourEntity, String sourEntryEntity, List<AssignBillPushParam> paramList, boolean assignEntry) {
        if (paramList == null || paramList.isEmpty()) {
            throw new KDBizException(ResManager.loadKDString("下推参数不能为空，请检查。", "PushFinArBillServiceImpl_0", "fi-ar-mservice"));
        }
        for (AssignBillPushParam param : paramList) {
            QFilter idFilter = new QFilter("id", "=", param.getSourBillId());
            if (QueryServiceHelper.query(sourEntity, "id", new QFilter[] {idFilter}).isEmpty()) {
                throw new KDBizException(ResManager.loadKDString("源单id为:%s的单据不存在，请检查。", "PushFinArBillServiceImpl_1", "fi-ar-mservice", param.getSourBillId()));
            }
        }
    }

    protected Map<String, String> getPushArgsMap() {
        return new HashMap<>();
    }
}
