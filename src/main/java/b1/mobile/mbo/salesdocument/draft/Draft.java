package b1.mobile.mbo.salesdocument.draft;

import app.dao.session.MobileDaoSession;

import b1.mobile.dao.greendao.DraftDao;
import b1.mobile.mbo.approval.ApprovalRequest;
import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.salesdocument.BaseOtherDocument;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.DocumentLine;
import b1.mobile.mbo.udf.UserFieldsMD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import userfields.UserFieldsHelper;

/**
 * Draft (object type "112") of a sales order or quotation. Stored locally by DraftDao under
 * docEntry, with its lines in DraftLineDao and its business partner in BusinessPartnerDao under
 * bpId; the lines, partner and user fields of a stored draft are read on first access.
 */
public class Draft extends BaseOtherDocument {

    public static final String TABLE_NAME = "ODRF";

    public static final String OBJECT_TYPE = "112";

    @BaseApi.ApiProperty("UserDefinedFields")
    public List<UserFieldsMD> udfs;

    public long bpId;

    /**
     * The approval requests of the draft with their approver lines, as the server returns them.
     */
    @BaseApi.ApiProperty(value = "ApprovalRequests", readOnly = true)
    public List<ApprovalRequest> draft_approvalRequests;

    /**
     * True for the draft of a quotation, false for the draft of an order; set by the screen that
     * opens the draft.
     */
    public boolean isQuotaionDraft;

    private transient MobileDaoSession daoSession;

    @Override
    public String getDocumentType() {
        return OBJECT_TYPE;
    }

    @Override
    public DocumentLine newDocumentLine() {
        return new DraftLine();
    }

    @Override
    public BaseSalesDocument createDocument() {
        return new Draft();
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public long getBpId() {
        return bpId;
    }

    @Override
    public void setBpId(long bpId) {
        this.bpId = bpId;
    }

    @Override
    public BusinessPartner getBusinessPartner() {
        if (bp == null && daoSession != null && bpId != 0) {
            bp = daoSession.getBusinessPartnerDao().load(bpId);
        }
        return bp;
    }

    @Override
    public List<DocumentLine> getDocumentLineList() {
        // lines caches the list until it is reset to null
        if (lines == null) {
            if (documentLines == null && daoSession != null && docEntry != null) {
                documentLines = new ArrayList<DocumentLine>(daoSession.getDraftLineDao()._queryDocumentLines(docEntry));
            }
            lines = documentLines;
        }
        return lines;
    }

    @Override
    public List<UserFieldsMD> getUserFieldsMD() {
        if (udfs == null && daoSession != null && docEntry != null) {
            udfs = UserFieldsHelper.loadUserFields(daoSession.getUserFieldsMDDao(), docEntry, this);
        }
        return udfs;
    }

    @Override
    public void setUserFieldsMD(List<UserFieldsMD> udfs) {
        this.udfs = udfs;
    }

    /**
     * Reads the lines as DraftLine objects.
     */
    @Override
    public void deserializeFromString(String data) throws JSONException {
        deserializeFromJSON(new JSONObject(data));
    }

    @Override
    public void deserializeFromJSON(Object json) throws JSONException {
        super.deserializeFromJSON(json);
        // a write's answer comes as text
        JSONObject object = json instanceof JSONObject ? (JSONObject) json : new JSONObject(json.toString());
        JSONArray linesJson = object.optJSONArray("DocumentLines");
        if (linesJson != null) {
            List<DocumentLine> lines = new ArrayList<DocumentLine>();
            for (int i = 0; i < linesJson.length(); i++) {
                DraftLine line = new DraftLine();
                line.deserializeFromJSON(linesJson.getJSONObject(i));
                lines.add(line);
            }
            documentLines = lines;
            populateVariables();
        }
    }

    /**
     * The partner is saved first so bpId holds its row id, and every line is stamped with this
     * docEntry; the draft row is written last.
     */
    @Override
    public void save() {
        if (bp != null) {
            bp.save();
            bpId = bp.id;
        }
        if (documentLines != null) {
            for (DocumentLine line : documentLines) {
                ((DraftLine) line).docEntry = docEntry;
                line.save();
            }
        }
        if (udfs != null) {
            saveUDF(udfs, docEntry);
        }
        super.save();
    }

    @Override
    public String queryStatement() {
        return String.format("%s = %s", DraftDao.Properties.DocEntry.columnName, docEntry);
    }

    /** Used to resolve relations */
    public void __setDaoSession(MobileDaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
