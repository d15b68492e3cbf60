/*
 * Loads the application user whose code was set, then chains a load of the matching employee. The
 * single instance is created on the first getInstance call, and setUserCode must run before a load
 * so the filter has a value. When the user load reports success to this object, the first user's
 * internal key becomes the employee's application user id, and the employee is fetched with this
 * object as listener.
 */
package b1.mobile.mbo.login;

import b1.mobile.dao.DataAccessObject;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.user.Employee;
import b1.mobile.mbo.user.User;
import app.DataAccessListener;
import app.DataService;
import model.BusinessObject;

public class LoginUser extends
		BaseBusinessObjectList<User> implements DataAccessListener
{
	private static LoginUser mInstance; 
	
	public static LoginUser getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new LoginUser();
		}
		return mInstance;
	}
	
	private String userCode;
	private Employee employee = new Employee();

	public Employee getEmployee() {
		return employee;
	}
	@Override
	public String getFilterCause() {
		// For example, code "manager" gives "UserCode eq 'manager'"; an unset code prints as
		// "null".
		String cause = String.format("UserCode eq '%s'", userCode);
		return cause;
	}
	@Override
	public Class<? extends DataService> getReadDataAccessClass() {
		return DataAccessObject.class;
	}
	
	public String getUserId()
	{
		// Falls back to the fixed string "-2147483648" when no user was loaded.
		return !isEmpty() ? get(0).InternalKey.toString() : "-2147483648";
	}

	public String getUserName(){
		return !isEmpty() ? get(0).UserName : "";
	}
	
	/**
	 * Failures are ignored, so the employee is then not loaded.
	 */
	@Override
	public void onDataAccessFailed(BusinessObject source, Throwable e) {
	}

	@Override
	public void onDataAccessSuccess(BusinessObject source) 
	{
		// The employee load reports back here as well; its source is the employee, so it is
		// ignored and no further load starts.
		if (source == this)
		{
			if (!isEmpty())
			{
				employee.ApplicationUserID = mCollection.get(0).InternalKey.toString();
				employee.get(this);
			}
		}
	}

	@Override
	public void onPostDataAccess() {

	}
	@Override
	public void onPostDataAccess(BusinessObject source) {
		
	}

	@Override
	public void onPreDataAccess() {
		
	}
	@Override
	public void onPreDataAccess(BusinessObject source) {
		
	}

	public void setUserCode(String UserCode) {
		this.userCode = UserCode;
	}
	
	
}
