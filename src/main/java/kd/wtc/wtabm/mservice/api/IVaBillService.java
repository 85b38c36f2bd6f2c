/*
 * Service for single leave bills: querying by default or by duty date, discarding all bills of the
 * given attendance files, and a default permission parameter that carries the current user and the
 * bill entity.
 */
package kd.wtc.wtabm.mservice.api;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.wtc.wtbs.common.bill.BillPermQueryParam;
import kd.wtc.wtbs.common.bill.VaBillQueryParam;

public interface IVaBillService {
    /**
     * 按默认方式查询休假申请单
     */
    List<DynamicObject> defaultQuery(VaBillQueryParam param);

    /**
     * 废弃考勤档案的休假申请单
     */
    void discardBill(List<Long> attFileIdList);

    /**
     * 根据出勤日期查询实时解析的休假申请单
     */
    List<DynamicObject> queryRealTimeByDutyDate(VaBillQueryParam param);

    /**
     * 提供默认权限查询参数
     */
    BillPermQueryParam getDefaultPerm();
}
