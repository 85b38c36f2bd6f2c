// Stand-in for the platform's VaBatchBillQueryParam: the query of batch leave bills.
package kd.wtc.wtbs.common.bill;

public class VaBatchBillQueryParam {
    private VaBillQueryParam singleQueryParam;

    private BillPermQueryParam billPermQueryParam;

    public VaBillQueryParam getSingleQueryParam() {
        return singleQueryParam;
    }

    public void setSingleQueryParam(VaBillQueryParam singleQueryParam) {
        this.singleQueryParam = singleQueryParam;
    }

    public BillPermQueryParam getBillPermQueryParam() {
        return billPermQueryParam;
    }

    public void setBillPermQueryParam(BillPermQueryParam billPermQueryParam) {
        this.billPermQueryParam = billPermQueryParam;
    }
}
