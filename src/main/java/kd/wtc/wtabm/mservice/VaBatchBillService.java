/*
 * Finds batch leave applications by first querying single-person applications of the BATCH apply
 * type, collecting their mid values as batch ids, and then loading those batch bills from
 * wtabm_batchvaapply under a permission filter. defaultQuery uses the default query range.
 * queryRealTimeByDutyDate widens the date range by two days on each side, adds the entry and
 * detail fields the real-time filter needs, filters the single bills by the requested duty dates,
 * and then resolves their batch bills. Both paths change the single query parameter held inside
 * the passed object, so callers should not expect it to come back unchanged.
 */
package kd.wtc.wtabm.mservice;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.wtc.wtabm.business.vaapply.VaBillUnifyQueryService;
import kd.wtc.wtabm.mservice.api.IVaBatchBillService;
import kd.wtc.wtbs.business.bill.BillCommonService;
import kd.wtc.wtbs.common.bill.BillPermQueryParam;
import kd.wtc.wtbs.common.bill.VaBatchBillQueryParam;
import kd.wtc.wtbs.common.bill.VaBillQueryParam;
import kd.wtc.wtbs.common.enums.bill.BillApplyTypeEnum;
import kd.wtc.wtbs.common.util.WTCCollections;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtbs.common.util.WTCStringUtils;

/**
 * <p>功能描述：批量申请服务类</p>
 *
 */
public class VaBatchBillService implements IVaBatchBillService {
    /**
     * 日志
     */
    private static final Log LOG = LogFactory.getLog(VaBatchBillService.class);

    /**
     * 查询批量申请单含单人申请单默认区间的数据
     *
     * @param param 批量申请单查询参数对象
     */
    @Override
    public List<DynamicObject> defaultQuery(VaBatchBillQueryParam param) {
        // A missing outer or single query parameter yields an empty list rather than an exception,
        // and so does a query where no single bill matches.
        if (param == null || param.getSingleQueryParam() == null) {
            return Collections.emptyList();
        }
        List<DynamicObject> singleVaDyList = getSingleVaDy(param);
        if (WTCCollections.isEmpty(singleVaDyList)) {
            return Collections.emptyList();
        }
        // Several single bills can share one batch, so the set keeps each batch id once: three
        // single bills with mid values 5, 5 and 7 give the ids {5, 7}.
        Set<Long> batchIds = singleVaDyList.stream().map(bi -> bi.getLong("mid")).collect(Collectors.toSet());
        return getBatchDyById(batchIds, param.getBillPermQueryParam());
    }

    /**
     * 查询单人申请单
     *
     * @param param 批量申请单查询参数对象
     */
    private List<DynamicObject> getSingleVaDy(VaBatchBillQueryParam param) {
        if (param == null || param.getSingleQueryParam() == null) {
            return Collections.emptyList();
        }
        VaBillQueryParam singleQueryParam = param.getSingleQueryParam();
        // The apply type list is overwritten so that only the BATCH code is queried. The
        // permission parameter is cleared so the single-bill query runs without a permission
        // filter, because permission is applied to the batch bills in getBatchDyById.
        singleQueryParam.setApplyTypeVal(Lists.newArrayList(BillApplyTypeEnum.BATCH.getCode()));
        singleQueryParam.setBillPermQueryParam(null);
        return new VaBillUnifyQueryService(singleQueryParam).getBillOfDefault();
    }

    /**
     * 根据id查询批量申请单并处理权限
     *
     * @param batchIds 批量申请单id集合
     */
    private List<DynamicObject> getBatchDyById(Set<Long> batchIds, BillPermQueryParam billPermQueryParam) {
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("wtabm_batchvaapply");
        // The id != 0 filter acts as the second filter when no permission parameter is given, so
        // in that case only the id list limits the result.
        QFilter billPermQFilter = new QFilter("id", "!=", 0L);
        if (billPermQueryParam != null) {
            BillCommonService billCommonService = new BillCommonService();
            // When a permission parameter is present, this filter replaces id != 0. It is built
            // from the user, app, entity, org key, permission item and custom parameters and is
            // combined with the id filter when loading.
            billPermQFilter = billCommonService.getBillPermQFilter(billPermQueryParam.getUserId(),
                    billPermQueryParam.getAppNumber(), billPermQueryParam.getEntityNumber(),
                    billPermQueryParam.getOrgKey(), billPermQueryParam.getPerm(), billPermQueryParam.getCustomParam());
        }
        QFilter idQFilter = new QFilter("id", "in", batchIds);
        DynamicObject[] dynamicObjects = serviceHelper.loadDynamicObjectArray(new QFilter[]{idQFilter, billPermQFilter});
        // A null or empty load result becomes an empty list, so callers can always call size on
        // the result.
        if (dynamicObjects == null || dynamicObjects.length == 0) {
            return Collections.emptyList();
        }
        return Lists.newArrayList(dynamicObjects);
    }

    /**
     * 根据出勤日期查询实时数据
     *
     * @param batchBillQueryParam 批量申请单查询参数对象
     */
    @Override
    public List<DynamicObject> queryRealTimeByDutyDate(VaBatchBillQueryParam batchBillQueryParam) {
        if (batchBillQueryParam == null || batchBillQueryParam.getSingleQueryParam() == null) {
            return Collections.emptyList();
        }

        // 获取单人申请单查询参数
        VaBillQueryParam vaBillQueryParam = batchBillQueryParam.getSingleQueryParam();
        // If either date is missing, the query falls back to the default range of defaultQuery.
        if (vaBillQueryParam.getStartDate() == null || vaBillQueryParam.getEndDate() == null) {
            return defaultQuery(batchBillQueryParam);
        }
        // 校验开始结束时间
        boolean unPassDateCheck = (vaBillQueryParam.getStartDate() != null && vaBillQueryParam.getEndDate() == null)
                || (vaBillQueryParam.getEndDate() != null && vaBillQueryParam.getStartDate() == null);
        if (unPassDateCheck) {
            throw new KDBizException(ResManager.loadKDString("“开始时间”与“结束时间”不能为空。",
                    "VaBillService_0", "wtc-wtabm-mservice"));
        }
        Date startDate = vaBillQueryParam.getStartDate();
        Date endDate = vaBillQueryParam.getEndDate();
        // The range is widened by two days each way, so days 10 to 20 become days 8 to 22. Bills
        // lying just outside the range can then still be fetched, and filterRealTimeByDutyDate
        // later judges them against the original start and end dates.
        vaBillQueryParam.setStartDate(WTCDateUtils.addDays(startDate, -2));
        vaBillQueryParam.setEndDate(WTCDateUtils.addDays(endDate, 2));
        // 扩大查询字段
        String properties = vaBillQueryParam.getProperties();
        // Extra fields are added only when a property list is given. The joined string is split
        // and put into a hash set, which drops duplicates such as an attfile already in the list
        // but does not keep field order. setQueryOriginal(false) is applied only in this branch.
        if (HRStringUtils.isNotEmpty(properties)) {
            String newProperties = WTCStringUtils.joinOnComma(new String[]{properties, "attfile", "entryentity",
                    "entryentity.entrystartdate", "entryentity.entryenddate",
                    "entryentity.specialvatype", "entryentity.specialvamethod",
                    "entryentity.entrystartmethod", "entryentity.vadetailentry",
                    "vadetailentry.vaentrystarttime", "vadetailentry.vaentryendtime"});
            String[] split = newProperties.split(",");
            Set<String> newPropertiesSet = Sets.newHashSet(split);
            vaBillQueryParam.setProperties(String.join(",", newPropertiesSet));
            vaBillQueryParam.setQueryOriginal(false);
        }
        // 按默认取出范围内批量申请类型的单人申请单
        List<DynamicObject> billOfDefault = getSingleVaDy(batchBillQueryParam);
        LOG.info("VaBatchBillService_queryRealTimeByDutyDate default.size = {}", billOfDefault.size());
        // 过滤实时解析
        VaBillUnifyQueryService vaBillUnifyQueryService = new VaBillUnifyQueryService(vaBillQueryParam);
        List<DynamicObject> afterFilterDy = vaBillUnifyQueryService
                .filterRealTimeByDutyDate(billOfDefault, WTCDateUtils.toLocalDate(startDate), WTCDateUtils.toLocalDate(endDate));
        LOG.info("VaBatchBillService_queryRealTimeByDutyDate afterFilterDy.size = {}", afterFilterDy.size());
        Set<Long> batchIds = afterFilterDy.stream().map(bi -> bi.getLong("mid")).collect(Collectors.toSet());
        // 处理权限
        List<DynamicObject> batchDyAfterPerm = getBatchDyById(batchIds, batchBillQueryParam.getBillPermQueryParam());
        LOG.info("VaBatchBillService_queryRealTimeByDutyDate batchDyAfterPerm.size = {}", batchDyAfterPerm.size());

        // The caller's original dates are put back before returning, because the widened ones were
        // written into the shared parameter object.
        vaBillQueryParam.setStartDate(startDate);
        vaBillQueryParam.setEndDate(endDate);
        return batchDyAfterPerm;
    }

    /**
     * 提供默认权限查询参数
     *
     * @return 批量申请单权限查询参数对象
     */
    @Override
    public BillPermQueryParam getDefaultPerm() {
        // The default permission uses the current request user, the wtam app, the batch entity
        // wtabm_batchvaapply, the org key and an empty custom map.
        return new BillPermQueryParam(RequestContext.get().getCurrUserId(),
                "wtam", "wtabm_batchvaapply",
                "org", "47150e89000000ac", Collections.emptyMap());
    }
}
