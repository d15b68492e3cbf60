/*
 * Holds one payment method assigned to a business partner, with its row number and the partner's
 * code, all filled from API properties. The method code is both the displayed text and the
 * object's key.
 */
package b1.mobile.mbo.businesspartner;

import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

public class PaymentMethod extends BaseBusinessObject {
    @BaseApi.ApiProperty("PaymentMethodCode")
    public String paymentMethodCode;

    @BaseApi.ApiProperty("RowNumber")
    public String rowNumber;

    @BaseApi.ApiProperty("BPCode")
    public String bpCode;

    public PaymentMethod() {

    }

    public PaymentMethod(String paymentMethodCode, String rowNumber, String bpCode) {
        this.paymentMethodCode = paymentMethodCode;
        this.rowNumber = rowNumber;
        this.bpCode = bpCode;
    }

    public String getPaymentMethodCode() {
        return paymentMethodCode;
    }

    public void setPaymentMethodCode(String paymentMethodCode) {
        this.paymentMethodCode = paymentMethodCode;
    }

    public String getRowNumber() {
        return rowNumber;
    }

    public void setRowNumber(String rowNumber) {
        this.rowNumber = rowNumber;
    }

    public String getBpCode() {
        return bpCode;
    }

    public void setBpCode(String bpCode) {
        this.bpCode = bpCode;
    }

    @Override
    public String toString() {
        return paymentMethodCode;
    }

    @Override
    public String getKeyValue() {
        // Returned as is, so an entry with no code has a null key; unlike the Long keys in other
        // classes, no conversion can throw here.
        return paymentMethodCode;
    }
}
