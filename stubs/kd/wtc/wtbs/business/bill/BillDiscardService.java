// Stand-in for the platform's BillDiscardService: marks the stored bills of attendance files discarded.
package kd.wtc.wtbs.business.bill;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class BillDiscardService {
    private static final BillDiscardService INSTANCE = new BillDiscardService();

    public static BillDiscardService getInstance() {
        return INSTANCE;
    }

    public void discardBill(List<Long> attFileIds, String entityName) {
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper(entityName);
        DynamicObject[] billDys = serviceHelper.loadDynamicObjectArray(new QFilter[]{new QFilter("attfile", "in", attFileIds)});
        for (DynamicObject billDy : billDys) {
            billDy.set("discarded", Boolean.TRUE);
        }
        serviceHelper.save(billDys);
    }
}
