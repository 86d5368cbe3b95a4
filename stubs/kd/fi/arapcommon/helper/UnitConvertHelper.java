/* Stand-in for the AR/AP common module's unit helper: 1 for the same unit, else the rate stored as a bd_unitconv row (material, unit, baseunit, rate). */
package kd.fi.arapcommon.helper;

import java.math.BigDecimal;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class UnitConvertHelper {
    public static BigDecimal getUnitRateConv(Long materialId, Long unitId, Long baseUnitId) {
        if (unitId.equals(baseUnitId)) {
            return BigDecimal.ONE;
        }
        QFilter[] filters = {new QFilter("material", "=", materialId), new QFilter("unit", "=", unitId), new QFilter("baseunit", "=", baseUnitId)};
        DynamicObjectCollection rates = QueryServiceHelper.query("bd_unitconv", "rate", filters);
        return rates.isEmpty() ? null : rates.get(0).getBigDecimal("rate");
    }
}
