/*
 * Plays the host platform's part: stores a user's grant and leave bills, then runs every job once.
 */
package kd.wtc.wtabm.mservice;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sdk.wtc.wtabm.business.helper.validate.VaBillValidateResp;
import kd.wtc.wtabm.common.batch.BatchVaCheckVo;
import kd.wtc.wtabm.mservice.batchva.BatchVaCheckMicroServiceImpl;
import kd.wtc.wtbs.common.bill.BillPermQueryParam;
import kd.wtc.wtbs.common.bill.VaBatchBillQueryParam;
import kd.wtc.wtbs.common.bill.VaBillQueryParam;
import kd.wtc.wtbs.common.util.WTCDateUtils;

public class VaServiceExample {
    public static void main(String[] args) {
        VaBillService vaBillService = new VaBillService();
        VaBatchBillService vaBatchBillService = new VaBatchBillService();
        VaSdkServiceImpl vaSdkService = new VaSdkServiceImpl();
        BatchVaCheckMicroServiceImpl checkService = new BatchVaCheckMicroServiceImpl();
        // The current user 1001 is the user of the perm_userorg row saved next, which pairs it
        // with org 100, the org of the batch bill and of every bill below.
        RequestContext.get().setCurrUserId(1001L);
        save("perm_userorg", dy("id", 1L, "user", 1001L, "org", 100L));
        save("wtabm_batchvaapply", dy("id", 500L, "org", 100L));
        // Bills 1 and 2 are of type B and bill 3 of type A. All three belong to batch 500, and
        // bills 1 and 3 both cover 11 Mar on different attendance files.
        List<DynamicObject> bills = Arrays.asList(bill(1L, 11L, "B", 500L, 100L, "03-10T09:00", "03-11T18:00"),
                bill(2L, 12L, "B", 500L, 100L, "03-12T09:00", "03-12T13:00"),
                bill(3L, 13L, "A", 500L, 100L, "03-11T09:00", "03-11T18:00"));
        // Validating before the save gives the stored bills their detail rows and durations, which
        // the duty-date queries read. Bill 1, 9:00 on 10 Mar to 18:00 on 11 Mar, gets two detail
        // rows of 8 hours each.
        vaSdkService.validateVaDy(bills, "wtam");
        save("wtabm_vaapply", bills.toArray(new DynamicObject[0]));

        BillPermQueryParam perm = vaBillService.getDefaultPerm();
        BillPermQueryParam batchPerm = vaBatchBillService.getDefaultPerm();
        print("getDefaultPerm: " + perm.getEntityNumber() + ", " + batchPerm.getEntityNumber() + ", user " + perm.getUserId());
        // The range runs from midnight on 10 Mar to the end of 12 Mar, so all three bills overlap
        // it.
        print("defaultQuery 10-12 Mar: bills " + ids(vaBillService.defaultQuery(query("10", "12", perm))));
        // Only bill 2 has a detail row starting on 12 Mar; bill 1 ends at 18:00 on 11 Mar.
        print("queryRealTimeByDutyDate 12 Mar: bills "
                + ids(vaBillService.queryRealTimeByDutyDate(query("12", "12", perm))));
        VaBatchBillQueryParam batchParam = new VaBatchBillQueryParam();
        batchParam.setBillPermQueryParam(batchPerm);
        // The single-bill query carries no permission of its own; the batch permission is set on
        // the batch parameter instead.
        batchParam.setSingleQueryParam(query("10", "12", null));
        print("batch defaultQuery 10-12 Mar: batch bills " + ids(vaBatchBillService.defaultQuery(batchParam)));
        // Bills 1 and 3 both have duty days on 11 Mar, and both belong to batch 500.
        batchParam.setSingleQueryParam(query("11", "11", null));
        print("batch queryRealTimeByDutyDate 11 Mar: batch bills "
                + ids(vaBatchBillService.queryRealTimeByDutyDate(batchParam)));

        // Both new bills have id 0, and the second ends before it starts, so its validation fails.
        List<DynamicObject> newBills = Arrays.asList(bill(0L, 14L, "A", 500L, 100L, "04-01T09:00", "04-03T12:00"),
                bill(0L, 15L, "A", 500L, 100L, "04-02T18:00", "04-02T09:00"));
        // The first bill runs from 9:00 on 1 Apr to 12:00 on 3 Apr. Its three day parts of 15, 24
        // and 12 hours are each capped at 8, giving 24 hours and 3 days.
        for (VaBillValidateResp resp : vaSdkService.validateVaDy(newBills, "wtam")) {
            print("validateVaDy: " + resp.isSuccess() + ", " + durations(resp.getBillDy()) + ", " + resp.getMessage());
        }
        // Only the valid bill is timed here, and the print shows the id it carries afterwards.
        vaSdkService.getVaApplyTime(newBills.subList(0, 1));
        print("getVaApplyTime: bill " + newBills.get(0).getLong("id") + ", " + durations(newBills.get(0)));

        BatchVaCheckVo checkVo = new BatchVaCheckVo();
        checkVo.setTraceId("example");
        checkVo.setAppId("wtam");
        checkVo.setAuthEntityId("wtabm_batchvaapply");
        checkVo.setOrgId(100L);
        checkVo.setAdminOrgId(200L);
        checkVo.setBatchBillId(500L);
        // This bill on attendance file 13 runs from 14:00 to 16:00 on 11 Mar, inside stored bill 3
        // of the same file. So checkBatchVaInfo finds no error, while checkBatchApply reports an
        // overlap.
        checkVo.setBillDys(Collections.singletonList(bill(0L, 13L, "B", 500L, 100L, "03-11T14:00", "03-11T16:00")));
        print("checkBatchVaInfo: " + checkService.checkBatchVaInfo(checkVo).getErrMsgs());
        print("checkBatchApply: " + checkService.checkBatchApply(checkVo).getErrMsgs());
        // Bill 1 of file 11 is cut to one day. The only stored bill of that file is bill 1 itself,
        // so no overlap can be reported.
        checkVo.setBillDys(Collections.singletonList(bill(1L, 11L, "B", 500L, 100L, "03-10T09:00", "03-10T18:00")));
        print("checkChange: " + checkService.checkChange(checkVo).getErrMsgs());

        // Discarding file 11 takes out bill 1 and leaves bills 2 and 3.
        vaBillService.discardBill(Collections.singletonList(11L));
        print("discardBill of file 11, then defaultQuery 10-12 Mar: bills "
                + ids(vaBillService.defaultQuery(query("10", "12", perm))));
    }

    private static void print(String line) {
        System.out.println(line);
    }

    /**
     * A bill of admin org 200 with one entry; the dates are of 2027, as "01-10T09:00".
     */
    static DynamicObject bill(long id, long attFile, String applyType, long mid, long org, String start, String end) {
        // Admin org 200 matches the admin org the batch check below expects, so only the org
        // argument decides the org comparison.
        DynamicObject billDy = dy("id", id, "attfile", attFile, "applytype", applyType, "mid", mid, "org", org,
                "adminorg", 200L);
        // Each bill gets exactly one entry, whose detail rows and durations stay unset until a
        // validation fills them.
        billDy.getDynamicObjectCollection("entryentity").add(dy("entrystartdate", date(start), "entryenddate", date(end)));
        return billDy;
    }

    /**
     * Takes names and values in turn; an odd count makes the last read go past the end of the
     * array.
     */
    static DynamicObject dy(Object... namesAndValues) {
        DynamicObject dy = new DynamicObject();
        for (int index = 0; index < namesAndValues.length; index += 2) {
            dy.set((String) namesAndValues[index], namesAndValues[index + 1]);
        }
        return dy;
    }

    static Date date(String dateTime) {
        // Adding the year turns "03-10T09:00" into the ISO text 2027-03-10T09:00, which
        // LocalDateTime.parse accepts without seconds.
        return WTCDateUtils.toDate(LocalDateTime.parse("2027-" + dateTime));
    }

    static void save(String entityName, DynamicObject... dys) {
        new HRBaseServiceHelper(entityName).save(dys);
    }

    private static VaBillQueryParam query(String startDay, String endDay, BillPermQueryParam perm) {
        VaBillQueryParam param = new VaBillQueryParam();
        // Both dates sit at midnight; the query service works in whole days, so the end day is
        // included.
        param.setStartDate(date("03-" + startDay + "T00:00"));
        param.setEndDate(date("03-" + endDay + "T00:00"));
        param.setBillPermQueryParam(perm);
        return param;
    }

    static List<Long> ids(List<DynamicObject> dys) {
        // Sorting keeps the printed ids from depending on the order in which the store returns
        // bills.
        return dys.stream().map(dy -> dy.getLong("id")).sorted().collect(Collectors.toList());
    }

    private static String durations(DynamicObject billDy) {
        // Reads only the first entry, the only one that bill creates.
        DynamicObject entryDy = billDy.getDynamicObjectCollection("entryentity").get(0);
        return entryDy.get("entryvatimehour") + " hours, " + entryDy.get("entryvatimeday") + " days";
    }
}
