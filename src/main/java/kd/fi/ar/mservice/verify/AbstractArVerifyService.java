/*
 * Verifies main bills against revenue confirmation bills (ar_revcfmbill). Each main VO from
 * getMainListVO is matched against the confirmation entries of the same material that still have
 * unverified quantity: each match verifies the smaller quantity, which both sides lose, the
 * confirmation entry in the store. A main VO that verified anything gives one record, with one
 * record entry per matched confirmation entry; disposeMainBill then writes the records back.
 */
package kd.fi.ar.mservice.verify;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.SaveServiceHelper;
import kd.fi.arapcommon.enums.VerifyModeEnum;
import kd.fi.arapcommon.vo.BillVerifyVO;
import kd.fi.arapcommon.vo.SettleSchemeVO;
import kd.fi.arapcommon.vo.VerifyRecordEntryVO;
import kd.fi.arapcommon.vo.VerifyRecordVO;

public abstract class AbstractArVerifyService {
    /**
     * Gives one VO per main entry to verify. Its unsettled qty, material, unit coefficient and
     * price drive the matching in verify.
     */
    protected abstract List<BillVerifyVO> getMainListVO(DynamicObject[] mains);

    /**
     * Called once per verify call, after the confirmation bills are saved, with every record made;
     * the list may be empty.
     */
    protected abstract void disposeMainBill(List<VerifyRecordVO> voList, SettleSchemeVO scheme);

    protected abstract String getSettleRelation();

    public List<VerifyRecordVO> verify(DynamicObject[] mains, DynamicObject[] revcfmBills, SettleSchemeVO scheme, VerifyModeEnum mode) {
        List<VerifyRecordVO> voList = new ArrayList<>();
        for (BillVerifyVO main : getMainListVO(mains)) {
            // Any match adds a positive qty, so a record that gathered entry VOs always passes the
            // check after the loops and is kept.
            VerifyRecordVO record = new VerifyRecordVO();
            BigDecimal verifyQty = BigDecimal.ZERO;
            for (DynamicObject revcfmBill : revcfmBills) {
                for (DynamicObject entry : revcfmBill.getDynamicObjectCollection("entry")) {
                    // Recomputed per entry because verifyQty grows inside the loop. With 10
                    // unsettled and two entries of 6, the first takes 6 and the second only 4.
                    BigDecimal unSettleQty = main.getEntryUnSettleQty().subtract(verifyQty);
                    BigDecimal unverifyQty = entry.getBigDecimal("e_unverifyqty");
                    // A zero or negative unverified qty is never consumed, and a main VO with
                    // nothing left stops matching.
                    if (entry.getLong("e_material.id") != main.getEntryMaterialId() || unSettleQty.signum() <= 0 || unverifyQty.signum() <= 0) {
                        continue;
                    }
                    BigDecimal qty = unSettleQty.min(unverifyQty);
                    verifyQty = verifyQty.add(qty);
                    // Changes the loaded entry in place, so a later main VO of the same material
                    // sees the reduced qty. The store gets it only at the save after the loops.
                    entry.set("e_unverifyqty", unverifyQty.subtract(qty));
                    VerifyRecordEntryVO entryVO = new VerifyRecordEntryVO();
                    entryVO.setRevcfmBillId(revcfmBill.getLong("id"));
                    entryVO.setRevcfmBillEntryId(entry.getLong("id"));
                    entryVO.setBillType("ar_revcfmbill");
                    entryVO.setMeasureunitId(entry.getLong("e_measureunit.id"));
                    entryVO.setVerifyQty(qty);
                    // The main VO's coefficient and price apply to the confirmation side too:
                    // coefficient 12 turns 5 into 60.
                    entryVO.setVerifyBaseQty(qty.multiply(main.getUnitCoefficient()));
                    entryVO.setSettleAmt(qty.multiply(main.getPrice()));
                    record.getVrEntrys().add(entryVO);
                }
            }
            if (verifyQty.signum() > 0) {
                record.setOrgId(main.getOrgId());
                record.setBillType(main.getBillType());
                record.setMainBillId(main.getId());
                record.setMainBillEntryId(main.getEntryId());
                record.setMeasureunitId(main.getEntryMeasureUnitId());
                record.setVerifyQty(verifyQty);
                // Multiplying the summed qty gives the same total as adding the entry base qtys.
                record.setVerifyBaseQty(verifyQty.multiply(main.getUnitCoefficient()));
                record.setVerifyAmt(verifyQty.multiply(main.getPrice()));
                record.setSettleType(mode.getValue());
                record.setSettleRela(getSettleRelation());
                voList.add(record);
            }
        }
        // Saves every confirmation bill passed in, whether changed or not, even when no record was
        // made.
        SaveServiceHelper.save(revcfmBills);
        disposeMainBill(voList, scheme);
        return voList;
    }
}
