/*
 * Payment terms group whose int group number serves as its key and whose group name is its display
 * text.
 */
package b1.mobile.mbo.businesspartner;

import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * Payment terms, chosen by group number and shown by name.
 */
public class PaymentTermsType extends BaseBusinessObject {
    @BaseApi.ApiProperty("GroupNumber")
    public int groupNumber;

    @BaseApi.ApiProperty("PaymentTermsGroupName")
    public String paymentTermsGroupName;

    @Override
    public String getKeyValue() {
        // Group number 7 gives the key "7"; an unset number gives "0".
        return Integer.toString(groupNumber);
    }

    @Override
    public String toString() {
        return paymentTermsGroupName;
    }
}
