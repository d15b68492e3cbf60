/*
 * Holds one industry entry (code, name and description) that is filled from the annotated API
 * properties. toString shows the name, and getKeyValue turns the code into the object's key.
 */
package b1.mobile.mbo.businesspartner;

import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

public class Industry extends BaseBusinessObject {

    @BaseApi.ApiProperty("IndustryCode")
    public Long industryCode;

    @BaseApi.ApiProperty("IndustryName")
    public String industryName;

    @BaseApi.ApiProperty("IndustryDescription")
    public String industryDescription;

    public Industry() {
    }

    public Industry(Long industryCode, String industryName, String industryDescription) {
        this.industryCode = industryCode;
        this.industryName = industryName;
        this.industryDescription = industryDescription;
    }

    public Long getIndustryCode() {
        return industryCode;
    }

    public void setIndustryCode(Long industryCode) {
        this.industryCode = industryCode;
    }

    public String getIndustryName() {
        return industryName;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    public String getIndustryDescription() {
        return industryDescription;
    }

    public void setIndustryDescription(String industryDescription) {
        this.industryDescription = industryDescription;
    }

    @Override
    public String toString() {
        return industryName;
    }

    @Override
    public String getKeyValue() {
        // industryCode must be set; a null code throws NullPointerException.
        return industryCode.toString();
    }
}
