/*
 * Validates receivable adjustment push arguments and pushes bills through the parent service. By
 * default it uses a fixed conversion rule id. getPushParam wraps one source bill id in a single
 * AssignBillPushParam, copying the three adjustment keys and any non-null extension fields as
 * strings. For whole-bill pushes, checkParam runs isCheckAmtRules on each param's argument map and
 * merges it into the pushArgsMap field, which getPushArgsMap returns to the parent. Because every
 * param of a call merges into that one map, a later param's value replaces an earlier one for the
 * same key.
 */
package kd.fi.ar.mservice.api.push;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.fi.arapcommon.api.param.AssignBillPushParam;

public class FinArAdjustServiceImpl extends PushFinArBillServiceImpl {
    /**
     * Rule id supplied by the two-argument assignBillPush; the three-argument overload passes the
     * caller's id instead.
     */
    private String adjustRuleId = "646772185041512448";
    /**
     * Shared across all params checked by this instance; filled only in checkParam and returned
     * as-is by getPushArgsMap.
     */
    private Map<String, String> pushArgsMap = new HashMap<>(8);
    @Override
    protected void checkParam(String sourEntity, String sourEntryEntity, List<AssignBillPushParam> paramList, boolean assignEntry) {
        // The parent's checks run before the adjustment-specific ones.
        super.checkParam(sourEntity, sourEntryEntity, paramList, assignEntry);
        // Adjustment arguments are validated and collected only for whole-bill pushes; entry-level
        // pushes skip this block entirely.
        if (!assignEntry){
            for (AssignBillPushParam param : paramList) {
                long sourceId = param.getSourBillId();
                Map<String,String> adjustPushArgsMap = param.getAdjustPushArgsMap();
                // A param from getPushParam whose result had no "resultMap" entry carries no
                // argument map and is rejected here, with the source bill id in the message.
                if(adjustPushArgsMap == null){
                    throw new KDBizException(ResManager.loadKDString("源单id为:%s，的应收单下推调整没有下推参数，请检查。", "FinArAdjustServiceImpl_0", "fi-ar-mservice", sourceId));
                }
                //通用校验
                if (isCheckAmtRules(adjustPushArgsMap)) {
                    // isCheckAmtRules either throws or returns true, so the merge happens for
                    // every param that passes validation.
                    pushArgsMap.putAll(adjustPushArgsMap);
                }
            }
        }
    }

    //校验调整规则
    public boolean isCheckAmtRules(Map<String,String> adjustPushArgsMap) {
        // Both total keys must hold numeric strings; new BigDecimal throws NumberFormatException
        // on malformed text and NullPointerException on a missing key.
        String adjustType = adjustPushArgsMap.get("adjusttype");
        BigDecimal adjustTotalAmt = new BigDecimal(adjustPushArgsMap.get("adjusttotalamt"));
        BigDecimal adjustTotalTaxAmt = new BigDecimal(adjustPushArgsMap.get("adjusttotaltaxamt"));
        // compareTo ignores scale, so "0" and "0.00" both count as zero; the check rejects only
        // when both totals are zero.
        if (adjustTotalAmt.compareTo(BigDecimal.ZERO) == 0 && adjustTotalTaxAmt.compareTo(BigDecimal.ZERO) == 0) {
            throw new KDBizException(
                    ResManager.loadKDString("调整总金额、调整总税额、不可都为空，请修改。", "FinArAdjustServiceImpl_1", "fi-ar-mservice"));
        }
        // Zero passes these sign checks, so a buckle with amount -100 and tax 0 is accepted, while
        // amount 5 is rejected.
        if ("buckle".equals(adjustType) || "rebate".equals(adjustType)) {
            if (adjustTotalAmt.compareTo(BigDecimal.ZERO) > 0) {
                throw new KDBizException(ResManager.loadKDString("调整类型为扣罚款/返利折扣，调整总金额必须为负数。", "FinArAdjustServiceImpl_2", "fi-ar-mservice"));
            }
            if (adjustTotalTaxAmt.compareTo(BigDecimal.ZERO) > 0) {
                throw new KDBizException(ResManager.loadKDString("调整类型为“扣罚款”/“返利折扣”，“调整总税额”必须为负数。", "FinArAdjustServiceImpl_3", "fi-ar-mservice"));
            }
        }
        // Overdue totals must not be negative; zero is allowed. Any other adjust type skips the
        // sign checks.
        if ("overdue".equals(adjustType)) {
            if (adjustTotalAmt.compareTo(BigDecimal.ZERO) < 0) {
                throw new KDBizException(ResManager.loadKDString("调整类型为逾期利息，调整总金额必须为正数。", "FinArAdjustServiceImpl_4", "fi-ar-mservice"));
            }
            if (adjustTotalTaxAmt.compareTo(BigDecimal.ZERO) < 0) {
                throw new KDBizException(ResManager.loadKDString("调整类型为逾期利息，调整总税额必须为正数。", "FinArAdjustServiceImpl_5", "fi-ar-mservice"));
            }
        }
        // Never returns false; failure is signalled only by an exception.
        return true;
    }

    /**
     * Convenience overload that supplies adjustRuleId.
     */
    public List<Object> assignBillPush(String sourEntity, List<AssignBillPushParam> paramList) {
        return super.assignBillPush(sourEntity, paramList,adjustRuleId);
    }

    @Override
    public List<Object> assignBillPush(String sourEntity, List<AssignBillPushParam> paramList, String ruleId) {
        return super.assignBillPush(sourEntity, paramList,ruleId);
    }

    /**
     * Always returns exactly one param for sourBillId. If resultMap lacks the "resultMap" entry,
     * the param has no argument map and checkParam rejects it for whole-bill pushes.
     */
    public List<AssignBillPushParam> getPushParam(Map<String, Map<String, Object>> resultMap, Long sourBillId) {
        Map<String, Object> adjustMap = resultMap.get("resultMap");
        List<AssignBillPushParam> pushParamList = new ArrayList<>(2);
        AssignBillPushParam pushParam = new AssignBillPushParam(sourBillId);
        if (adjustMap != null){
            Map<String,String> adjustPushArgsMap = new HashMap<>(4);
            // Each of the three values must be present, because toString on a missing key throws
            // NullPointerException.
            adjustPushArgsMap.put("adjusttotalamt",adjustMap.get("adjusttotalamt").toString());
            adjustPushArgsMap.put("adjusttotaltaxamt",adjustMap.get("adjusttotaltaxamt").toString());
            adjustPushArgsMap.put("adjusttype",adjustMap.get("adjusttype").toString());
            Map<String, Object> extFiledsMap = resultMap.get("extFiledsMap");
            if (extFiledsMap != null && extFiledsMap.size() > 0){
                Iterator<Map.Entry<String, Object>> extFiledsIter = extFiledsMap.entrySet().iterator();
                while (extFiledsIter.hasNext()) {
                    Map.Entry<String, Object> entry = extFiledsIter.next();
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if (value == null) {
                        continue;
                    }
                    // Extension fields are written after the core keys, so an extension key such
                    // as adjusttype would replace the core value.
                    adjustPushArgsMap.put(key,value.toString());
                }
            }
            pushParam.setAdjustPushArgsMap(adjustPushArgsMap);
        }
        pushParamList.add(pushParam);
        return pushParamList;
    }

    /**
     * Returns the accumulated field itself, not a copy.
     */
    @Override
    protected Map<String, String> getPushArgsMap() {
        return pushArgsMap;
    }
}
