/*
 * Queries for batch leave bills that start from single bills: a default query, a duty-date query
 * and the default permission for batch bills, each taking a batch parameter that wraps a
 * single-bill query.
 */
package kd.wtc.wtabm.mservice.api;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.wtc.wtbs.common.bill.BillPermQueryParam;
import kd.wtc.wtbs.common.bill.VaBatchBillQueryParam;

public interface IVaBatchBillService {
    /**
     * 通过单人申请单按默认方式查询批量申请单
     */
    List<DynamicObject> defaultQuery(VaBatchBillQueryParam param);

    /**
     * 根据出勤日期查询实时解析的批量申请单
     */
    List<DynamicObject> queryRealTimeByDutyDate(VaBatchBillQueryParam batchBillQueryParam);

    /**
     * 提供默认权限查询参数
     */
    BillPermQueryParam getDefaultPerm();
}
