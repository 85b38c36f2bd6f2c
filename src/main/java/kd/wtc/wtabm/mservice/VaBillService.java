/*
 * Queries single leave applications through VaBillUnifyQueryService and discards wtabm_vaapply
 * bills through BillDiscardService. queryRealTimeByDutyDate follows the same widen, filter and
 * restore steps as the batch service, but it returns the filtered single bills directly, with no
 * batch lookup and no later permission filter.
 */
package kd.wtc.wtabm.mservice;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.wtc.wtabm.business.vaapply.VaBillUnifyQueryService;
import kd.wtc.wtabm.mservice.api.IVaBillService;
import kd.wtc.wtbs.business.bill.BillDiscardService;
import kd.wtc.wtbs.common.bill.BillPermQueryParam;
import kd.wtc.wtbs.common.bill.VaBillQueryParam;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtbs.common.util.WTCStringUtils;
import kd.wtc.wtbs.common.util.third.collect.Sets;

public class VaBillService implements IVaBillService {
    /**
     * 日志
     */
    private static final Log LOG = LogFactory.getLog(VaBillService.class);

    /**
     * Passes the caller's parameter object as given to getBillOfDefault, including any permission
     * parameter it carries.
     */
    @Override
    public List<DynamicObject> defaultQuery(VaBillQueryParam param) {
        return new VaBillUnifyQueryService(param).getBillOfDefault();
    }

    /**
     * Discards through the shared discard service for the ids in attFileIdList, naming
     * wtabm_vaapply as the bill entity.
     */
    @Override
    public void discardBill(List<Long> attFileIdList) {
        BillDiscardService.getInstance().discardBill(attFileIdList, "wtabm_vaapply");
    }

    /**
     * Missing dates fall back to defaultQuery. Otherwise the range is widened by two days on each
     * side, so days 3 to 5 become days 1 to 7. One service instance then fetches the widened bills
     * and filters them back to the original days.
     */
    @Override
    public List<DynamicObject> queryRealTimeByDutyDate(VaBillQueryParam param) {
        if (param.getStartDate() == null || param.getEndDate() == null) {
            return defaultQuery(param);
        }
        // 校验开始结束时间
        boolean unPassDateCheck = (param.getStartDate() != null && param.getEndDate() == null)
                || (param.getEndDate() != null && param.getStartDate() == null);
        if (unPassDateCheck) {
            throw new KDBizException(ResManager.loadKDString("“开始时间”与“结束时间”不能为空。",
                    "VaBillService_0", "wtc-wtabm-mservice"));
        }
        Date startDate = param.getStartDate();
        Date endDate = param.getEndDate();
        param.setStartDate(WTCDateUtils.addDays(startDate, -2));
        param.setEndDate(WTCDateUtils.addDays(endDate, 2));
        // 扩大查询字段
        String properties = param.getProperties();
        // The field list is extended the same way as in the batch service: entry and detail fields
        // are merged, duplicates are dropped through a hash set, and the original-query flag is
        // turned off.
        if (HRStringUtils.isNotEmpty(properties)) {
            String newProperties = WTCStringUtils.joinOnComma(new String[]{properties, "attfile", "entryentity",
                    "entryentity.entrystartdate", "entryentity.entryenddate",
                    "entryentity.specialvatype", "entryentity.specialvamethod",
                    "entryentity.entrystartmethod", "entryentity.vadetailentry",
                    "vadetailentry.vaentrystarttime", "vadetailentry.vaentryendtime"});
            String[] split = newProperties.split(",");
            Set<String> newPropertiesSet = Sets.newHashSet(split);
            param.setProperties(String.join(",", newPropertiesSet));
            param.setQueryOriginal(false);
        }
        VaBillUnifyQueryService vaBillUnifyQueryService = new VaBillUnifyQueryService(param);
        List<DynamicObject> billOfDefault = vaBillUnifyQueryService.getBillOfDefault();
        LOG.info("VaBillService_queryRealTimeByDutyDate default.size = {}", billOfDefault.size());
        List<DynamicObject> afterFilterDy = vaBillUnifyQueryService
                .filterRealTimeByDutyDate(billOfDefault, WTCDateUtils.toLocalDate(startDate), WTCDateUtils.toLocalDate(endDate));
        LOG.info("VaBillService_queryRealTimeByDutyDate afterFilterDy.size = {}", afterFilterDy.size());

        // Restores the caller's dates, because the widened values were stored in the passed
        // parameter object.
        param.setStartDate(startDate);
        param.setEndDate(endDate);
        return afterFilterDy;
    }

    /**
     * 提供默认权限查询参数
     *
     * @return 申请单权限查询参数对象
     */
    @Override
    public BillPermQueryParam getDefaultPerm() {
        // Builds the same default permission shape as the batch service, but for the single entity
        // wtabm_vaapply.
        return new BillPermQueryParam(RequestContext.get().getCurrUserId(),
                "wtam", "wtabm_vaapply",
                "org", "47150e89000000ac", Collections.emptyMap());
    }
}
