// Stand-in for the platform's VaBillQueryParam: the query of single leave bills.
package kd.wtc.wtbs.common.bill;

import java.util.Date;
import java.util.List;

public class VaBillQueryParam {
    private Date startDate;

    private Date endDate;

    private String properties;

    private boolean queryOriginal = true;

    private List<String> applyTypeVal;

    private BillPermQueryParam billPermQueryParam;

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getProperties() {
        return properties;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }

    public void setQueryOriginal(boolean queryOriginal) {
        this.queryOriginal = queryOriginal;
    }

    public List<String> getApplyTypeVal() {
        return applyTypeVal;
    }

    public void setApplyTypeVal(List<String> applyTypeVal) {
        this.applyTypeVal = applyTypeVal;
    }

    public BillPermQueryParam getBillPermQueryParam() {
        return billPermQueryParam;
    }

    public void setBillPermQueryParam(BillPermQueryParam billPermQueryParam) {
        this.billPermQueryParam = billPermQueryParam;
    }
}
