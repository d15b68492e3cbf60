/*
 * Holds a sales document sent for approval, together with its user-defined fields. It sets its
 * object type from getDocumentType when constructed. copyFromQuotation fills it from another sales
 * document and marks it as a copy, which isCopyFromDoc then reports.
 */
package b1.mobile.mbo.salesdocument;

import app.mobile.http.base.BaseApi;
import b1.service.mobile.android.R;
import b1.mobile.mbo.udf.UserFieldsMD;
import app.mobile.util.ResourceUtils;
import app.mobile.util.DateUtils;

import java.util.List;

public class ApprovalDocument extends BaseOtherDocument {

    @BaseApi.ApiProperty("UserDefinedFields")
    public List<UserFieldsMD> udfs;

    private boolean bCopyFrom = false;

    @Override
    public boolean isCopyFromDoc() {
        return bCopyFrom;
    }

    public ApprovalDocument() {
        // objType is filled from the document type as soon as the object exists.
        this.objType = getDocumentType();
    }

    @Override
    public List<UserFieldsMD> getUserFieldsMD() {
        return this.udfs;
    }

    @Override
    public void setUserFieldsMD(List<UserFieldsMD> udfs) {
        this.udfs = udfs;
    }

    public List<UserFieldsMD> getUdfs() {
        return this.udfs;
    }
    public void setUdfs(List<UserFieldsMD> udfs) {
        this.udfs = udfs;
    }

    public void copyFromQuotation(BaseSalesDocument document){
        // Base fields are copied first, so the dates, series, type and comment assigned below
        // overwrite the copied values.
        super.copyFromDocument(document);
        this.bCopyFrom = true;
        String date = DateUtils.getCurrentDate();
        this.docDate = date;
        this.docDueDate = date;
        this.taxDate = date;

        this.series = "";
        this.objType = "17";
        // For source document number 42 the comment is the localized based-on-quotation text, a
        // space, and 42.
        this.comments = ResourceUtils.getString(
                R.string.BASED_ON_QUOTATION) + " " + document.getDocNum();
    }
}
