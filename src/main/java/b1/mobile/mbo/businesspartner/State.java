/*
 * Holds a state's code, the code of the country it belongs to, and its name, each bound to an API
 * property, with plain getters and setters.
 */
package b1.mobile.mbo.businesspartner;

import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * State of a country, with its code and display name; stored locally by StateDao.
 */
public class State extends BaseBusinessObject {
    @BaseApi.ApiProperty("Code")
    public String code;

    /**
     * Holds the country's code, not a Country object; States.getCountryStates matches states to a
     * country by comparing this string.
     */
    @BaseApi.ApiProperty("Country")
    public String country;

    @BaseApi.ApiProperty("Name")
    public String name;

    public State() {
    }

    /**
     * Arguments go in the order code, country, name.
     */
    public State(String code, String country, String name) {
        this.code = code;
        this.country = country;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
