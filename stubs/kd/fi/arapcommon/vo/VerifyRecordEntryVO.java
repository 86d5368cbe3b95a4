/* Stand-in for the AR/AP common module's verification record entry: one revenue confirmation entry verified. */
package kd.fi.arapcommon.vo;

import java.math.BigDecimal;

/**
 * Holds one verified revenue confirmation entry, with a getter and setter per field and no
 * defaults, so any field not set reads null.
 */
public class VerifyRecordEntryVO {
    private Long revcfmBillId;
    private Long revcfmBillEntryId;
    private String billType;
    private Long measureunitId;
    private BigDecimal verifyQty;
    private BigDecimal verifyBaseQty;
    private BigDecimal settleAmt;

    public Long getRevcfmBillId() { return revcfmBillId; }
    public void setRevcfmBillId(Long value) { revcfmBillId = value; }
    public Long getRevcfmBillEntryId() { return revcfmBillEntryId; }
    public void setRevcfmBillEntryId(Long value) { revcfmBillEntryId = value; }
    public String getBillType() { return billType; }
    public void setBillType(String value) { billType = value; }
    public Long getMeasureunitId() { return measureunitId; }
    public void setMeasureunitId(Long value) { measureunitId = value; }
    public BigDecimal getVerifyQty() { return verifyQty; }
    public void setVerifyQty(BigDecimal value) { verifyQty = value; }
    public BigDecimal getVerifyBaseQty() { return verifyBaseQty; }
    public void setVerifyBaseQty(BigDecimal value) { verifyBaseQty = value; }
    public BigDecimal getSettleAmt() { return settleAmt; }
    public void setSettleAmt(BigDecimal value) { settleAmt = value; }
}
