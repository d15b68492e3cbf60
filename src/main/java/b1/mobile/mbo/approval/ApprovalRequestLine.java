/*
 * Holds one approver's entry in an approval request: user, status, remarks, and update and
 * creation stamps, all kept as strings. code has no ApiProperty mapping; ApprovalRequest.save sets
 * it to the parent request's code before the line is saved. The static comparator puts lines in
 * order newest update first, and ApprovalRequest applies it after JSON deserialization.
 */
package b1.mobile.mbo.approval;

import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.StringUtils;
import app.mobile.util.DateUtils;

import java.util.Comparator;
import java.util.Date;

public class ApprovalRequestLine extends BaseBusinessObject {

    public ApprovalRequestLine() {
    }

    public ApprovalRequestLine(Long code, String userName, String userCode, String userId, String status, String remarks, String updateDate, String updateTime, String creationDate, String creationTime) {
        this.code = code;
        this.userName = userName;
        this.userCode = userCode;
        this.userId = userId;
        this.status = status;
        this.remarks = remarks;
        this.updateDate = updateDate;
        this.updateTime = updateTime;
        this.creationDate = creationDate;
        this.creationTime = creationTime;
    }

    /**
     * The parent request's key, which ApprovalRequest.getApprovalRequestLines uses to find this
     * line.
     */
    public Long code;

    @BaseApi.ApiProperty("UserName")
    public String userName;

    @BaseApi.ApiProperty("UserCode")
    public String userCode;

    @BaseApi.ApiProperty("UserID")
    public String userId;

    @BaseApi.ApiProperty("Status")
    public String status;

    @BaseApi.ApiProperty("Remarks")
    public String remarks;

    @BaseApi.ApiProperty("UpdateDate")
    public String updateDate;

    @BaseApi.ApiProperty("UpdateTime")
    public String updateTime;

    @BaseApi.ApiProperty("CreationDate")
    public String creationDate;

    @BaseApi.ApiProperty("CreationTime")
    public String creationTime;

    /**
     * Reverses compareTo, so sorting puts the latest updateDate first, the later updateTime first
     * within the same date, and lines with no update date last. For example, a line updated on a
     * later date comes before one updated earlier, whatever their times.
     */
    public static Comparator<ApprovalRequestLine> ApprovalRequestLineComparator = new Comparator<ApprovalRequestLine>() {
        @Override
        public int compare(ApprovalRequestLine entry1, ApprovalRequestLine entry2) {
            return entry2.compareTo(entry1);
        }
    };

    /**
     * Compares updateDate and looks at updateTime only when the parsed dates are equal; the
     * creation stamps play no part. A missing or empty value ranks below a present one, and two
     * missing values tie.
     */
    private int compareTo(ApprovalRequestLine entry) {
        if (!StringUtils.isNullOrEmpty(updateDate) && !StringUtils.isNullOrEmpty(entry.updateDate)) {
            Date updateDateRequest = DateUtils.parseDate(DateUtils.DATE_FORMAT, updateDate);
            Date updateDateComperator = DateUtils.parseDate(DateUtils.DATE_FORMAT, entry.updateDate);
            int code = updateDateRequest.compareTo(updateDateComperator);
            if (code == 0) {
                if (!StringUtils.isNullOrEmpty(updateTime) && !StringUtils.isNullOrEmpty(entry.updateTime)) {
                    Date creationTime = DateUtils.parseDate(DateUtils.TIME_FORMAT, updateTime);
                    Date creationTimeComperator = DateUtils.parseDate(DateUtils.TIME_FORMAT, entry.updateTime);
                    // The dates are equal at this point, so the parsed update times decide the
                    // order.
                    return creationTime.compareTo(creationTimeComperator);
                } else if (!StringUtils.isNullOrEmpty(updateTime) && StringUtils.isNullOrEmpty(entry.updateTime)) {
                    return 1;
                } else if (StringUtils.isNullOrEmpty(updateTime) && !StringUtils.isNullOrEmpty(entry.updateTime)) {
                    return -1;
                } else {
                    return 0;
                }
            } else {
                return code;
            }
        } else if (!StringUtils.isNullOrEmpty(updateDate) && StringUtils.isNullOrEmpty(entry.updateDate)) {
            return 1;
        } else if (StringUtils.isNullOrEmpty(updateDate) && !StringUtils.isNullOrEmpty(entry.updateDate)) {
            return -1;
        } else {
            return 0;
        }
    }

    public Long getCode() {
        return code;
    }

    public void setCode(Long code) {
        this.code = code;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }
}
