/*
 * A list of user-defined field definitions for one table, named by tableName, which drives both
 * the remote filter and the local query. Parsed JSON is cleaned by dropping image and link fields
 * and is then passed to UserFieldsHelper.fillObjectIndex. When a DAO and session are found, save
 * writes every definition and then all their allowed values, each as one transaction. The static
 * helpers copy such lists and assign them to a business object's public udfs field by reflection.
 */
package b1.mobile.mbo.udf;

import app.dao.session.DaoManager;
import app.dao.session.MobileDaoSession;

import b1.mobile.dao.greendao.UDFMetaDataDao;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import app.mobile.util.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.greenrobot.greendao.AbstractDao;
import org.json.JSONException;

import userfields.UserFieldsHelper;

public class UDFMetaDataList extends BaseBusinessObjectList<UDFMetaData> implements Cloneable {

	private String tableName;
	
	/**
	 * This is a shallow copy: the new list holds the same UDFMetaData objects, so a change to an
	 * item shows in both lists.
	 */
	public UDFMetaDataList copy() {
		UDFMetaDataList list = new UDFMetaDataList();
		list.mCollection = new ArrayList<UDFMetaData>();
		
		if(this.mCollection != null && !this.mCollection.isEmpty()){
			list.mCollection.addAll(mCollection);
		}
		list.setTableName(this.getTableName());
		return list;
	}
	
	/**
	 * Copies the given list by cloning each item.
	 */
	public static UDFMetaDataList copy(ArrayList<UDFMetaData> udfList) {
		UDFMetaDataList udfMetaDataList = new UDFMetaDataList();
		udfMetaDataList.mCollection = new ArrayList<UDFMetaData>();
		if (udfList != null && !udfList.isEmpty()) {
			try {
				// If a clone throws, the loop stops, the error is logged and the returned list
				// holds only the items cloned so far.
				for (int i = 0; i < udfList.size(); i++) {
					udfMetaDataList.mCollection.add((udfList.get(i).clone()));
				}
			} catch (CloneNotSupportedException e) {
				Logger.info(e.getMessage());
			}
		}
		return udfMetaDataList;
	}
	
	/**
	 * reset the udfList of a bo which is cloned.
	 * @param bo	a bo which is cloned from another bo.
	 */
	public static boolean setBackClonedUDFValue(BaseBusinessObject bo,UDFMetaDataList udfList){
		try {
			if (udfList == null) {
				// The field is looked up with getField, so it must be public, either declared or
				// inherited; a missing or inaccessible field is logged and the method returns
				// false.
				Field field = bo.getClass().getField("udfs");
				field.set(bo, new ArrayList<UDFMetaData>());
				return true;
			}
			Field field = bo.getClass().getField("udfs");
			field.set(bo, getUDFList(udfList));
			return true;
		} catch (IllegalAccessException e) {
			Logger.error(e, e.getMessage());
		} catch (NoSuchFieldException e) {
			Logger.error(e, e.getMessage());
		}
		return false;
	}

	public static boolean setBackUDFValue(BaseBusinessObject bo,
			UDFMetaDataList udfList) {
		try {
			Field field = bo.getClass().getField("udfs");
			// The object receives the list's own backing ArrayList, not a copy, so a later change
			// through either one shows in both.
			field.set(bo, getUDFList(udfList));
			return true;
		} catch (IllegalAccessException e) {
			Logger.error(e, e.getMessage());
		} catch (NoSuchFieldException e) {
			Logger.error(e, e.getMessage());
		}
		return false;
	}
	
	static ArrayList<UDFMetaData> getUDFList(
			UDFMetaDataList udfList) {
		return udfList == null ? new ArrayList<UDFMetaData>() : udfList.mCollection;
	}
	
    @Override
    public void deserializeFromJSON(Object json) throws JSONException {
        super.deserializeFromJSON(json);

        //过滤掉image和link类型的UDF
        filterUDF();
        UserFieldsHelper.fillObjectIndex(this.mCollection,this);
    }
    
    protected void filterUDF(){
    	// Walking from the last index down lets remove(i) run without shifting entries not yet
    	// visited; with three items, removing index 2 leaves indexes 0 and 1 in place.
    	for (int i = mCollection.size() - 1; i >= 0; i--)
    	{
    		UDFMetaData udf = mCollection.get(i);
    		if (udf.isImage() || udf.isLink())
    		{
    			mCollection.remove(i);
    		}
    		
    	}
    }

	@Override
	public String getFilterCause() {
		// With tableName X this gives TableName eq 'X'; tableName must be set first, or the text
		// reads null.
		return String.format("TableName eq '%s'", getTableName());
	}

	@Override
	public String getTableName() {
		return tableName;
	}

	@Override
	public String queryStatement() {
		// The object index from UserFieldsHelper is placed unquoted after the column name and an
		// equals sign, so a returned 5 gives column = 5.
		return String.format("%s = %s", UDFMetaDataDao.Properties.objectIndex.columnName, UserFieldsHelper.getObjectIndex(getTableName()));
	}
	
	@Override
	public void save(){
		super.save();
		AbstractDao dao = DaoManager.getInstance().getDao(this);
		if (dao != null) {
			MobileDaoSession daoSession = (MobileDaoSession) dao.getSession();
			if (daoSession != null)
				daoSession.getUDFMetaDataDao().insertOrReplaceInTx(mCollection);
		}
		
		// Save the valid values of all UDFs in one batch
		ArrayList<ValidValuesMD> arrayList = new ArrayList<ValidValuesMD>();
		// Every item's validValuesMD must be non-null, since addAll of null throws
		// NullPointerException; the values are gathered even when no DAO was found.
		for (UDFMetaData c : mCollection) {
			arrayList.addAll(c.validValuesMD);
		}
		if (dao != null) {
			MobileDaoSession daoSession = (MobileDaoSession) dao.getSession();
			if (daoSession != null)
				daoSession.getValidValuesMDDao().insertOrReplaceInTx(arrayList);
		}
	}
		
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
}
