/*
 * Fills the base unit on revenue confirmation bill entries from each entry's material master
 * record. upgrade reads entry and material ids for the given bills from the AR database, then
 * looks up each distinct material's base unit in the base-data database. It then batch-updates
 * fbaseunit by entry id. getQFilter describes the bills needing this: an entry with a material but
 * a zero base unit.
 */
package kd.fi.ar.mservice.upgrade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.bos.orm.query.QFilter;
import kd.fi.arapcommon.consts.DBRouteConst;
import kd.fi.arapcommon.service.upgrade.AbstractUpgradeHandle;

public class ArRevcfmBillBaseUnitUpgradeHandle extends AbstractUpgradeHandle {
    protected void upgrade(List<Long> billIds) {
        // 查询单据分录数据：物料id、分录id
        String qrySql =
                "select fmaterialid,fentryid from t_ar_revcfmbillentry where flinetypeid <> 1194156052984154112 and fid in ("
                + StringUtils.join(billIds.toArray(), ",") + ");";
        DataSet upgradeDatas = DB.queryDataSet("ArRevcfmBillBaseUnitUpgradePlugin", DBRouteConst.AR, qrySql);
        // 收集物料id
        Set<Long> materialIds = new HashSet<>(billIds.size());
        // 收集分录ID、对应的物料ID
        Map<Long, Long> entryIdAndMaterialId = new HashMap<>(8);
        try (upgradeDatas) {
            for (Row upgradeData : upgradeDatas) {
                Long materialId = upgradeData.getLong("fmaterialid");
                // Entries with a null or zero material id are dropped and keep their current base
                // unit.
                if (materialId != null && materialId != 0L) {
                    materialIds.add(materialId);
                    // Several entries can share one material; materialIds deduplicates it for the lookup,
                    // while this map keeps one row per entry.
                    entryIdAndMaterialId.put(upgradeData.getLong("fentryid"), materialId);
                }
            }
        }
        // 没有物料时无需回写
        if (materialIds.isEmpty()) {
            return;
        }
        // 根据物料id查询基本单位id
        String queryMaterialSql =
                "select fid,FBaseUnit from T_BD_Material where fid in (" + StringUtils.join(materialIds.toArray(), ",")
                        + ");";
        DataSet materialDatas =
                DB.queryDataSet("ArRevcfmBillBaseUnitUpgradePlugin", DBRouteConst.BASEDATA, queryMaterialSql);
        Map<Long, Long> materialIdAndBaseUnitId = new HashMap<>(8);
        try (materialDatas) {
            for (Row materialData : materialDatas) {
                materialIdAndBaseUnitId.put(materialData.getLong("fid"), materialData.getLong("FBaseUnit"));
            }
        }
        // 组装基本单位回写参数
        List<Object[]> updateParams = new ArrayList<>(billIds.size());
        for (Map.Entry<Long, Long> entry : entryIdAndMaterialId.entrySet()) {
            Long key = entry.getKey();
            Long value = entry.getValue();
            // An entry whose material has no row in T_BD_Material gets null here and is left
            // unchanged.
            Long baseUnitId = materialIdAndBaseUnitId.get(value);
            if (baseUnitId != null) {
                // The order matches the update placeholders: base unit id first, then entry id.
                updateParams.add(new Object[] { baseUnitId, key });
            }
        }
        // 批量回写基本单位
        String updateSql = "update t_ar_revcfmbillentry set fbaseunit = ? where fentryid = ? ";
        // The batch runs only when at least one entry resolved a base unit.
        if (!updateParams.isEmpty()) {
            DB.executeBatch(DBRouteConst.AR, updateSql, updateParams);
        }
    }

    /**
     * Matches bills having an entry whose material is non-zero and whose base unit id is zero.
     */
    public QFilter getQFilter() {
        return new QFilter("entry.e_material", "!=", 0L).and(new QFilter("entry.e_baseunitid", "=", 0L));
    }
}
