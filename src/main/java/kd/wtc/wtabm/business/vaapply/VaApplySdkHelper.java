/*
 * Checks leave bills and works out their durations without a shift schedule. getVaApplyTime runs
 * calculateBill on each bill and wraps its message as a result. calculateBill first checks the
 * start and end of every entry. Only then does it let calculateEntry split each entry into
 * calendar-day detail rows, cap each day at 8 hours and write the totals back onto the entry.
 * validateVaDy runs the same path on what copyDy returns and turns the results into validation
 * responses, while resetBillIds gives bills with id 0 numbers from a counter shared by all
 * instances.
 */
package kd.wtc.wtabm.business.vaapply;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.sdk.wtc.wtabm.business.helper.validate.VaBillValidateResp;
import kd.sdk.wtc.wtbs.business.bill.BillUnifyResult;
import kd.wtc.wtbs.business.bill.BillCommonService;
import kd.wtc.wtbs.common.util.WTCDateUtils;

/**
 * <p>功能描述：休假申请单校验与时长计算</p>
 * No shift schedule is at hand, so each day counts its hours up to a standard working day.
 */
public class VaApplySdkHelper {
    /**
     * Caps the hours of each day and turns total hours into days.
     */
    private static final BigDecimal WORK_HOURS_OF_DAY = new BigDecimal(8);

    /**
     * Seeded with the current time in milliseconds and shared by every instance, so each
     * incrementAndGet call in one JVM gives a new number.
     */
    private static final AtomicLong ID_SEQUENCE = new AtomicLong(System.currentTimeMillis());

    /**
     * 校验休假申请单的副本并计算时长，不改动传入的申请单
     */
    public List<VaBillValidateResp> validateVaDy(List<DynamicObject> billDys, String appId) {
        // The responses carry the bills that copyDy returned, and the computed values are written
        // onto those objects.
        return getVaApplyTime(BillCommonService.getInstance().copyDy(billDys)).stream()
                .map(result -> new VaBillValidateResp(result.getBillDyn(), result.isSuccess(), result.getMessage()))
                .collect(Collectors.toList());
    }

    /**
     * 计算传入的休假申请单的时长
     */
    public List<BillUnifyResult> getVaApplyTime(List<DynamicObject> billDys) {
        List<BillUnifyResult> results = new ArrayList<>(billDys.size());
        for (DynamicObject billDy : billDys) {
            // A null message means the bill passed.
            String errMsg = calculateBill(billDy);
            results.add(new BillUnifyResult(billDy, errMsg == null, errMsg));
        }
        return results;
    }

    /**
     * 为id为0的申请单分配新id
     */
    public void resetBillIds(List<DynamicObject> billDys) {
        for (DynamicObject billDy : billDys) {
            // Only id 0 counts as unassigned; any other id, including a negative one, is kept.
            if (billDy.getLong("id") == 0L) {
                billDy.set("id", ID_SEQUENCE.incrementAndGet());
            }
        }
    }

    /**
     * @return 校验不通过的信息，通过时为null
     */
    private String calculateBill(DynamicObject billDy) {
        DynamicObjectCollection entryColl = billDy.getDynamicObjectCollection("entryentity");
        for (DynamicObject entryDy : entryColl) {
            Date startDate = (Date) entryDy.get("entrystartdate");
            Date endDate = (Date) entryDy.get("entryenddate");
            // An entry whose start equals its end also fails. Every entry is checked before any is
            // computed, so a failing bill comes back with its entries untouched.
            if (startDate == null || endDate == null || !startDate.before(endDate)) {
                return ResManager.loadKDString("休假开始时间须早于结束时间。",
                        "VaApplySdkHelper_0", "wtc-wtabm-business");
            }
        }
        entryColl.forEach(VaApplySdkHelper::calculateEntry);
        return null;
    }

    /**
     * 按自然日拆分休假明细并汇总时长
     */
    private static void calculateEntry(DynamicObject entryDy) {
        LocalDateTime startTime = WTCDateUtils.toLocalDateTime((Date) entryDy.get("entrystartdate"));
        LocalDateTime endTime = WTCDateUtils.toLocalDateTime((Date) entryDy.get("entryenddate"));
        DynamicObjectCollection detailColl = entryDy.getDynamicObjectCollection("vadetailentry");
        // Old detail rows are dropped, so working out an entry again does not add its rows twice.
        detailColl.clear();
        BigDecimal totalHour = BigDecimal.ZERO;
        for (LocalDateTime partStart = startTime; partStart.isBefore(endTime); ) {
            // Each part runs to the next midnight or to the end, whichever comes first; 9:00 on 10
            // Mar to 18:00 on 11 Mar gives the parts 9:00 to 24:00 and 0:00 to 18:00.
            LocalDateTime nextDay = partStart.toLocalDate().plusDays(1).atStartOfDay();
            LocalDateTime partEnd = nextDay.isBefore(endTime) ? nextDay : endTime;
            // Minutes become hours to two places and are then capped at 8, so the 15 and 18 hour
            // parts above give 8 each, 16 in all.
            BigDecimal hour = new BigDecimal(Duration.between(partStart, partEnd).toMinutes())
                    .divide(new BigDecimal(60), 2, RoundingMode.HALF_UP).min(WORK_HOURS_OF_DAY);
            DynamicObject detailDy = new DynamicObject();
            detailDy.set("vaentrystarttime", WTCDateUtils.toDate(partStart));
            detailDy.set("vaentryendtime", WTCDateUtils.toDate(partEnd));
            detailDy.set("vaentryapplytimehour", hour);
            detailColl.add(detailDy);
            totalHour = totalHour.add(hour);
            partStart = partEnd;
        }
        entryDy.set("entryvatimehour", totalHour);
        // 16 hours give 2.0000 days; the four places also hold values such as 0.5625 for 4.5
        // hours.
        entryDy.set("entryvatimeday", totalHour.divide(WORK_HOURS_OF_DAY, 4, RoundingMode.HALF_UP));
        entryDy.set("entryunit", "day");
        // The entry belongs to midnight of the calendar day it starts on.
        entryDy.set("owndate", WTCDateUtils.toDate(startTime.toLocalDate().atStartOfDay()));
    }
}
