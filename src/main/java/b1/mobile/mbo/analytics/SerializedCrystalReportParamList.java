/*
 * Carries the serialized prompts for a report code to the request and holds the returned PDF.
 * serializeBody puts each prompt's nested value array into the matching JSON object of the
 * outgoing body. setResult stores the response text and its Base64-decoded bytes, which
 * isReadyToOpen checks before saveAndOpen writes them to a temporary PDF and opens it.
 */
package b1.mobile.mbo.analytics;

import android.util.Base64;

import app.DataService;
import b1.mobile.dao.analytics.SerializedCrystalReportParamListDAO;
import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.FileUtils;
import app.mobile.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Returned data object, PDF
 */
public class SerializedCrystalReportParamList extends BaseBusinessObject
{
    static final String HELP_DOC_NAME = "B1_MobileApp_Guide.pdf";

    public String code;

    /**
     * Decoded PDF bytes; set only by setResult.
     */
    public byte[] rawData;

    @BaseApi.ApiProperty("values")
    public ArrayList<SerializedCrystalReportParam> mCollection = new ArrayList<SerializedCrystalReportParam>();

    String result;

    /**
     * Attaches the JSONArray of the prompt at the same position, so the body must list the prompts
     * in mCollection order.
     */
    private void setValue(JSONObject json, int index)
    {
        try
        {
            json.put("value", mCollection.get(index).value);
        }
        catch (JSONException e)
        {
            Logger.error(e, e.getMessage());
        }
    }

    @Override
    public String getAdditonCondition()
    {
        return "DocCode=" + code;
    }

    @Override
    public Class<? extends DataService> getReadDataAccessClass()
    {
        return SerializedCrystalReportParamListDAO.class;
    }

    public String getResult()
    {
        return result;
    }

    @Override
    public boolean isCRObject()
    {
        return true;
    }

    public boolean isReadyToOpen()
    {
        return rawData != null && rawData.length > 0;
    }

    /**
     * Checks whether the PDF has to be downloaded separately, i.e. the result holds a URL and no binary data is present.
     */
    public boolean requireDownload()
    {
        return result != null && result.startsWith("http") && rawData == null;
    }

    public void saveAndOpen()
    {
        saveAndOpen("pdf");

    }

    public void saveAndOpen(String filename)
    {
        // Passes rawData through unchanged; callers check isReadyToOpen first so there are bytes
        // to write.
        FileUtils.saveToTempAndOpen(rawData,filename,"pdf");
    }

    /**
     * Parses the body as a JSON array and fills each object's "value" from the prompt at that
     * position. The array must not have more entries than mCollection, since get(index) throws on
     * an index out of range.
     */
    public String serializeBody(String json)
    {
        JSONArray jsonArray = null;
        try
        {
            jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++)
            {
                JSONObject item = jsonArray.getJSONObject(i);
                setValue(item, i);
            }
        }
        catch (JSONException e)
        {
            Logger.error(e, e.getMessage());
        }
        return jsonArray.toString();
    }

    public void setResult(String result) throws Exception
    {
        this.result = result;
        // The result must be Base64 text; Android's Base64.decode throws IllegalArgumentException
        // on bad input, after result has already been stored.
        this.rawData = Base64.decode(result, Base64.DEFAULT);
    }
}
