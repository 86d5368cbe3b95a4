package kd.fi.ar.mservice.upgrade;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.fi.ar.example.ArServiceExample;

class ArRevcfmBillBaseUnitUpgradeHandleTest {
    @Test
    void fillsBaseUnitOnlyWhereMaterialMasterHasOne() {
        ArServiceExample.seed();
        new ArRevcfmBillBaseUnitUpgradeHandle().execute("ar_revcfmbill");
        // 3021 would get 52 if its bill, which getQFilter does not match, were handed to upgrade.
        assertEquals(Map.of(3011L, 51L, 3012L, 0L, 3013L, 0L, 3014L, 0L, 3021L, 0L), ArServiceExample.baseUnits());
    }
}
