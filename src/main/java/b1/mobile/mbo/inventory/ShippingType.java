package b1.mobile.mbo.inventory;

import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * A shipping type, picked by code for a document and shown by name. Stored through
 * ShippingTypeDao under its local id.
 */
public class ShippingType extends BaseBusinessObject {

    public Long id;

    @BaseApi.ApiProperty("Code")
    public String code;

    @BaseApi.ApiProperty("Name")
    public String name;

    public ShippingType() {
    }

    public ShippingType(Long id, String code, String name) {
        this.id = id;
        this.code = code;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    @Override
    public String getKeyValue() {
        return code;
    }

    @Override
    public String toString() {
        return name;
    }
}
