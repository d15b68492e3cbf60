/*
 * Holds a country's code and name, bound to the API properties Code and Name, with plain getters
 * and setters that store any value, null included, without checks.
 */
package b1.mobile.mbo.businesspartner;

import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * Country with its code and display name; stored locally by CountryDao.
 */
public class Country extends BaseBusinessObject {
    @BaseApi.ApiProperty("Code")
    public String code;

    @BaseApi.ApiProperty("Name")
    public String name;

    public Country() {
    }

    /**
     * Stores both values exactly as given, so an empty name stays empty.
     */
    public Country(String code, String name) {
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
}
