package b1.mobile.dao.analytics;

import b1.mobile.dao.DataAccessObject;
import b1.mobile.mbo.analytics.SerializedCrystalReportParamList;
import app.mobile.util.Logger;

/**
 * Sends report parameters and takes the answer, the Base64 text of the PDF (or a link to it), as
 * the list's result instead of parsing it as JSON.
 */
public class SerializedCrystalReportParamListDAO extends DataAccessObject {

    @Override
    public void callSuccess(String aData) {
        // An answer that does not decode keeps its text as result, so requireDownload can still
        // see a link.
        try {
            ((SerializedCrystalReportParamList) mBusinessObject).setResult(aData);
        } catch (Exception e) {
            Logger.error(e, "report result is no Base64 data");
        }
        super.callSuccess(aData);
    }
}
