/*
 * Plain group record: code and name filled through the service names Code and Name, with a
 * constructor and accessors for the local table.
 */
package b1.mobile.mbo.businesspartner;

import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * Business partner group; stored locally by BPGroupDao.
 */
public class BPGroup extends BaseBusinessObject {
    /**
     * Boxed Long, so it may be null and unboxing it needs a check.
     */
    @BaseApi.ApiProperty("Code")
    public Long code;

    @BaseApi.ApiProperty("Name")
    public String name;

    public BPGroup() {
    }

    public BPGroup(Long code, String name) {
        this.code = code;
        this.name = name;
    }

    public Long getCode() {
        return code;
    }

    public void setCode(Long code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
