/*
 * Maps a record's ItemCode and InternalSerialNum onto the match fields. The internal serial
 * becomes the matched code, while the key and the display text stay the item code.
 */
package b1.mobile.mbo.service;

import app.mobile.http.base.BaseApi;
import app.mobile.util.ResourceUtils;

import b1.service.mobile.android.R;

/**
 * A customer equipment card found by its internal serial number.
 */
public class CustomerEquipmentCard extends BaseBarCode {

    @BaseApi.ApiProperty("ItemCode")
    public String itemNo;

    @BaseApi.ApiProperty("InternalSerialNum")
    public String internalSerialNum;

    /**
     * Call this only after the API fields are filled; before that, code is null.
     */
    @Override
    public void initData() {
        code = internalSerialNum;
        desc = ResourceUtils.getString(R.string.SERIAL_NUMBER);
    }

    @Override
    public String getKeyValue() {
        return itemNo;
    }

    @Override
    public String toString() {
        return itemNo;
    }
}
