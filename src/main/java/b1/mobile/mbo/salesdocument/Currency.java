package b1.mobile.mbo.salesdocument;

import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.StringUtils;

/**
 * Currency, chosen by code. CurrencyList also carries the entries named "Local Currency" and
 * "System Currency", whose code is the company's local and system currency.
 */
public class Currency extends BaseBusinessObject {

    @BaseApi.ApiProperty("Code")
    public String code;

    @BaseApi.ApiProperty("Name")
    public String name;

    public Currency() {
    }

    public Currency(String code, String name) {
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

    @Override
    public String getKeyValue() {
        return code;
    }

    @Override
    public String toString() {
        return StringUtils.isNullOrEmpty(code) ? name : code + " - " + name;
    }
}
