/*
 * Holds the criteria for listing past service calls: an item code, internal and manufacturer
 * serial numbers, and one service call to leave out. getFilterCause turns the set criteria into an
 * API filter string using eq and ne. queryStatement turns the same criteria into a condition on
 * ServiceHistoryDao columns using = and !=. Both skip null or empty criteria, and both return an
 * empty string when no criterion is set.
 */
package b1.mobile.mbo.service;

import b1.mobile.dao.greendao.ServiceHistoryDao;
import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import app.mobile.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ServiceHistoryList extends BaseBusinessObjectList<ServiceHistory> {
    @BaseApi.ApiProperty("ItemCode")
    public String itemCode;

    @BaseApi.ApiProperty("InternalSerialNum")
    public String internalSerialNum;

    @BaseApi.ApiProperty("ManufacturerSerialNum")
    public String manufacturerSerialNum;

    /**
     * When set, the call with this ID is excluded rather than matched, in both filter forms.
     */
    @BaseApi.ApiProperty("ServiceCallID")
    public Long serviceCallID;
    public int flag = 0;
    @Override
    public void deserializeFromJSON(Object obj) throws JSONException {
        // Only delegates to the base class; this subclass adds no parsing of its own.
        super.deserializeFromJSON(obj);
    }

    @Override
    public String getFilterCause() {
        // Conditions are added in a fixed order (item code, internal serial, excluded call,
        // manufacturer serial) and passed to StringUtils.join with " and " between them. For
        // example, itemCode A'B with serviceCallID 7 gives the conditions ItemCode eq 'A''B' and
        // ServiceCallID ne 7.
        List<String> conditions = new ArrayList<>();
        StringBuffer filter = new StringBuffer();

        // quotes are doubled so values cannot break out of the string literal
        if(!StringUtils.isNullOrEmpty(itemCode)) {
            conditions.add(String.format("ItemCode eq '%s'", itemCode.replace("'", "''")));
        }
        if(!StringUtils.isNullOrEmpty(internalSerialNum)) {
            conditions.add(String.format("InternalSerialNum eq '%s'", internalSerialNum.replace("'", "''")));
        }
        if(serviceCallID != null && !StringUtils.isNullOrEmpty(serviceCallID.toString())) {
            conditions.add(StringUtils.format(
                    "ServiceCallID ne %d", serviceCallID));
        }
        if (!StringUtils.isNullOrEmpty(manufacturerSerialNum)) {
            conditions.add(String.format("ManufacturerSerialNum eq '%s'", manufacturerSerialNum.replace("'", "''")));
        }

        if(conditions.size() != 0) {
            filter.append(StringUtils.join(conditions.toArray(new String[conditions.size()]),
                    0, conditions.size(), " and "));
        }

        return filter.toString();
    }

    @Override
    public String queryStatement() {
        List<String> conditions = new ArrayList<>();
        StringBuffer filter = new StringBuffer();

        // quotes are doubled so values cannot break out of the string literal
        if (!StringUtils.isNullOrEmpty(itemCode)) {
            // Uses the same criteria as getFilterCause, but with database column names.
            // internalSerialNum maps to the serialNum column and manufacturerSerialNum to the
            // mfrSerialNum column.
            conditions.add(String.format("%s = '%s'", ServiceHistoryDao.Properties.itemCode.columnName, itemCode.replace("'", "''")));
        }
        if (!StringUtils.isNullOrEmpty(internalSerialNum)) {
            conditions.add(String.format("%s = '%s'", ServiceHistoryDao.Properties.serialNum.columnName, internalSerialNum.replace("'", "''")));
        }
        if(serviceCallID != null) {
            conditions.add(String.format("%s != %s", ServiceHistoryDao.Properties.serviceCallID.columnName, serviceCallID));
        }
        if (!StringUtils.isNullOrEmpty(manufacturerSerialNum)) {
            conditions.add(String.format("%s = '%s'", ServiceHistoryDao.Properties.mfrSerialNum.columnName, manufacturerSerialNum.replace("'", "''")));
        }

        if(conditions.size() != 0) {
            filter.append(StringUtils.join(conditions.toArray(new String[conditions.size()]),
                    0, conditions.size(), " and "));
        }
        return filter.toString();
    }

    /**
     * The body is empty, so saving the list object writes nothing to the database.
     */
    @Override
    public void save() {
    }
}
