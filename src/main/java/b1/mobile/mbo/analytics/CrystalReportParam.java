/*
 * Holds one report prompt: raw API fields (type, range kind, optional flag, initial and default
 * values) plus the values the user picks. The owning report calls setType, setValueRangeKind,
 * setOptional, setInitialValue and setValidValues to turn the raw fields into the typed fields.
 * Pickers then deliver items, business partners or value lists through onDataChanged, which writes
 * mValueFrom, mValueTo or mValueList and tells the registered listener. isRequiredMeet checks the
 * picked values before submission, and prepareSerializedParam wraps the parameter for the request
 * body.
 */
package b1.mobile.mbo.analytics;

import androidx.fragment.app.Fragment;

import app.DataService;
import core.mobile.android.IDataChangeListener;
import b1.mobile.android.fragment.businesspartner.BPListFragmentChoiceMode;
import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.inventory.Inventory;
import app.mobile.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CrystalReportParam extends BaseBusinessObject implements IDataChangeListener
{
    //value type
    public enum ValueType
    {
        StringType,
        DoubleType,
        DECIMAL,
        BooleanType,
        DateType,
        TimeType,
    }

    // value range kind
    public enum ValueRangeKind
    {
        Discrete,
        Range
    }

    public static final String TAG = "Report Param";
    public static final String VALUE_FROM = "Value From";
    public static final String VALUE_TO = "Value To";

    @BaseApi.ApiProperty("allowCustomCurrentValues")
    public boolean mAllowCustomCurrentValues;

    @BaseApi.ApiProperty("allowMultiValue")
    public boolean mAllowMultipleValue;

    @BaseApi.ApiProperty("defaultValues")
    public ArrayList<String> defaultValues;

    @BaseApi.ApiProperty("initialValues")
    public ArrayList<String> initialValues;

    @BaseApi.ApiProperty("isOptionalPrompt")
    public boolean isOptionalPrompt;

    @BaseApi.ApiProperty("description")
    public String mDescription;

    @BaseApi.ApiProperty("name")
    public String mName;

    @BaseApi.ApiProperty("type")
    public String type;

    @BaseApi.ApiProperty("valueRangeKind")
    public String valueRangeKind;

    @BaseApi.ApiProperty("values")
    public ArrayList<String> mValidValues = new ArrayList<String>();

    public boolean mIsHidden;

    public boolean mIsRequired;
    public ValueRangeKind mValueRangeKind;
    public ValueType mType;
    public String mValueFrom = "";
    public String mValueTo = "";
    public List<String> mValueList = new ArrayList<>(); // List of select items list

    /**
     * Receives a change notice after each pick; setListener must be called before any pick reaches
     * onDataChanged or notifyDataChange.
     */
    private IDataChangeListener listener;

    @Override
    public Class<? extends DataService> getReadDataAccessClass()
    {
        return null;
    }

    /**
     * Maps the typed value back to an XSD type name for the request. TimeType also becomes
     * "xsd:dateTime", and StringType falls through to "xsd:string".
     */
    protected String getTypeString()
    {
        switch (mType)
        {
            case DoubleType:
                return "xsd:double";
            case StringType:
                break;
            case DECIMAL:
                return "xsd:decimal";
            case BooleanType:
                return "xsd:bool";
            case DateType:
                return "xsd:dateTime";
            case TimeType:
                return "xsd:dateTime";
        }

        return "xsd:string";
    }

    /**
     * Hidden parameters always pass. Required parameters need both ends of a range, a non-empty
     * mValueList for multi-value, or mValueFrom otherwise. An optional single-value range fails
     * only when half filled: From "A" with To "" fails, while both empty passes.
     */
    public boolean isRequiredMeet()
    {
        if (mIsHidden)
        {
            return true;
        }

        if (mIsRequired)
        {
            if (mValueRangeKind == ValueRangeKind.Range)
            {
                return !(mValueFrom.isEmpty() || mValueTo.isEmpty());
            }
            else
            {
                if (mAllowMultipleValue)
                {
                    return mValueList.size() > 0;
                }
                else
                {
                    return !mValueFrom.isEmpty();
                }
            }
        }
        else
        {
            if (!mAllowMultipleValue && (mValueRangeKind == ValueRangeKind.Range && (!mValueFrom.isEmpty() || !mValueTo.isEmpty()) &&
                    (mValueFrom.isEmpty() || mValueTo.isEmpty())))
            {
                return false;
            }
            return true;
        }
    }

    public void notifyDataChange()
    {
        listener.onDataChanged(null, this);
    }

    /**
     * data is the picked object and sender the picker fragment, whose TAG argument tells which end of a
     * range to fill.
     */
    @Override
    public void onDataChanged(Object data, Object sender)
    {
        if (data instanceof Inventory)
        {
            if (sender instanceof Fragment)
            {
                Fragment f = (Fragment) sender;
                String tag = null;
                if (f.getArguments() != null)
                {
                    tag = f.getArguments().getString(TAG);
                }

                // A missing tag or a VALUE_FROM tag fills mValueFrom, and any other tag fills
                // mValueTo.
                if (tag != null && !tag.equals(VALUE_FROM))
                {
                    mValueTo = ((Inventory) data).getItemCode();
                }
                else
                {
                    mValueFrom = ((Inventory) data).getItemCode();
                }
            }
        }
        else if (data instanceof BusinessPartner)
        {
            // sender is cast without a check, so a business partner must come from
            // BPListFragmentChoiceMode. Only an explicit VALUE_TO tag fills mValueTo.
            BPListFragmentChoiceMode f = (BPListFragmentChoiceMode) sender;
            String tag = null;
            if(f.getActivity() != null && f.getArguments() != null){
                tag = f.getArguments().getString(TAG);
            }
            if (tag != null && tag.equals(VALUE_TO))
            {
                mValueTo = ((BusinessPartner) data).getCardCode();
            }
            else
            {
                mValueFrom = ((BusinessPartner) data).getCardCode();
            }
        }
        else if (data instanceof ArrayList<?>)
        {
            // Items replace the contents of mValueList and are joined into mValueFrom, so
            // ["A","B"] gives "A,B". An empty list leaves mValueFrom empty.
            mValueList.clear();
            StringBuilder sb = new StringBuilder();
            for (String item : (ArrayList<String>) data)
            {
                sb.append(item).append(",");
                mValueList.add(item);
                listener.onDataChanged(null, this);
            }
            if (sb.length() > 0)
            {
                sb.delete(sb.length() - 1, sb.length());
            }
            mValueFrom = sb.toString();
        }

        listener.onDataChanged(null, this);
    }

    public SerializedCrystalReportParam prepareSerializedParam()
    {
        // now only support single parameter

        SerializedCrystalReportParam param = null;

        if (mIsHidden)
        {
            param = new SerializedCrystalReportParam(this);
        }
        else if (mValueRangeKind == ValueRangeKind.Discrete)
        {
            if (mValueList.size() > 0)
            {
                for (String item : mValueList)
                {
                    param = new SerializedCrystalReportParam(this);
                }
            }
            else
            {
                param = new SerializedCrystalReportParam(this);
            }
        }
        else
        {
            param = new SerializedCrystalReportParam(this);
        }

        return param;
    }

    /**
     * Only fills an empty mValueFrom. Each initial value overwrites the previous one, so ["a","b"]
     * leaves "b". initialValues must not be null, or the loop throws.
     */
    public void setInitialValue()
    {
        if (StringUtils.isNullOrEmpty(mValueFrom))
        {
            for (Object o : initialValues)
            {
                mValueFrom = formatDateToString((String) o);
            }
        }
    }

    public void setListener(IDataChangeListener listener)
    {
        this.listener = listener;
    }

    protected void setOptional(boolean Optional)
    {
        mIsRequired = !Optional;
    }

    /**
     * Any type string not listed leaves mType as it was.
     */
    public void setType(String typeValue)
    {
        if (typeValue.equals("xsd:string"))
        {
            mType = ValueType.StringType;
        }
        else if (typeValue.equals("currency"))
        {
            mType = ValueType.DoubleType;
        }
        else if (typeValue.equals("xsd:boolean"))
        {
            mType = ValueType.BooleanType;
        }
        else if (typeValue.equals("xsd:date") || typeValue.equals("xsd:dateTime"))
        {
            mType = ValueType.DateType;
        }
        else if (typeValue.equals("xsd:time"))
        {
            mType = ValueType.TimeType;
        }
        else if (typeValue.equals("xsd:decimal"))
        {
            mType = ValueType.DECIMAL;
        }
        else
        {
            return;
        }
    }

    /**
     * Replaces mValidValues with the default values after date formatting; defaultValues must not
     * be null.
     */
    public void setValidValues()
    {
        ArrayList<String> values = new ArrayList<String>();
        for (String value : defaultValues)
        {
            value = formatDateToString(value);
            values.add(value);
        }
        mValidValues = values;
    }

    /**
     * Only the exact string "Range" gives Range; anything else, including other capitalisations,
     * gives Discrete.
     */
    protected void setValueRangeKind(String valueRangeKind)
    {
        if (valueRangeKind.equals("Range"))
        {
            mValueRangeKind = ValueRangeKind.Range;
        }
        else
        {
            mValueRangeKind = ValueRangeKind.Discrete;
        }
    }

    /**
     * Rewrites a value written as "X(a, b, c)" into "a-b-c": it takes the text between the first
     * "(" and the last ")", removes the spaces, and joins the first three comma parts with dashes.
     * Values without "(" are only trimmed. If a step throws, the exception is dropped and the text
     * reached so far is returned, so "X(a,b)" gives "a,b".
     */
    private String formatDateToString(String date){
        String string = date.trim();
        if(string.contains("(")){
            try{
                String[] dateParts;
                string = string.substring(string.indexOf("(") + 1, string.lastIndexOf(")"));
                string = string.replaceAll(" ", "");
                dateParts  = string.split(",");
                string = dateParts[0] + "-" + dateParts[1] + "-" + dateParts[2];
            }catch(Exception e){

            }

        }
        return string;

    }
}
