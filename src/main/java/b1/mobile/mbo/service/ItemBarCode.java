/*
 * Maps ItemNo and Barcode from a record. The matched code is the item number, not the barcode, and
 * initData, getKeyValue and toString all use itemNo.
 */
package b1.mobile.mbo.service;

import app.mobile.http.base.BaseApi;
import app.mobile.util.ResourceUtils;

import b1.service.mobile.android.R;

/**
 * An item bar code; itemNo is the item the code belongs to.
 */
public class ItemBarCode extends BaseBarCode {

    @BaseApi.ApiProperty("ItemNo")
    public String itemNo;

    @BaseApi.ApiProperty("Barcode")
    public String barcode;

    @Override
    public void initData() {
        code = itemNo;
        desc = ResourceUtils.getString(R.string.ITEM);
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
