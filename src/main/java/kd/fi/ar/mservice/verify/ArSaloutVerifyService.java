/*
 * Adapts sales outbound bills to receivable verification and builds the write-back rows sent after
 * verification. getMainListVO turns each bill's billentry rows that still have unverified quantity
 * into BillVerifyVO objects, carrying bill and entry amounts, quantities, units, conversion rate
 * and material tracking fields. disposeMainBill collects the revenue confirmation bill ids from
 * the verification records and decides per bill whether write-back goes through BOTP. It then
 * reads the ar_005 parameter per organization and the links to upstream finance receivable bills.
 * From these it builds one row map per record and passes them all to
 * VerifyServiceHelper.invokeDisposeScmc. getSettleRelation supplies ARSALOUT, which is written
 * into every row.
 */
package kd.fi.ar.mservice.verify;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.ar.mservice.helper.VerifyServiceHelper;
import kd.fi.arapcommon.enums.VerifyModeEnum;
import kd.fi.arapcommon.enums.VerifyRelationEnum;
import kd.fi.arapcommon.helper.BOTPHelper;
import kd.fi.arapcommon.helper.SystemParameterHelper;
import kd.fi.arapcommon.helper.UnitConvertHelper;
import kd.fi.arapcommon.vo.BillVerifyVO;
import kd.fi.arapcommon.vo.SettleSchemeVO;
import kd.fi.arapcommon.vo.VerifyRecordEntryVO;
import kd.fi.arapcommon.vo.VerifyRecordVO;
import kd.sdk.annotation.SdkDeprecated;

@SdkDeprecated
public class ArSaloutVerifyService extends AbstractArVerifyService {

    /**
     * Returns one VO per entry with non-zero unverified quantity; a bill whose entries are all
     * fully verified contributes nothing.
     */
    protected List<BillVerifyVO> getMainListVO(DynamicObject[] mains) {
        List<BillVerifyVO> mainList = new ArrayList<>();
        Map<String, BigDecimal> unitrateCache = new HashMap<>();
        for (DynamicObject main : mains) {
            // 源单金额
            BigDecimal mainAmount = BigDecimal.ZERO;
            DynamicObjectCollection mainEntrys = main.getDynamicObjectCollection("billentry"); //销售出库商品明细
            for (DynamicObject mainEntry : mainEntrys) {
                // The bill total sums every entry, including entries skipped below; for entries of
                // 100 and 50 where the second is fully verified, the payable amount is still 150.
                mainAmount = mainAmount.add(mainEntry.getBigDecimal("amount"));
            }
            for (DynamicObject mainEntry : mainEntrys) {
                // 未核销数量为0的过滤
                if (BigDecimal.ZERO.compareTo(mainEntry.getBigDecimal("unverifyqty")) != 0) {
                    BillVerifyVO vo = new BillVerifyVO();
                    vo.setId(main.getLong("id"));
                    vo.setOrgId(mainEntry.getLong("entrysettleorg.id"));
                    vo.setBillNo(main.getString("billno"));
                    vo.setCurrencyId(main.getLong("settlecurrency.id"));
                    vo.setBillType(main.getDataEntityType().getName());
                    vo.setBizdate(main.getDate("biztime"));
                    // Every VO from one bill carries the same bill total, while the entry amount
                    // and unsettled amount below are per entry. The unsettled amount starts equal
                    // to the full entry amount.
                    vo.setPayableAmt(mainAmount); // 核销金额,填入源单金额
                    vo.setAsstActType("bd_customer"); // 核销应收，往来对象类型为客户档案
                    Long entryCustomerId = mainEntry.getLong("settlecustomer.id");
                    // The entry's settlement customer wins; a null or zero id falls back to the
                    // header customer.
                    if (entryCustomerId != null && entryCustomerId != 0) {
                        vo.setAsstActId(entryCustomerId);
                    } else {
                        vo.setAsstActId(main.getLong("customer.id")); // 销售出库对象：客户
                    }
                    vo.setEntryId(mainEntry.getLong("id"));
                    BigDecimal amount = mainEntry.getBigDecimal("amount");
                    vo.setEntryPayableAmt(amount); // 分录金额
                    vo.setEntryUnSettleAmt(amount); // 未核销金额
                    vo.setEntryMaterialId(mainEntry.getLong("material.masterid.id")); // 销售出库物料信息
                    // The key joins material master, unit and base unit ids, as in 10-2-3. The
                    // conversion helper therefore runs once per distinct triple across all bills
                    // in the call.
                    String key = vo.getEntryMaterialId() + "-" + mainEntry.getLong("unit.id") + "-" + mainEntry.getLong("baseunit.id");
                    BigDecimal unitrate = unitrateCache.get(key);
                    if (unitrate == null) {
                        unitrate = UnitConvertHelper.getUnitRateConv(vo.getEntryMaterialId(), mainEntry.getLong("unit.id"), mainEntry.getLong("baseunit.id"));
                        unitrateCache.put(key, unitrate);
                    }
                    vo.setUnitCoefficient(unitrate);// 计量单位、基本单位换算率
                    vo.setEntryQty(mainEntry.getBigDecimal("qty")); // 出库数量
                    vo.setBaseUnitQty(mainEntry.getBigDecimal("baseqty"));
                    vo.setPrice(mainEntry.getBigDecimal("actualprice")); // 成交价
                    vo.setEntryMeasureUnitId(mainEntry.getLong("unit.id")); // 计量单位ID
                    vo.setEntryMeasureUnit(mainEntry.getDynamicObject("unit"));
                    vo.setEntryBaseUnitId(mainEntry.getLong("baseunit.id")); // 基本单位ID
                    vo.setEntryBaseUnit(mainEntry.getDynamicObject("baseunit"));
                    vo.setEntryUnSettleQty(mainEntry.getBigDecimal("unverifyqty")); // 未核销数量
                    vo.setPresent(mainEntry.getBoolean("ispresent")); // 是否赠品字段

                    vo.setBaseCurrencyId(main.getLong("currency.id"));
                    vo.setQuotation(main.getString("quotation")); // 汇率类型
                    vo.setExchangeRate(main.getBigDecimal("exchangerate")); // 汇率

                    vo.setEntryCoreBillNum(mainEntry.getString("mainbillnumber")); // 核心单据编号
                    vo.setEntryCoreBillseq(mainEntry.getString("mainbillentryseq")); // 核心单据分录行号

                    vo.setPriceTax(mainEntry.getBigDecimal("actualtaxprice")); // 含税单价
                    vo.setPrecision(main.getInt("settlecurrency.amtprecision")); // 精度 结算币别的精度
                    vo.setBasePrecision(main.getInt("currency.amtprecision")); // 本位币精度
                    vo.setEntryMaterialVersion(mainEntry.getLong("mversion.id")); // 存货版本
                    // A null model number or auxiliary property is stored as an empty string
                    // rather than null.
                    vo.setEntryMaterialSpecType(mainEntry.getString("material.masterid.modelnum") != null ? mainEntry.getString("material.masterid.modelnum") : ""); // 物料型号
                    vo.setEntryMaterialAuxProp(mainEntry.getString("auxpty") != null ? mainEntry.getString("auxpty") : ""); // 辅助属性
                    vo.setEntryMaterialConfigNumber(mainEntry.getLong("configuredcode.id")); // 配置编码
                    vo.setEntryMaterialTrackNumber(mainEntry.getLong("tracknumber.id")); // 跟踪号
                    vo.setEntryEntityName(mainEntry.getDataEntityType().getName()); // 分录实体名
                    mainList.add(vo);
                }
            }
        }
        return mainList;
    }

    @Override
    protected void disposeMainBill(List<VerifyRecordVO> voList, SettleSchemeVO scheme) {
        // A null or empty list does nothing, and invokeDisposeScmc is not called.
        if (voList != null && voList.size() > 0) {
            List<Long> revcfmBillIds = new ArrayList<>(16); // 收入确认单Id
            Map<Long, Boolean> isVerifyByBotpMap = new HashMap<>(16);
            // 根据下游反查的核心单据是否有物流 记录是否走botp
            Map<Long, Long> logisticBillIds = new HashMap<>(16);
            List<Long> saloutBillIds = new ArrayList<>(16);
            for (VerifyRecordVO vr : voList) {
                // 收集收入确认单id
                List<VerifyRecordEntryVO> verifyRecordEntryVOs = vr.getVrEntrys();
                for (VerifyRecordEntryVO entryVo : verifyRecordEntryVOs) {
                    // Ids can repeat when a bill has several entries; repeats only rewrite the
                    // same map keys below.
                    revcfmBillIds.add(entryVo.getRevcfmBillId());
                }
            }

            // The BOTP decision is computed only for non-settle schemes; settle schemes take
            // isbotp from scheme.isOnlyByBotp further down.
            if (!scheme.isSettle()) {
                // 上游销售出库单存在物流单据时，不走botp
                Map<Long, List<Long>> upBillMaps = BOTPHelper.loadNearUpBillIds("ar_revcfmbill", revcfmBillIds.toArray(new Long[0]), "im_saloutbill");
                // With no upstream outbound bills at all, every confirmation bill is marked
                // non-BOTP. A bill merely absent from the map later defaults to BOTP, so the two
                // cases differ.
                if (upBillMaps.size() == 0) {
                    for (Long revcfmBillId : revcfmBillIds) {
                        isVerifyByBotpMap.put(revcfmBillId, false);
                    }
                } else {
                    for (Map.Entry<Long, List<Long>> upBillEntry : upBillMaps.entrySet()) {
                        saloutBillIds.addAll(upBillEntry.getValue());
                    }
                    if (saloutBillIds.size() > 0) {
                        // This fetches the upstream outbound bills having at least one entry
                        // flagged as a logistics bill; the map below serves only as a set of their
                        // ids.
                        DynamicObjectCollection saloutBills = QueryServiceHelper.query("im_saloutbill", "id", new QFilter[]{new QFilter("id", "in", saloutBillIds), new QFilter("billentry.logisticsbill", "=", Boolean.TRUE)});
                        for (DynamicObject saloutBill : saloutBills) {
                            logisticBillIds.put(saloutBill.getLong("id"), saloutBill.getLong("id"));
                        }
                        // 保存收入确认单、是否走botp核销的映射关系
                        for (Map.Entry<Long, List<Long>> upBillEntry : upBillMaps.entrySet()) {
                            // A confirmation bill goes through BOTP unless any of its upstream
                            // outbound bills has a logistics entry. For example, with upstream
                            // bills 1 and 2 where only 2 has one, the result is false.
                            boolean isVerifyByBotp = true;
                            List<Long> upSalOutBillIds = upBillEntry.getValue();
                            for (Long id : upSalOutBillIds) {
                                if (logisticBillIds.get(id) != null) {
                                    isVerifyByBotp = false;
                                    break;
                                }
                            }
                            isVerifyByBotpMap.put(upBillEntry.getKey(), isVerifyByBotp);
                        }
                    }
                }
            }
            // 获取各组织的应收参数ar_005
            List<Long> orgIds = new ArrayList<>(8);
            for (VerifyRecordVO recordVO : voList) {
                // One id is added per record, so an organization can appear more than once.
                orgIds.add(recordVO.getOrgId());
            }
            Map<Long, Object> confirmParams = SystemParameterHelper.batchGetAppParameter(Boolean.TRUE, orgIds, "ar_005");
            // These links to upstream finance receivable bills decide the hasfinar flag per
            // confirmation bill.
            Map<Long, List<Long>> revcfmUpBillMaps = BOTPHelper.loadNearUpBillIds("ar_revcfmbill", revcfmBillIds.toArray(new Long[0]), "ar_finarbill");
            // 回写参数集合
            List<Map<String, Object>> disposeList = new ArrayList<>(voList.size());
            for (VerifyRecordVO vo : voList) {
                // 构造主单回写参数
                Map<String, Object> rowMap = new HashMap<>(64);
                rowMap.put("entity", vo.getBillType());
                long orgId = vo.getOrgId();
                rowMap.put("orgid", orgId);
                long mainBillId = vo.getMainBillId();
                rowMap.put("pk", mainBillId); // 主单id
                rowMap.put("entrypk", vo.getMainBillEntryId());
                rowMap.put("measureunit", vo.getMeasureunitId()); // 计量单位
                rowMap.put("verifyqty", vo.getVerifyQty()); // 核销数量
                rowMap.put("verifybaseqty", vo.getVerifyBaseQty()); // 核销基本单位数量
                // True for every settle type other than AUTO, so manual verification asks the
                // receiver to dispose of the remainder.
                boolean needDisposeRemain = !VerifyModeEnum.AUTO.getValue().equals(vo.getSettleType());// 核销模式: 手工、自动
                rowMap.put("needDisposeRemain", needDisposeRemain);
                // The relation sent is always ARSALOUT from getSettleRelation; the record's own
                // relation only decides confirmamt below.
                rowMap.put("verifyrelation", this.getSettleRelation()); // 核销关系
                rowMap.put("verifytype", vo.getSettleType());
                rowMap.put("verifyamt", vo.getVerifyAmt()); // 核销金额
                String verifyRelation = vo.getSettleRela();
                // These three relations confirm nothing. Otherwise the confirmed amount is the
                // first verification entry's settle amount alone, so vrEntrys must not be empty.
                if (VerifyRelationEnum.SALOUTWRITTENOFF.getValue().equals(verifyRelation)
                        || VerifyRelationEnum.SALSELF.getValue().equals(verifyRelation)
                        || VerifyRelationEnum.SALRETURNWRITTENOFF.getValue().equals(verifyRelation)) {
                    rowMap.put("confirmamt", BigDecimal.ZERO);
                } else {
                    rowMap.put("confirmamt", vo.getVrEntrys().get(0).getSettleAmt()); // 确认金额
                }
                if (scheme.isRedVerifyRecord()) {
                    rowMap.put("iswrittenoffverify", Boolean.TRUE); //红冲
                } else {
                    rowMap.put("iswrittenoffverify", Boolean.FALSE); //蓝字
                }
                // 构造收入确认单回写参数
                List<VerifyRecordEntryVO> vrEntrys = vo.getVrEntrys();
                List<Map<String, Object>> asstDataList = new ArrayList<>(vrEntrys.size());
                for (VerifyRecordEntryVO entryVO : vrEntrys) {
                    Map<String, Object> asstData = new HashMap<>();
                    Long revcfmId = entryVO.getRevcfmBillId();
                    asstData.put("asstentity", entryVO.getBillType());
                    asstData.put("asstentrypk", entryVO.getRevcfmBillEntryId());
                    asstData.put("asstmeasureunit", entryVO.getMeasureunitId()); //辅单计量单位
                    asstData.put("asstverifyqty", entryVO.getVerifyQty());
                    asstData.put("asstverifybaseqty", entryVO.getVerifyBaseQty());

                    // The flag depends only on the confirmation bill, so all entries of one bill
                    // share the same value.
                    if (revcfmUpBillMaps.containsKey(revcfmId)) {
                        asstData.put("hasfinar", Boolean.TRUE);
                    } else {
                        asstData.put("hasfinar", Boolean.FALSE);
                    }
                    asstDataList.add(asstData);
                    // 收入确认单是否走botp
                    if (!scheme.isSettle()) {
                        // isbotp is a row-level key, so with several entries the last entry's bill
                        // decides it; a bill missing from the map counts as BOTP.
                        boolean isVerifyByBotp = isVerifyByBotpMap.getOrDefault(revcfmId, true); // 没查到认为走botp
                        rowMap.put("isbotp", isVerifyByBotp);
                    }
                }
                rowMap.put("asstdata", asstDataList);
                // For settle schemes this overrides any per-entry value with the scheme's own
                // setting.
                if (scheme.isSettle()) {
                    rowMap.put("isbotp", scheme.isOnlyByBotp());
                }
                Object ar_005 = confirmParams.get(orgId);
                // noupdjoinqty is true only when ar_005 is explicitly false for the organization;
                // a missing parameter yields false.
                if (ar_005 != null && (Boolean) ar_005 == false) {
                    rowMap.put("noupdjoinqty", Boolean.TRUE);
                } else {
                    rowMap.put("noupdjoinqty", Boolean.FALSE);
                }
                disposeList.add(rowMap);
            }
            // All rows are handed over in one call, together with the original records and the
            // scheme.
            VerifyServiceHelper.invokeDisposeScmc(voList, disposeList, scheme);
        }

    }

    @Override
    protected String getSettleRelation() {
        return VerifyRelationEnum.ARSALOUT.getValue();
    }
}
