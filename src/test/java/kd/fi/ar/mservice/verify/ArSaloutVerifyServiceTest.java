/*
 * Tests verification of outbound bills 401 and 402 against confirmation bills 301 and 302 with the
 * seeded data. It checks which entries get records, the verified quantities, the write-back rows
 * received and how the settle scheme changes them. Each test reseeds and clears RECEIVED first,
 * because verify uses up the unverified quantities and received rows would pile up across tests.
 */
package kd.fi.ar.mservice.verify;

import static kd.fi.ar.example.ArServiceExample.load;
import static kd.scmc.im.mservice.SalOutVerifyWriteBackService.RECEIVED;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.fi.ar.example.ArServiceExample;
import kd.fi.arapcommon.enums.VerifyModeEnum;
import kd.fi.arapcommon.vo.SettleSchemeVO;
import kd.fi.arapcommon.vo.VerifyRecordVO;

class ArSaloutVerifyServiceTest {
    @BeforeEach
    void seed() {
        ArServiceExample.seed();
        RECEIVED.clear();
    }

    private static List<VerifyRecordVO> verify(SettleSchemeVO scheme, VerifyModeEnum mode) {
        return new ArSaloutVerifyService().verify(load("im_saloutbill", 401L, 402L), load("ar_revcfmbill", 301L, 302L), scheme, mode);
    }

    @Test
    void verifiesOutboundBillsAndWritesBack() {
        List<VerifyRecordVO> records = verify(new SettleSchemeVO(), VerifyModeEnum.MANUAL);
        assertEquals(List.of(4011L, 4021L), records.stream().map(VerifyRecordVO::getMainBillEntryId).toList());
        // 4011 has 10 unverified against 6 each on 3011 and 3013, so it takes 6 and then 4.
        assertEquals(List.of(6, 4), records.get(0).getVrEntrys().stream().map(entry -> entry.getVerifyQty().intValue()).toList());
        // 4021 verifies 5 in unit 53, and the conversion rate of 12 gives 60.
        assertEquals(60, records.get(1).getVerifyBaseQty().intValue());
        // isbotp, noupdjoinqty, needDisposeRemain, confirmamt, hasfinar
        assertEquals(List.of(List.of(true, true, true, 120, false), List.of(false, false, true, 50, true)), RECEIVED.stream()
                .map(row -> List.of(row.get("isbotp"), row.get("noupdjoinqty"), row.get("needDisposeRemain"),
                        ((BigDecimal) row.get("confirmamt")).intValue(), ((List<Map<?, ?>>) row.get("asstdata")).get(0).get("hasfinar")))
                .toList());
        for (DynamicObject bill : load("im_saloutbill", 401L, 402L)) {
            for (DynamicObject entry : bill.getDynamicObjectCollection("billentry")) {
                // Holds for 4011 and 4021, which started at 10 and 5, as well as 4012, which
                // started at 0.
                assertEquals(0, entry.getBigDecimal("unverifyqty").signum());
            }
        }
        // A second run must make no record: every outbound entry is at 0, though 3013 still holds
        // 2.
        assertTrue(verify(new SettleSchemeVO(), VerifyModeEnum.MANUAL).isEmpty());
    }

    @Test
    void settleSchemeDecidesBotpAndAutoModeLeavesRemainder() {
        SettleSchemeVO scheme = new SettleSchemeVO();
        scheme.setSettle(true);
        scheme.setOnlyByBotp(true);
        // With settle and onlyByBotp set and AUTO mode, the test expects isbotp true and
        // needDisposeRemain false in both rows.
        verify(scheme, VerifyModeEnum.AUTO);
        assertEquals(List.of(List.of(true, false), List.of(true, false)),
                RECEIVED.stream().map(row -> List.of(row.get("isbotp"), row.get("needDisposeRemain"))).toList());
    }
}
