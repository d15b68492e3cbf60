/*
 * Application user record keyed by InternalKey, with code and name mapped from the API. copyFrom,
 * the key methods and queryStatement let the DAO layer match and update stored users.
 */
package b1.mobile.mbo.user;

import b1.mobile.dao.greendao.UserDao;
import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

public class User extends BaseBusinessObject {
    @BaseApi.ApiProperty("InternalKey")
    public Long InternalKey;

    @BaseApi.ApiProperty("UserCode")
    public String UserCode;

    @BaseApi.ApiProperty("UserName")
    public String UserName;

    public User(Long InternalKey, String UserName, String UserCode) {
        this.InternalKey = InternalKey;
        this.UserName = UserName;
        this.UserCode = UserCode;
    }

    public User() {
    }

    @Override
    public void copyFrom(BaseBusinessObject object) {
        super.copyFrom(object);
        // Fields are copied only from another User; other types get just the base class copy.
        if (object instanceof User) {
            User other = (User) object;
            UserCode = other.UserCode;
            UserName = other.UserName;
            InternalKey = other.InternalKey;
        }
    }

    public Long getInternalKey() {
        return InternalKey;
    }

    public void setInternalKey(Long internalKey) {
        InternalKey = internalKey;
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    @Override
    public String getKeyValue() {
        // String concatenation turns a null key into the text null rather than throwing.
        return "" + InternalKey;

    }

    @Override
    public String queryStatement() {
        // For InternalKey 5 this gives the internalKey column name followed by = '5'.
        return String.format("%s = '%s'", UserDao.Properties.internalKey.columnName, InternalKey);
    }

    @Override
    public String toString() {
        // A null name shows as an empty string rather than null.
        return String.format("%s", UserName == null ? "" : UserName);
    }
}
