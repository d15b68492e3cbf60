/*
 * Report definition whose prompts are the paged collection of CrystalReportParam. getParamList
 * prepares those prompts from their raw API fields. prepareSerializedParam or prepareLayoutParam
 * packs them into an ExportPDFData keyed by docCode. Reads go over the network when the app is
 * online and not flagged to use SQLite, and to the local Greendao store otherwise.
 */
package b1.mobile.mbo.analytics;

import android.text.TextUtils;

import app.DataService;
import core.mobile.android.AppContext;
import b1.mobile.dao.DataAccessObject;
import b1.mobile.dao.GreendaoDataAccessObject;
import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BusinessObjectPagingList;

import java.util.ArrayList;

/**
 * Reporting List
 */
public class ReportingService extends BusinessObjectPagingList<CrystalReportParam>
{
    @BaseApi.ApiProperty("code")
    public String code;
    @BaseApi.ApiProperty("DocCode")
    public String docCode;
    @BaseApi.ApiProperty("name")
    public String name;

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


    public ReportingService copy()
    {
        ReportingService other = new ReportingService();
        other.code = this.code;
        // An empty docCode falls back to code, so a copy made from a listing entry can still be
        // looked up by getAdditonCondition.
        other.docCode = TextUtils.isEmpty(this.docCode) ? this.code : this.docCode;
        other.name= this.name;
        return other;
    }

    @Override
    public String getAdditonCondition()
    {
        return "DocCode=" + docCode;
    }

    public ArrayList<CrystalReportParam> getParamList()
    {
        // Prepares the prompts in place on every call; see CrystalReportParam.setInitialValue for
        // why user-entered values survive repeated calls.
        init(mCollection);
        return mCollection;
    }

    @Override
    public Class<? extends DataService> getReadDataAccessClass()
    {
        AppContext.getInstance();
        return (AppContext.getApplication().isOnline() && !isGetFromSQLite())
                ? DataAccessObject.class : GreendaoDataAccessObject.class;
    }

    public boolean hasParameters()
    {
        return mCollection.size() > 0;
    }

    @Override
    public boolean isCRObject()
    {
        return false;
    }

    @Override
    public boolean isReportObject()
    {
        return true;
    }

    public ExportPDFData prepareLayoutParam()
    {
        ExportPDFData serialized = new ExportPDFData();
        serialized.code = docCode;
        serialized.mCollection.clear();

        // Iterates this list itself, which holds the same prompts as mCollection, and keeps only
        // names containing dockey or objectid, ignoring case.
        for (CrystalReportParam param : this)
        {
            if (param.mName.toLowerCase().contains("dockey") || param.mName.toLowerCase().contains("objectid"))
            {
                serialized.mCollection.add(param.prepareSerializedParam());
            }
        }

        return serialized;
    }

    public ExportPDFData prepareSerializedParam()
    {
        ExportPDFData serialized = new ExportPDFData();
        // Uses the same fallback as copy: docCode, or code when docCode is empty.
        serialized.code = TextUtils.isEmpty(this.docCode)?this.code:this.docCode;
        serialized.mCollection.clear();

        for (CrystalReportParam param : this)
        {
            serialized.mCollection.add(param.prepareSerializedParam());
        }

        return serialized;
    }
}
