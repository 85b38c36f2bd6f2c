/*
 * Loads stored leave bills for a query and narrows them by duty date. getBillOfDefault turns the
 * parameter given at construction into filters: not discarded, optional apply types, an entry
 * overlapping the whole-day range and an optional permission filter. It then loads the matching
 * wtabm_vaapply bills. filterRealTimeByDutyDate keeps a bill when any duty day of its entries lies
 * in the range. Duty days come from the detail rows when an entry has any, and from the entry's
 * calendar days otherwise.
 */
package kd.wtc.wtabm.business.vaapply;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.business.bill.BillCommonService;
import kd.wtc.wtbs.common.bill.BillPermQueryParam;
import kd.wtc.wtbs.common.bill.VaBillQueryParam;
import kd.wtc.wtbs.common.util.WTCCollections;
import kd.wtc.wtbs.common.util.WTCDateUtils;

/**
 * <p>功能描述：休假申请单统一查询服务</p>
 */
public class VaBillUnifyQueryService {
    /**
     * Read on each getBillOfDefault call, so later changes to the parameter show up there.
     */
    private final VaBillQueryParam param;

    public VaBillUnifyQueryService(VaBillQueryParam param) {
        this.param = param;
    }

    /**
     * 查询未废弃的休假申请单；开始结束日期均按整天，申请单须有分录与之重叠
     */
    public List<DynamicObject> getBillOfDefault() {
        List<QFilter> filters = new ArrayList<>();
        filters.add(new QFilter("discarded", "!=", Boolean.TRUE));
        // An empty or absent type list adds no type filter.
        if (WTCCollections.isNotEmpty(param.getApplyTypeVal())) {
            filters.add(new QFilter("applytype", "in", param.getApplyTypeVal()));
        }
        // The range applies only when both dates are set, and times of day in the parameter are
        // dropped. For 10 to 12 Mar it keeps entries ending at or after 00:00 on 10 Mar and
        // starting before 00:00 on 13 Mar.
        if (param.getStartDate() != null && param.getEndDate() != null) {
            LocalDate startDay = WTCDateUtils.toLocalDate(param.getStartDate());
            LocalDate dayAfterEnd = WTCDateUtils.toLocalDate(param.getEndDate()).plusDays(1);
            filters.add(new QFilter("entryentity.entryenddate", ">=", WTCDateUtils.toDate(startDay.atStartOfDay())));
            filters.add(new QFilter("entryentity.entrystartdate", "<", WTCDateUtils.toDate(dayAfterEnd.atStartOfDay())));
        }
        BillPermQueryParam permParam = param.getBillPermQueryParam();
        if (permParam != null) {
            filters.add(BillCommonService.getInstance().getBillPermQFilter(permParam.getUserId(),
                    permParam.getAppNumber(), permParam.getEntityNumber(), permParam.getOrgKey(),
                    permParam.getPerm(), permParam.getCustomParam()));
        }
        DynamicObject[] billDys = new HRBaseServiceHelper("wtabm_vaapply")
                .loadDynamicObjectArray(filters.toArray(new QFilter[0]));
        return Stream.of(billDys).collect(Collectors.toList());
    }

    /**
     * 保留出勤日期落在startDate至endDate内的申请单
     */
    public List<DynamicObject> filterRealTimeByDutyDate(List<DynamicObject> billDys, LocalDate startDate,
            LocalDate endDate) {
        // Both ends of the range are inclusive.
        return billDys.stream()
                .filter(billDy -> billDy.getDynamicObjectCollection("entryentity").stream()
                        .flatMap(VaBillUnifyQueryService::getDutyDates)
                        .anyMatch(dutyDate -> !dutyDate.isBefore(startDate) && !dutyDate.isAfter(endDate)))
                .collect(Collectors.toList());
    }

    /**
     * 分录的出勤日期：各明细的开始日；无明细时为分录开始日至结束日
     */
    private static Stream<LocalDate> getDutyDates(DynamicObject entryDy) {
        DynamicObjectCollection detailColl = entryDy.getDynamicObjectCollection("vadetailentry");
        if (WTCCollections.isNotEmpty(detailColl)) {
            // Only the start day of each detail row counts, so an entry from 10:00 on 9 Jan to
            // 00:00 on 10 Jan, split into one row, has the duty day 9 Jan only.
            return detailColl.stream().map(detailDy -> WTCDateUtils.toLocalDate((Date) detailDy.get("vaentrystarttime")));
        }
        LocalDate startDay = WTCDateUtils.toLocalDate((Date) entryDy.get("entrystartdate"));
        LocalDate endDay = WTCDateUtils.toLocalDate((Date) entryDy.get("entryenddate"));
        // Without detail rows every day from the start day to the end day counts, so the same
        // entry would give both 9 and 10 Jan.
        return Stream.iterate(startDay, day -> day.plusDays(1)).limit(ChronoUnit.DAYS.between(startDay, endDay) + 1);
    }
}
