/* Stand-in for the AR/AP common module's bill VO: one entry of a bill to verify. */
package kd.fi.arapcommon.vo;

import java.math.BigDecimal;
import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * Holds one entry of a bill to verify. Every field has a setter, but only nine have getters: id,
 * orgId, billType, entryId, entryMaterialId, unitCoefficient, price, entryMeasureUnitId and
 * entryUnSettleQty. No field has a default, so a getter returns null (or false or 0 for the
 * primitives) until its setter has run.
 */
public class BillVerifyVO {
    private Long id;
    private Long orgId;
    private String billNo;
    private Long currencyId;
    private String billType;
    private Date bizdate;
    private BigDecimal payableAmt;
    private String asstActType;
    private Long asstActId;
    private Long entryId;
    private BigDecimal entryPayableAmt;
    private BigDecimal entryUnSettleAmt;
    private Long entryMaterialId;
    private BigDecimal unitCoefficient;
    private BigDecimal entryQty;
    private BigDecimal baseUnitQty;
    private BigDecimal price;
    private Long entryMeasureUnitId;
    private DynamicObject entryMeasureUnit;
    private Long entryBaseUnitId;
    private DynamicObject entryBaseUnit;
    private BigDecimal entryUnSettleQty;
    private boolean present;
    private Long baseCurrencyId;
    private String quotation;
    private BigDecimal exchangeRate;
    private String entryCoreBillNum;
    private String entryCoreBillseq;
    private BigDecimal priceTax;
    private int precision;
    private int basePrecision;
    private Long entryMaterialVersion;
    private String entryMaterialSpecType;
    private String entryMaterialAuxProp;
    private Long entryMaterialConfigNumber;
    private Long entryMaterialTrackNumber;
    private String entryEntityName;

    public Long getId() { return id; }
    public void setId(Long value) { id = value; }
    public Long getOrgId() { return orgId; }
    public void setOrgId(Long value) { orgId = value; }
    public void setBillNo(String value) { billNo = value; }
    public void setCurrencyId(Long value) { currencyId = value; }
    public String getBillType() { return billType; }
    public void setBillType(String value) { billType = value; }
    public void setBizdate(Date value) { bizdate = value; }
    public void setPayableAmt(BigDecimal value) { payableAmt = value; }
    public void setAsstActType(String value) { asstActType = value; }
    public void setAsstActId(Long value) { asstActId = value; }
    public Long getEntryId() { return entryId; }
    public void setEntryId(Long value) { entryId = value; }
    public void setEntryPayableAmt(BigDecimal value) { entryPayableAmt = value; }
    public void setEntryUnSettleAmt(BigDecimal value) { entryUnSettleAmt = value; }
    public Long getEntryMaterialId() { return entryMaterialId; }
    public void setEntryMaterialId(Long value) { entryMaterialId = value; }
    public BigDecimal getUnitCoefficient() { return unitCoefficient; }
    public void setUnitCoefficient(BigDecimal value) { unitCoefficient = value; }
    public void setEntryQty(BigDecimal value) { entryQty = value; }
    public void setBaseUnitQty(BigDecimal value) { baseUnitQty = value; }
    public BigDecimal getPrice() { return price; }
    public void setPrice(BigDecimal value) { price = value; }
    public Long getEntryMeasureUnitId() { return entryMeasureUnitId; }
    public void setEntryMeasureUnitId(Long value) { entryMeasureUnitId = value; }
    public void setEntryMeasureUnit(DynamicObject value) { entryMeasureUnit = value; }
    public void setEntryBaseUnitId(Long value) { entryBaseUnitId = value; }
    public void setEntryBaseUnit(DynamicObject value) { entryBaseUnit = value; }
    public BigDecimal getEntryUnSettleQty() { return entryUnSettleQty; }
    public void setEntryUnSettleQty(BigDecimal value) { entryUnSettleQty = value; }
    public void setPresent(boolean value) { present = value; }
    public void setBaseCurrencyId(Long value) { baseCurrencyId = value; }
    public void setQuotation(String value) { quotation = value; }
    public void setExchangeRate(BigDecimal value) { exchangeRate = value; }
    public void setEntryCoreBillNum(String value) { entryCoreBillNum = value; }
    public void setEntryCoreBillseq(String value) { entryCoreBillseq = value; }
    public void setPriceTax(BigDecimal value) { priceTax = value; }
    public void setPrecision(int value) { precision = value; }
    public void setBasePrecision(int value) { basePrecision = value; }
    public void setEntryMaterialVersion(Long value) { entryMaterialVersion = value; }
    public void setEntryMaterialSpecType(String value) { entryMaterialSpecType = value; }
    public void setEntryMaterialAuxProp(String value) { entryMaterialAuxProp = value; }
    public void setEntryMaterialConfigNumber(Long value) { entryMaterialConfigNumber = value; }
    public void setEntryMaterialTrackNumber(Long value) { entryMaterialTrackNumber = value; }
    public void setEntryEntityName(String value) { entryEntityName = value; }
}
