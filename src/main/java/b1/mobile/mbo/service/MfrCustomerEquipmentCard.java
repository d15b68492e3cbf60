/*
 * Maps ItemCode and ManufacturerSerialNum. initData makes the manufacturer serial the matched code
 * with its label, while the key and the display text remain the item code.
 */
package b1.mobile.mbo.service;

import app.mobile.http.base.BaseApi;
import app.mobile.util.ResourceUtils;

import b1.service.mobile.android.R;

/**
 * A customer equipment card found by its manufacturer serial number.
 */
public class MfrCustomerEquipmentCard extends BaseBarCode {

    @BaseApi.ApiProperty("ItemCode")
    public String itemNo;

    @BaseApi.ApiProperty("ManufacturerSerialNum")
    public String manufacturerSerialNum;

    @Override
    public void initData() {
        code = manufacturerSerialNum;
        desc = ResourceUtils.getString(R.string.MFR_SERIAL_NUMBER);
    }

    /**
     * Cards of the same item return the same key.
     */
    @Override
    public String getKeyValue() {
        return itemNo;
    }

    @Override
    public String toString() {
        return itemNo;
    }
}
