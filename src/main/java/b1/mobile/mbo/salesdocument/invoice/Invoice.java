/*
 * Moves an A/R invoice between the server's JSON, the local store and the document screens.
 * Reading JSON fills the header through the base class, then rebuilds documentLines as InvoiceLine
 * objects. Saving writes the partner, the lines and the user fields, and only then the header row.
 * Lazy reads from storage need the session set by __setDaoSession; without it, an invoice made
 * from JSON keeps only what the JSON held.
 */
package b1.mobile.mbo.salesdocument.invoice;

import app.dao.session.MobileDaoSession;

import b1.mobile.dao.greendao.InvoiceDao;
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
 * A/R invoice (object type "13"). Stored locally by InvoiceDao under docEntry, with its lines in
 * InvoiceLineDao and its business partner in BusinessPartnerDao under bpId; the lines, partner and
 * user fields of a stored invoice are read on first access.
 */
public class Invoice extends BaseOtherDocument {

    public static final String TABLE_NAME = "OINV";

    public static final String OBJECT_TYPE = "13";

    @BaseApi.ApiProperty("UserDefinedFields")
    public List<UserFieldsMD> udfs;

    /**
     * Row id of the partner in BusinessPartnerDao. 0 stands for no partner, and getBusinessPartner
     * skips the load then.
     */
    public long bpId;

    /**
     * Given by __setDaoSession. While it is null, the lazy getters never query storage. It is
     * transient, so Java serialization drops it.
     */
    private transient MobileDaoSession daoSession;

    @Override
    public String getDocumentType() {
        return OBJECT_TYPE;
    }

    @Override
    public DocumentLine newDocumentLine() {
        return new InvoiceLine();
    }

    @Override
    public BaseSalesDocument createDocument() {
        return new Invoice();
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
        // Queries only while documentLines is null. Once filled, later calls return the same list,
        // wrapped in a new ArrayList owned by this invoice.
        if (documentLines == null && daoSession != null && docEntry != null) {
            documentLines = new ArrayList<DocumentLine>(daoSession.getInvoiceLineDao()._queryDocumentLines(docEntry));
        }
        return documentLines;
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
     * Reads the lines as InvoiceLine objects.
     */
    @Override
    public void deserializeFromString(String data) throws JSONException {
        deserializeFromJSON(new JSONObject(data));
    }

    @Override
    public void deserializeFromJSON(Object json) throws JSONException {
        super.deserializeFromJSON(json);
        // The cast requires json to be a JSONObject. A missing "DocumentLines" key leaves
        // documentLines as they were and skips populateVariables. An empty array sets an empty
        // list.
        JSONArray linesJson = ((JSONObject) json).optJSONArray("DocumentLines");
        if (linesJson != null) {
            List<DocumentLine> lines = new ArrayList<DocumentLine>();
            for (int i = 0; i < linesJson.length(); i++) {
                InvoiceLine line = new InvoiceLine();
                line.deserializeFromJSON(linesJson.getJSONObject(i));
                lines.add(line);
            }
            documentLines = lines;
            populateVariables();
        }
    }

    /**
     * The partner is saved first so bpId holds its row id, and every line is stamped with this
     * docEntry; the invoice row is written last.
     */
    @Override
    public void save() {
        if (bp != null) {
            bp.save();
            bpId = bp.id;
        }
        if (documentLines != null) {
            // Each line must be an InvoiceLine, since it is cast to set docEntry; any other line
            // type throws ClassCastException.
            for (DocumentLine line : documentLines) {
                ((InvoiceLine) line).docEntry = docEntry;
                line.save();
            }
        }
        if (udfs != null) {
            saveUDF(udfs, docEntry);
        }
        // The header row comes last, after the partner, lines and user fields are stored.
        super.save();
    }

    @Override
    public String queryStatement() {
        // For docEntry 7 this yields "<DocEntry column> = 7", with the number unquoted.
        return String.format("%s = %s", InvoiceDao.Properties.DocEntry.columnName, docEntry);
    }

    /** Used to resolve relations */
    public void __setDaoSession(MobileDaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
