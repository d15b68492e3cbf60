/*
 * Single recipient entry of an ActivityRecipient group, carrying the recipient type, recipient
 * code and user code and name from the API. The owning group deep-copies these entries through
 * copyFrom, saves each one in its own save and sorts them by getRecipientUserDisplay.
 */
package b1.mobile.mbo.activity;

import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.StringUtils;

public class ActivityRecipientLine extends BaseBusinessObject {

    public static final String RECIPIENT_TYPE = "rtUser";

    /**
     * Local key without an ApiProperty tag; copyFrom does not copy it.
     */
    public Long                id;

    @BaseApi.ApiProperty(value = "Code")
    public Long                code;

    @BaseApi.ApiProperty(value = "LineNumber")
    public Long                lineNumber;

    @BaseApi.ApiProperty(value = "RecipientType")
    public String              recipientType;

    @BaseApi.ApiProperty(value = "RecipientCode")
    public String              recipientCode;

    @BaseApi.ApiProperty(value = "RecipientUserCode")
    public String              recipientUserCode;

    @BaseApi.ApiProperty(value = "RecipientUserName")
    public String              recipientUserName;

    public ActivityRecipientLine() {
    }

    /**
     * Full constructor that sets every field, including the local id.
     */
    public ActivityRecipientLine(Long id, Long code, Long lineNumber,
            String recipientType, String recipientCode,
            String recipientUserCode, String recipientUserName) {
        this.id = id;
        this.code = code;
        this.lineNumber = lineNumber;
        this.recipientType = recipientType;
        this.recipientCode = recipientCode;
        this.recipientUserCode = recipientUserCode;
        this.recipientUserName = recipientUserName;
    }

    @Override
    public void copyFrom(BaseBusinessObject object) {
        // Copies every API field except id, so the copy keeps its own local key. Copying onto
        // itself, or from another type, changes nothing.
        if (object instanceof ActivityRecipientLine) {
            if (object == this) {
                // do nothing
            } else {
                super.copyFrom(object);

                ActivityRecipientLine other = (ActivityRecipientLine) object;
                this.code = other.code;
                this.lineNumber = other.lineNumber;
                this.recipientType = other.recipientType;
                this.recipientCode = other.recipientCode;
                this.recipientUserCode = other.recipientUserCode;
                this.recipientUserName = other.recipientUserName;
            }
        }
    }

    public Long getCode() {
        return code;
    }

    public Long getId() {
        return id;
    }

    public Long getLineNumber() {
        return lineNumber;
    }

    public String getRecipientCode() {
        return recipientCode;
    }

    public String getRecipientType() {
        return recipientType;
    }

    public String getRecipientUserCode() {
        return recipientUserCode;
    }

    public String getRecipientUserDisplay() {
        // Falls back to the user code when StringUtils.isBlank holds for the name; for example, a
        // null name with code "U1" gives "U1".
        if (!StringUtils.isBlank(recipientUserName)) {
            return recipientUserName;
        } else {
            return recipientUserCode;
        }
    }

    public String getRecipientUserName() {
        return recipientUserName;
    }

    @Override
    public void save() {
        super.save();
    }

    public void setCode(Long code) {
        this.code = code;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLineNumber(Long lineNumber) {
        this.lineNumber = lineNumber;
    }

    public void setRecipientCode(String recipientCode) {
        this.recipientCode = recipientCode;
    }

    public void setRecipientType(String recipientType) {
        this.recipientType = recipientType;
    }

    public void setRecipientUserCode(String recipientUserCode) {
        this.recipientUserCode = recipientUserCode;

    }

    public void setRecipientUserName(String recipientUserName) {
        this.recipientUserName = recipientUserName;
    }
}
