/*
 * Represents one Crystal report: its code, description, result and the parameter list read from
 * the API into mParamList. getParamList prepares each parameter from its raw API fields before
 * handing the list out. prepareSerializedParam and prepareLayoutParam then turn those parameters
 * into a SerializedCrystalReportParamList tagged with the same code, either in full or limited to
 * the document key and object id parameters.
 */
package b1.mobile.mbo.analytics;

import app.DataService;
import b1.mobile.dao.analytics.CrystalReportDAO;
import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

import java.util.ArrayList;

/**
 * Business Object Class Crystal Report
 */
public class CrystalReport extends BaseBusinessObject
{
    @BaseApi.ApiProperty("code")
    public String code;

    @BaseApi.ApiProperty("description")
    String description;

    @BaseApi.ApiProperty("result")
    String result;

    @BaseApi.ApiProperty("name")
    public String name;

    private boolean bError; // indicates that an error occurred

    @BaseApi.ApiProperty("resultSet")
    public ArrayList<CrystalReportParam> mParamList = new ArrayList<CrystalReportParam>();

    /**
     * Converts each parameter's raw strings (type, range kind, optional flag, initial and default
     * values) into the typed fields that validation and serialization read. This runs on every
     * getParamList call, and setInitialValue only fills an empty mValueFrom, so repeated calls
     * keep values the user has already entered.
     */
    private void init(ArrayList<CrystalReportParam> paramList)
    {
        for (CrystalReportParam param : paramList)
        {
            param.setType(param.type);
            param.setValueRangeKind(param.valueRangeKind);
            param.setOptional(param.isOptionalPrompt);
            param.setInitialValue();
            param.setValidValues();
        }
    }

    /**
     * Copies only the four text fields, so the copy starts with an empty parameter list and bError
     * false.
     */
    public CrystalReport copy()
    {
        CrystalReport other = new CrystalReport();
        other.code = code;
        other.description = description;
        other.result = result;
        other.name = name;

        return other;
    }

    @Override
    public String getAdditonCondition()
    {
        // Builds the lookup condition from code, e.g. code "RDR2" gives "DocCode=RDR2".
        return "DocCode=" + code;
    }

    public String getName()
    {
        // Returns description, not the name field.
        return description;
    }

    public ArrayList<CrystalReportParam> getParamList()
    {
        init(mParamList);
        return mParamList;
    }

    @Override
    public Class<? extends DataService> getReadDataAccessClass()
    {
        return CrystalReportDAO.class;
    }

    public String getResult()
    {
        return result;
    }

    public boolean hasParameters()
    {
        return mParamList.size() > 0;
    }

    @Override
    public boolean isCRObject()
    {
        return true;
    }

    public boolean isError()
    {
        return bError;
    }

    public SerializedCrystalReportParamList prepareLayoutParam()
    {
        SerializedCrystalReportParamList serialized = new SerializedCrystalReportParamList();
        serialized.code = code;
        serialized.mCollection.clear();

        for (CrystalReportParam param : mParamList)
        {
            // The match ignores case and finds substrings, so a parameter named "DocKey@" or
            // "ObjectId@" is kept and every other parameter is dropped.
            if (param.mName.toLowerCase().contains("dockey") || param.mName.toLowerCase().contains("objectid"))
            {
                serialized.mCollection.add(param.prepareSerializedParam());
            }
        }

        return serialized;
    }

    public SerializedCrystalReportParamList prepareSerializedParam()
    {
        SerializedCrystalReportParamList serialized = new SerializedCrystalReportParamList();
        serialized.code = code;
        serialized.mCollection.clear();

        for (CrystalReportParam param : mParamList)
        {
            serialized.mCollection.add(param.prepareSerializedParam());
        }

        return serialized;
    }
}
