package b1.mobile.mbo.analytics;

import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.StringUtils;

import org.json.JSONArray;

/**
 * Final post up serialized parameters. #=> Member{name, type, value}
 */
public class SerializedCrystalReportParam extends BaseBusinessObject
{
    @BaseApi.ApiProperty("name")
    public String name;

    @BaseApi.ApiProperty("type")
    public String type;
    public JSONArray value = new JSONArray();

    public String mValueFrom;

    public String mValueTo;

    public  CrystalReportParam param;

    /**
     * Values are copied at construction, so later edits to the prompt are not reflected.
     * mValueFrom must be non-null for the split.
     */
    public SerializedCrystalReportParam(CrystalReportParam param)
    {
        this.name = param.mName;
        this.type = param.getTypeString();
        this.mValueFrom = param.mValueFrom;
        this.mValueTo = param.mValueTo;
        this.param = param;
        initValue(mValueFrom, mValueTo);
    }

    /**
     * Builds one nested array per comma piece; param stays null on this path.
     */
    public SerializedCrystalReportParam(String name, String type, String value)
    {
        this.name = name;
        this.type = type;
        this.mValueFrom = value;
        initValueFrom(mValueFrom);
    }

    /**
     * A discrete multi-value "A,B" gives [["A"],["B"]], and "A" with To "Z" gives [["A","Z"]].
     * Otherwise each piece goes into its own array, so "A,B" with no To gives
     * [["A"],["B"]]. An empty string still yields one empty value.
     */
    private void initValue(String mValueFrom, String mValueTo)
    {
        JSONArray jsonArray = new JSONArray();
        String[] value = mValueFrom.split(",");
        for (String valueFrom : value)
        {
            // discrete multi-value params get one nested array per value
            if (param.mValueRangeKind == CrystalReportParam.ValueRangeKind.Discrete && param.mAllowMultipleValue)
            {
                JSONArray nest = new JSONArray();
                nest.put(valueFrom);
                this.value.put(nest);
            }
            else
            {
                jsonArray = new JSONArray();
                jsonArray.put(valueFrom);
                if (!StringUtils.isNullOrEmpty(mValueTo))
                {
                    jsonArray.put(mValueTo);
                }
                this.value.put(jsonArray);
            }
        }
    }

    private void initValueFrom(String mValueFrom)
    {
        String[] value = mValueFrom.split(",");
        for (String valueFrom : value)
        {
            JSONArray nest = new JSONArray();
            nest.put(valueFrom);
            this.value.put(nest);
        }
    }
}
