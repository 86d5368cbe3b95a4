/* Stand-in for the AR/AP common module's verification record: one main bill entry and the entries it was verified against. */
package kd.fi.arapcommon.vo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds one verification record, with a getter and setter per scalar field. vrEntrys starts as an
 * empty list and has only a getter, which returns the list itself, so callers add entries to that
 * list directly.
 */
public class VerifyRecordVO {
    private Long orgId;
    private String billType;
    private Long mainBillId;
    private Long mainBillEntryId;
    private Long measureunitId;
    private BigDecimal verifyQty;
    private BigDecimal verifyBaseQty;
    private BigDecimal verifyAmt;
    private String settleType;
    private String settleRela;
    private List<VerifyRecordEntryVO> vrEntrys = new ArrayList<>();

    public Long getOrgId() { return orgId; }
    public void setOrgId(Long value) { orgId = value; }
    public String getBillType() { return billType; }
    public void setBillType(String value) { billType = value; }
    public Long getMainBillId() { return mainBillId; }
    public void setMainBillId(Long value) { mainBillId = value; }
    public Long getMainBillEntryId() { return mainBillEntryId; }
    public void setMainBillEntryId(Long value) { mainBillEntryId = value; }
    public Long getMeasureunitId() { return measureunitId; }
    public void setMeasureunitId(Long value) { measureunitId = value; }
    public BigDecimal getVerifyQty() { return verifyQty; }
    public void setVerifyQty(BigDecimal value) { verifyQty = value; }
    public BigDecimal getVerifyBaseQty() { return verifyBaseQty; }
    public void setVerifyBaseQty(BigDecimal value) { verifyBaseQty = value; }
    public BigDecimal getVerifyAmt() { return verifyAmt; }
    public void setVerifyAmt(BigDecimal value) { verifyAmt = value; }
    public String getSettleType() { return settleType; }
    public void setSettleType(String value) { settleType = value; }
    public String getSettleRela() { return settleRela; }
    public void setSettleRela(String value) { settleRela = value; }
    public List<VerifyRecordEntryVO> getVrEntrys() { return vrEntrys; }
}
