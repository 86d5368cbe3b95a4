/*
 * Stand-in for the supply-chain app's verification write-back service: for each row, the entry
 * entrypk of bill pk of entity loses verifyqty from its unverifyqty, saved in the store. The rows
 * it was handed stay in RECEIVED, for the host to read.
 */
package kd.scmc.im.mservice;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.SaveServiceHelper;

public class SalOutVerifyWriteBackService {
    public static final List<Map<String, Object>> RECEIVED = new ArrayList<>();

    public void disposeVerify(List<Map<String, Object>> rows) {
        for (Map<String, Object> row : rows) {
            DynamicObject bill = BusinessDataServiceHelper.loadSingle(row.get("pk"), (String) row.get("entity"));
            for (DynamicObject entry : bill.getDynamicObjectCollection("billentry")) {
                if (row.get("entrypk").equals(entry.getLong("id"))) {
                    entry.set("unverifyqty", entry.getBigDecimal("unverifyqty").subtract((BigDecimal) row.get("verifyqty")));
                }
            }
            SaveServiceHelper.save(new DynamicObject[] {bill});
        }
        RECEIVED.addAll(rows);
    }
}
