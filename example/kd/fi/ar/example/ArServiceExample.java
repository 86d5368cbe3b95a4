/*
 * Does the host's part for the five jobs: seeds the stand-in store and databases with a few bills,
 * runs every job through the service classes and prints what came back. seed() can run again to
 * reset the bills.
 */
package kd.fi.ar.example;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.DB;
import kd.bos.exception.KDBizException;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.SaveServiceHelper;
import kd.bos.servicehelper.botp.ConvertServiceHelper;
import kd.fi.ar.mservice.api.push.FinArAdjustServiceImpl;
import kd.fi.ar.mservice.upgrade.ArRevcfmBillBaseUnitUpgradeHandle;
import kd.fi.ar.mservice.verify.ArSaloutVerifyService;
import kd.fi.arapcommon.api.param.AssignBillPushParam;
import kd.fi.arapcommon.consts.DBRouteConst;
import kd.fi.arapcommon.enums.VerifyModeEnum;
import kd.fi.arapcommon.vo.SettleSchemeVO;
import kd.fi.arapcommon.vo.VerifyRecordVO;
import kd.scmc.im.mservice.SalOutVerifyWriteBackService;

public class ArServiceExample {
    public static void main(String[] args) {
        // Every later step loads the bills, links and table rows that seed writes, so it has to
        // run first.
        seed();
        FinArAdjustServiceImpl adjustService = new FinArAdjustServiceImpl();
        List<AssignBillPushParam> params = new ArrayList<>();
        // One param list per source bill: the same adjustment, totals -100 and -13, pushed from
        // receivable bills 101 and 102, which seed stores.
        params.addAll(adjustService.getPushParam(adjustResult("buckle", "-100", "-13"), 101L));
        params.addAll(adjustService.getPushParam(adjustResult("buckle", "-100", "-13"), 102L));
        // The test expects this two-argument call to link the new bills under a fixed default rule
        // id. It returns the ids of the saved target bills, which are loaded back to show the
        // fields copied from the adjustment result.
        for (Object id : adjustService.assignBillPush("ar_finarbill", params)) {
            DynamicObject bill = BusinessDataServiceHelper.loadSingle(id, "ar_finarbill");
            System.out.printf("pushed ar_finarbill %s: adjusttype %s, adjusttotalamt %s, adjusttotaltaxamt %s, remark %s%n", id,
                    bill.get("adjusttype"), bill.get("adjusttotalamt"), bill.get("adjusttotaltaxamt"), bill.get("remark"));
        }
        // The test expects isCheckAmtRules to throw a KDBizException when both totals are zero, so
        // the message is printed in place of a result.
        try {
            adjustService.isCheckAmtRules(Map.of("adjusttype", "buckle", "adjusttotalamt", "0", "adjusttotaltaxamt", "0"));
        } catch (KDBizException e) {
            System.out.println("adjustment with both totals zero refused: " + e.getMessage());
        }

        // Per its test, only entry 3011 gets a base unit here (51, from material 11 in the
        // material master). 3012, 3013, 3014 and the entry of bill 302 keep 0.
        new ArRevcfmBillBaseUnitUpgradeHandle().execute("ar_revcfmbill");
        System.out.println("base units of revenue confirmation entries: " + baseUnits());

        // With the seeded data the test expects two records. Entry 4011 (material 11, 10
        // unverified) takes 6 from 3011 and 4 from 3013. Entry 4021 (material 12, 5 unverified)
        // takes 5 from 3021, which is 60 in its base unit. Entry 4012 starts with 0 unverified and
        // gives no record.
        List<VerifyRecordVO> records = new ArSaloutVerifyService().verify(load("im_saloutbill", 401L, 402L),
                load("ar_revcfmbill", 301L, 302L), new SettleSchemeVO(), VerifyModeEnum.MANUAL);
        for (VerifyRecordVO record : records) {
            System.out.printf("verified %s %s entry %s: qty %s, base qty %s, amount %s%n", record.getBillType(), record.getMainBillId(),
                    record.getMainBillEntryId(), record.getVerifyQty(), record.getVerifyBaseQty(), record.getVerifyAmt());
        }
        // TreeMap sorts each row's keys, so the row prints in a fixed order.
        for (Map<String, Object> row : SalOutVerifyWriteBackService.RECEIVED) {
            System.out.println("write-back row: " + new TreeMap<>(row));
        }
        // Reloads the outbound bills after verification; the test expects unverifyqty to be 0 on
        // every entry.
        for (DynamicObject bill : load("im_saloutbill", 401L, 402L)) {
            for (DynamicObject entry : bill.getDynamicObjectCollection("billentry")) {
                System.out.printf("im_saloutbill %s entry %s: unverifyqty %s%n", bill.getLong("id"), entry.getLong("id"), entry.get("unverifyqty"));
            }
        }
    }

    /** What the adjustment form hands to getPushParam: the three adjustment keys and one extension field. */
    public static Map<String, Map<String, Object>> adjustResult(String adjustType, String totalAmt, String totalTaxAmt) {
        Map<String, Map<String, Object>> result = new HashMap<>();
        // The type and the two totals are strings, which is how the amount rules receive them. The
        // extFiledsMap entry carries remark, and the test finds remark copied onto every pushed
        // bill. A param built from an empty map is refused at push time.
        result.put("resultMap", Map.of("adjusttype", adjustType, "adjusttotalamt", totalAmt, "adjusttotaltaxamt", totalTaxAmt));
        result.put("extFiledsMap", Map.of("remark", "example adjustment"));
        return result;
    }

    public static DynamicObject[] load(String entity, Long... ids) {
        // One loadSingle per id, kept in the order the ids are given, so callers can rely on
        // position.
        return Arrays.stream(ids).map(id -> BusinessDataServiceHelper.loadSingle(id, entity)).toArray(DynamicObject[]::new);
    }

    /** Entry id to fbaseunit, as t_ar_revcfmbillentry holds them. */
    public static Map<Long, Long> baseUnits() {
        // TreeMap prints the entry ids in ascending order. A SQL NULL base unit would be stored as
        // a null value.
        Map<Long, Long> baseUnits = new TreeMap<>();
        // The upgrade's result is checked in the table columns rather than on the entity.
        // try-with-resources closes the DataSet after the loop.
        try (DataSet rows = DB.queryDataSet("example", DBRouteConst.AR, "select fentryid, fbaseunit from t_ar_revcfmbillentry")) {
            for (Row row : rows) {
                baseUnits.put(row.getLong("fentryid"), row.getLong("fbaseunit"));
            }
        }
        return baseUnits;
    }

    public static void seed() {
        // Receivable bills 101 and 102 are the sources that main and the push test use.
        SaveServiceHelper.save(new DynamicObject[] {fill(new DynamicObject("ar_finarbill"), 101L, "billno", "AR-101"),
                fill(new DynamicObject("ar_finarbill"), 102L, "billno", "AR-102")});

        // Bill 301 has entries lacking a base unit: material 11, material 0, a line of the type the
        // upgrade skips, material 19 that the material master lacks. Every entry of 302 has one.
        DynamicObject revcfm301 = fill(new DynamicObject("ar_revcfmbill"), 301L);
        DynamicObjectCollection entries = revcfm301.getDynamicObjectCollection("entry");
        fill(entries.addNew(), 3011L, "e_material", ref(11L), "e_measureunit", ref(51L), "e_unverifyqty", 6);
        fill(entries.addNew(), 3012L);
        fill(entries.addNew(), 3013L, "e_material", ref(11L), "e_measureunit", ref(51L), "e_unverifyqty", 6);
        fill(entries.addNew(), 3014L, "e_material", ref(19L));
        DynamicObject revcfm302 = fill(new DynamicObject("ar_revcfmbill"), 302L);
        fill(revcfm302.getDynamicObjectCollection("entry").addNew(), 3021L, "e_material", ref(12L), "e_baseunitid", 52L,
                "e_measureunit", ref(53L), "e_unverifyqty", 5);
        SaveServiceHelper.save(new DynamicObject[] {revcfm301, revcfm302});
        // MERGE with key(fentryid) overwrites the same five rows when seed runs again instead of
        // adding duplicates. Every base unit starts at 0. Entry 3013 matches 3011 in material and
        // differs only in its fifth value.
        DB.executeBatch(DBRouteConst.AR, "merge into t_ar_revcfmbillentry key(fentryid) values (?, ?, ?, ?, ?)", List.of(
                new Object[] {301L, 3011L, 11L, 0L, 0L}, new Object[] {301L, 3012L, 0L, 0L, 0L},
                new Object[] {301L, 3013L, 11L, 0L, 1194156052984154112L}, new Object[] {301L, 3014L, 19L, 0L, 0L},
                new Object[] {302L, 3021L, 12L, 0L, 0L}));
        // Material 11 maps to 51 and material 12 to 52. Material 19 has no row, so 3014 cannot get
        // a base unit.
        DB.executeBatch(DBRouteConst.BASEDATA, "merge into T_BD_Material key(fid) values (?, ?)",
                List.of(new Object[] {11L, 51L}, new Object[] {12L, 52L}));

        // Outbound bill 401 (org 1) has a fully verified entry; 402 (org 2) has a logistics entry
        // without a settlement customer, in unit 53, 12 to base unit 52.
        DynamicObject salout401 = fill(new DynamicObject("im_saloutbill"), 401L, "billno", "SO-401", "customer", ref(7001L));
        entries = salout401.getDynamicObjectCollection("billentry");
        fill(entries.addNew(), 4011L, "material", material(11L), "unit", ref(51L), "baseunit", ref(51L), "qty", 10, "baseqty", 10,
                "unverifyqty", 10, "amount", 200, "actualprice", 20, "entrysettleorg", ref(1L), "settlecustomer", ref(7002L));
        fill(entries.addNew(), 4012L, "material", material(12L), "unit", ref(52L), "baseunit", ref(52L), "qty", 3, "baseqty", 3,
                "unverifyqty", 0, "amount", 60, "actualprice", 20, "entrysettleorg", ref(1L));
        DynamicObject salout402 = fill(new DynamicObject("im_saloutbill"), 402L, "billno", "SO-402", "customer", ref(7003L));
        fill(salout402.getDynamicObjectCollection("billentry").addNew(), 4021L, "material", material(12L), "unit", ref(53L),
                "baseunit", ref(52L), "qty", 5, "baseqty", 60, "unverifyqty", 5, "amount", 50, "actualprice", 10,
                "entrysettleorg", ref(2L), "logisticsbill", true);
        // The bd_unitconv row converts unit 53 of material 12 to base unit 52 at rate 12: 4021's 5
        // gives 60, which matches its baseqty. MERGE-free save by id, so a rerun replaces these
        // objects.
        SaveServiceHelper.save(new DynamicObject[] {salout401, salout402,
                fill(new DynamicObject("bd_unitconv"), 901L, "material", 12L, "unit", 53L, "baseunit", 52L, "rate", 12),
                fill(new DynamicObject("sys_appparameter"), 902L, "org", 1L, "param", "ar_005", "value", false)});
        // Links 401 to 301 and 402 to 302. Bill 302 is also linked from receivable bill 101, and
        // the test expects hasfinar true only in the second write-back row.
        ConvertServiceHelper.saveLink("im_saloutbill", 401L, "ar_revcfmbill", 301L, null);
        ConvertServiceHelper.saveLink("im_saloutbill", 402L, "ar_revcfmbill", 302L, null);
        ConvertServiceHelper.saveLink("ar_finarbill", 101L, "ar_revcfmbill", 302L, null);
    }

    /**
     * values alternate name, value. An odd count fails on the last name with
     * ArrayIndexOutOfBoundsException, and a non-String name with ClassCastException. The same
     * object is returned, so calls nest.
     */
    private static DynamicObject fill(DynamicObject object, long id, Object... values) {
        object.set("id", id);
        for (int index = 0; index < values.length; index += 2) {
            object.set((String) values[index], values[index + 1]);
        }
        return object;
    }

    /**
     * An object with nothing but an id. That is enough for paths such as e_material.id and for
     * QFilter, which compares a reference by its id.
     */
    private static DynamicObject ref(long id) {
        return fill(new DynamicObject("ref"), id);
    }

    private static DynamicObject material(long masterId) {
        // The object's own id and masterid.id are the same number, so both paths read the material
        // master id.
        return fill(new DynamicObject("bd_materialsalinfo"), masterId, "masterid", ref(masterId));
    }
}
