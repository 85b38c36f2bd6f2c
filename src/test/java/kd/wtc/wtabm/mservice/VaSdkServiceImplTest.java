/*
 * Tests the SDK service's validation and duration calculation on single bills. Every bill here
 * starts at 9:00 on 10 Mar and ends on 11 Mar, at 18:00 or at 12:00. Both days cap at 8 hours, so
 * each entry comes to 16 hours and 2 days.
 */
package kd.wtc.wtabm.mservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.sdk.wtc.wtabm.business.helper.validate.VaBillValidateResp;

/**
 * Leave duration checks through the SDK service.
 */
class VaSdkServiceImplTest extends VaTestData {
    private final VaSdkServiceImpl vaSdkService = new VaSdkServiceImpl();

    private static DynamicObject entry(DynamicObject billDy) {
        return billDy.getDynamicObjectCollection("entryentity").get(0);
    }

    /**
     * Adds the given number of one-hour rows, then returns the entry's detail rows; with 0 it only
     * reads them.
     */
    private static DynamicObjectCollection detailRows(DynamicObject billDy, int addedCount) {
        DynamicObjectCollection detailColl = entry(billDy).getDynamicObjectCollection("vadetailentry");
        for (int index = 0; index < addedCount; index++) {
            detailColl.add(dy("vaentryapplytimehour", BigDecimal.ONE));
        }
        return detailColl;
    }

    private static void assertTwoDays(DynamicObject billDy) {
        // compareTo ignores scale, so 16.00 equals 16 and 2.0000 equals 2.
        assertEquals(0, new BigDecimal(16).compareTo((BigDecimal) entry(billDy).get("entryvatimehour")));
        assertEquals(0, new BigDecimal(2).compareTo((BigDecimal) entry(billDy).get("entryvatimeday")));
    }

    @Test
    void validateVaDyPutsDetailRowsAndDurationsOnCallersBill() {
        DynamicObject billDy = bill(1L, 1L, "A", 0L, 100L, "03-10T09:00", "03-11T18:00");
        VaBillValidateResp resp = vaSdkService.validateVaDy(Collections.singletonList(billDy), "wtam").get(0);
        // The response must hold the caller's own bill object.
        assertSame(billDy, resp.getBillDy());
        assertEquals(2, detailRows(billDy, 0).size());
        assertTwoDays(billDy);
    }

    @Test
    void validateVaDyFailsAnEntryEndingBeforeItStarts() {
        DynamicObject billDy = bill(1L, 1L, "A", 0L, 100L, "03-11T18:00", "03-10T09:00");
        // This preset hour total must survive, which shows that a failing bill is left untouched.
        entry(billDy).set("entryvatimehour", BigDecimal.ONE);
        VaBillValidateResp resp = vaSdkService.validateVaDy(Collections.singletonList(billDy), "wtam").get(0);
        assertFalse(resp.isSuccess());
        assertEquals("休假开始时间须早于结束时间。", resp.getMessage());
        assertEquals(BigDecimal.ONE, entry(billDy).get("entryvatimehour"));
        assertEquals(0, detailRows(billDy, 0).size());
    }

    @Test
    void getVaApplyTimeCopiesDetailHoursOnlyWhenRowCountsMatch() {
        // Both bills split into two day rows; one gets two preset rows and the other three, so
        // only the first one's counts match.
        DynamicObject twoRowsDy = bill(0L, 1L, "A", 0L, 100L, "03-10T09:00", "03-11T12:00");
        DynamicObject threeRowsDy = bill(0L, 2L, "A", 0L, 100L, "03-10T09:00", "03-11T12:00");
        detailRows(twoRowsDy, 2);
        detailRows(threeRowsDy, 3);
        vaSdkService.getVaApplyTime(Arrays.asList(twoRowsDy, threeRowsDy));
        // A bill with id 0 is expected to get a new id.
        assertNotEquals(0L, twoRowsDy.getLong("id"));
        assertTwoDays(twoRowsDy);
        assertTwoDays(threeRowsDy);
        // With matching counts, the computed 8 hours replace the preset 1; with three preset rows,
        // the preset value stays.
        assertEquals(0, new BigDecimal(8).compareTo((BigDecimal) detailRows(twoRowsDy, 0).get(1).get("vaentryapplytimehour")));
        assertEquals(BigDecimal.ONE, detailRows(threeRowsDy, 0).get(1).get("vaentryapplytimehour"));
    }
}
