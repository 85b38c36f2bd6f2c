/*
 * Tests single and batch bill queries, discarding and default permissions on eight January bills.
 * They are validated before saving, so they carry detail rows. Bills 101 to 105 stand alone with
 * different types, orgs and days. Bills 106 and 107 form batch 601 on org 100, and 108 forms batch
 * 602 on org 999.
 */
package kd.wtc.wtabm.mservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.wtc.wtbs.common.bill.VaBatchBillQueryParam;
import kd.wtc.wtbs.common.bill.VaBillQueryParam;

/**
 * Single and batch bill queries, discard and default permissions, on bills of January.
 */
class VaBillServiceTest extends VaTestData {
    private final VaBillService vaBillService = new VaBillService();

    private final VaBatchBillService vaBatchBillService = new VaBatchBillService();

    @BeforeAll
    static void storeBills() {
        grantOrg();
        // Bill 104 runs from 10:00 on 9 Jan to midnight on 10 Jan, so its range overlaps 10 Jan
        // but its only duty day is 9 Jan.
        List<DynamicObject> bills = Arrays.asList(bill(101L, 1L, "A", 0L, 100L, "01-10T09:00", "01-11T18:00"),
                bill(102L, 2L, "C", 0L, 100L, "01-10T09:00", "01-10T18:00"),
                bill(103L, 3L, "A", 0L, 999L, "01-10T09:00", "01-10T18:00"),
                bill(104L, 4L, "A", 0L, 100L, "01-09T10:00", "01-10T00:00"),
                bill(105L, 5L, "A", 0L, 100L, "01-20T09:00", "01-20T18:00"),
                bill(106L, 6L, "B", 601L, 100L, "01-10T09:00", "01-10T18:00"),
                bill(107L, 7L, "B", 601L, 100L, "01-11T09:00", "01-11T18:00"),
                bill(108L, 8L, "B", 602L, 999L, "01-10T09:00", "01-10T18:00"));
        new VaSdkServiceImpl().validateVaDy(bills, "wtam");
        save("wtabm_vaapply", bills.toArray(new DynamicObject[0]));
        save("wtabm_batchvaapply", dy("id", 601L, "org", 100L), dy("id", 602L, "org", 999L));
    }

    /**
     * Every query asks for type A, with the default permission for single bills.
     */
    private VaBillQueryParam query(String startDay, String endDay) {
        VaBillQueryParam param = new VaBillQueryParam();
        param.setStartDate(date("01-" + startDay + "T00:00"));
        param.setEndDate(date("01-" + endDay + "T00:00"));
        param.setApplyTypeVal(Collections.singletonList("A"));
        param.setBillPermQueryParam(vaBillService.getDefaultPerm());
        return param;
    }

    private List<Long> batchIds(boolean realTime, String startDay, String endDay) {
        VaBatchBillQueryParam param = new VaBatchBillQueryParam();
        param.setSingleQueryParam(query(startDay, endDay));
        param.setBillPermQueryParam(vaBatchBillService.getDefaultPerm());
        return ids(realTime ? vaBatchBillService.queryRealTimeByDutyDate(param) : vaBatchBillService.defaultQuery(param));
    }

    @Test
    void defaultQueryKeepsApplyTypeRangeAndPermittedOrg() {
        // Of the type A bills, 103 is of org 999 and 105 lies on 20 Jan, which leaves 101 and 104.
        assertEquals(Arrays.asList(101L, 104L), ids(vaBillService.defaultQuery(query("10", "11"))));
    }

    @Test
    void queryRealTimeByDutyDateFiltersByDetailDaysAndRestoresDates() {
        // The duty-date query must also leave the caller's dates as they were, which the last two
        // assertions check.
        VaBillQueryParam param = query("10", "10");
        param.setProperties("id");
        assertEquals(Arrays.asList(101L, 104L), ids(vaBillService.defaultQuery(query("10", "10"))));
        // The only detail row of 104 starts on 9 Jan, so the duty-date query drops it and keeps
        // 101.
        assertEquals(Collections.singletonList(101L), ids(vaBillService.queryRealTimeByDutyDate(param)));
        assertEquals(date("01-10T00:00"), param.getStartDate());
        assertEquals(date("01-10T00:00"), param.getEndDate());
    }

    @Test
    void discardBillTakesTheFilesBillsOutOfQueries() {
        assertEquals(Collections.singletonList(105L), ids(vaBillService.defaultQuery(query("20", "20"))));
        // Discarding works by attendance file, and file 5 holds only bill 105.
        vaBillService.discardBill(Collections.singletonList(5L));
        assertTrue(vaBillService.defaultQuery(query("20", "20")).isEmpty());
    }

    @Test
    void batchQueriesGiveEachPermittedBatchOnce() {
        // Bills 106 and 107 both fall within 10 to 11 Jan, yet batch 601 must appear once; batch
        // 602, whose bill and batch are of org 999, must not appear.
        assertEquals(Collections.singletonList(601L), batchIds(false, "10", "11"));
        // A null parameter is expected to give an empty list.
        assertTrue(vaBatchBillService.defaultQuery(null).isEmpty());
        // Only bill 107 has a duty day on 11 Jan, and that still gives batch 601.
        assertEquals(Collections.singletonList(601L), batchIds(true, "11", "11"));
    }

    @Test
    void getDefaultPermCarriesCurrentUserAndEntity() {
        // The default permission is expected to carry user 7 and the entity that each service
        // queries.
        assertEquals(7L, vaBillService.getDefaultPerm().getUserId());
        assertEquals("wtabm_vaapply", vaBillService.getDefaultPerm().getEntityNumber());
        assertEquals("wtabm_batchvaapply", vaBatchBillService.getDefaultPerm().getEntityNumber());
    }
}
