/*
 * Holds a warehouse's code and name, mapped from WarehouseCode and WarehouseName, with getters and
 * setters that read and write the public fields directly.
 */
package b1.mobile.mbo.inventory;

import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * A warehouse, picked by code for a document line and shown by name.
 */
public class Warehouse extends BaseBusinessObject {

    @BaseApi.ApiProperty("WarehouseCode")
    public String code;

    @BaseApi.ApiProperty("WarehouseName")
    public String name;

    public Warehouse() {
    }

    public Warehouse(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The key is the same value getCode returns, so setCode also changes the key.
     */
    @Override
    public String getKeyValue() {
        return code;
    }

    /**
     * A null name is returned as null.
     */
    @Override
    public String toString() {
        return name;
    }
}
