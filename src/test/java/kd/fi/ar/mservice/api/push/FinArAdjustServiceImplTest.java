/*
 * Tests the adjustment push and its amount rules against the seeded store. Pushes from receivable
 * bills 101 and 102 have to copy the adjustment fields and link under the default rule id or under
 * one the caller passes. A push is refused for a param without arguments, an unknown source id or
 * an empty list. isCheckAmtRules is checked for accepted totals and for the refusal message of
 * each type and sign. Seeding runs once for the class, so bills pushed by one test stay in the
 * store for the others.
 */
package kd.fi.ar.mservice.api.push;

import static kd.fi.ar.example.ArServiceExample.adjustResult;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.botp.ConvertServiceHelper;
import kd.fi.ar.example.ArServiceExample;
import kd.fi.arapcommon.api.param.AssignBillPushParam;

class FinArAdjustServiceImplTest {
    private final FinArAdjustServiceImpl service = new FinArAdjustServiceImpl();

    @BeforeAll
    static void seed() {
        ArServiceExample.seed();
    }

    @Test
    void pushesAdjustmentsUnderDefaultOrCallerRule() {
        // Builds one param per source bill, 101 then 102.
        List<AssignBillPushParam> params = new ArrayList<>(service.getPushParam(adjustResult("buckle", "-100", "-13"), 101L));
        params.addAll(service.getPushParam(adjustResult("buckle", "-100", "-13"), 102L));
        List<Object> ids = service.assignBillPush("ar_finarbill", params);
        for (Object id : ids) {
            DynamicObject bill = BusinessDataServiceHelper.loadSingle(id, "ar_finarbill");
            assertEquals(List.of("buckle", "-100", "-13", "example adjustment"),
                    List.of(bill.get("adjusttype"), bill.get("adjusttotalamt"), bill.get("adjusttotaltaxamt"), bill.get("remark")));
        }
        // Only the ids of the first push are filtered, so the later push under rule 7 cannot add
        // links here.
        assertEquals(List.of(101L, 102L), sourcesUnderRule(ids, "646772185041512448"));
        // The three-argument call has to link under the rule id it is given, here 7.
        assertEquals(List.of(101L, 102L), sourcesUnderRule(service.assignBillPush("ar_finarbill", params, "7"), "7"));
    }

    @Test
    void refusesParamsWithoutArgumentsOrSource() {
        // getPushParam accepts an empty map. The refusal comes at push time and its message names
        // source id 101.
        List<AssignBillPushParam> noArgs = service.getPushParam(Map.of(), 101L);
        assertTrue(assertThrows(KDBizException.class, () -> service.assignBillPush("ar_finarbill", noArgs)).getMessage().contains("101"));
        List<AssignBillPushParam> unknown = service.getPushParam(adjustResult("buckle", "-1", "-1"), 999L);
        // 999 is not a seeded ar_finarbill, so checkParam's query finds nothing and the message
        // carries the id.
        assertTrue(assertThrows(KDBizException.class, () -> service.assignBillPush("ar_finarbill", unknown)).getMessage().contains("999"));
        // An empty list fails the first check in checkParam before any query.
        assertThrows(KDBizException.class, () -> service.assignBillPush("ar_finarbill", List.of()));
    }

    @Test
    void checksAdjustmentAmountRules() {
        // A zero on one side is accepted when the other side has the sign the type needs.
        assertTrue(service.isCheckAmtRules(Map.of("adjusttype", "buckle", "adjusttotalamt", "-100", "adjusttotaltaxamt", "0")));
        assertTrue(service.isCheckAmtRules(Map.of("adjusttype", "overdue", "adjusttotalamt", "0", "adjusttotaltaxamt", "5")));
        // "0.00" counts as zero, so the totals are compared by value, not as strings.
        assertTrue(refusal("overdue", "0", "0.00").contains("不可都为空"));
        // Each case breaks one side only, so its message is the one expected. Buckle and rebate
        // need negatives; overdue needs positives.
        assertTrue(refusal("buckle", "5", "-1").contains("调整总金额必须为负数"));
        assertTrue(refusal("rebate", "-5", "1").contains("调整总税额”必须为负数"));
        assertTrue(refusal("overdue", "-5", "1").contains("调整总金额必须为正数"));
        assertTrue(refusal("overdue", "5", "-1").contains("调整总税额必须为正数"));
    }

    private String refusal(String adjustType, String totalAmt, String totalTaxAmt) {
        Map<String, String> args = Map.of("adjusttype", adjustType, "adjusttotalamt", totalAmt, "adjusttotaltaxamt", totalTaxAmt);
        // Fails the test when nothing is thrown; otherwise it returns the exception's message.
        return assertThrows(KDBizException.class, () -> service.isCheckAmtRules(args)).getMessage();
    }

    /**
     * Source bill ids of the links whose target is one of targetIds and that were made under
     * ruleId. A rule id with no link gives an empty list.
     */
    private static List<Long> sourcesUnderRule(List<Object> targetIds, String ruleId) {
        List<Long> sources = new ArrayList<>();
        QFilter[] filters = {new QFilter("tbillid", "in", targetIds), new QFilter("ruleid", "=", ruleId)};
        for (DynamicObject link : QueryServiceHelper.query(ConvertServiceHelper.LINK_ENTITY, "sbillid", filters)) {
            sources.add(link.getLong("sbillid"));
        }
        return sources;
    }
}
