/*
 * Stand-in for the AR/AP common module's upgrade handle, doing what the upgrade framework does for
 * it: selects the ids of the entity's bills that getQFilter matches and hands them to upgrade.
 */
package kd.fi.arapcommon.service.upgrade;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public abstract class AbstractUpgradeHandle {
    public void execute(String entityName) {
        List<Long> billIds = new ArrayList<>();
        for (DynamicObject bill : QueryServiceHelper.query(entityName, "id", new QFilter[] {getQFilter()})) {
            billIds.add(bill.getLong("id"));
        }
        if (!billIds.isEmpty()) {
            upgrade(billIds);
        }
    }

    public abstract QFilter getQFilter();

    protected abstract void upgrade(List<Long> billIds);
}
