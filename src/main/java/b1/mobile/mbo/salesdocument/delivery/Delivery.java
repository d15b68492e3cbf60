/*
 * Moves a delivery between the server's JSON, the local store and the document screens. Reading
 * JSON fills the header through the base class, then rebuilds documentLines as DeliveryLine
 * objects. Saving goes the other way: it writes the partner, the lines and the user fields before
 * the header row. The lazy getters can read from storage only after __setDaoSession has given the
 * object a session, so a delivery built from JSON alone keeps just what the JSON supplied.
 */
package b1.mobile.mbo.salesdocument.delivery;

import app.dao.session.MobileDaoSession;

import b1.mobile.dao.greendao.DeliveryDao;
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
 * Delivery (object type "15"). Stored locally by DeliveryDao under docEntry, with its lines in
 * DeliveryLineDao and its business partner in BusinessPartnerDao under bpId; the lines, partner
 * and user fields of a stored delivery are read on first access.
 */
public class Delivery extends BaseOtherDocument {

    public static final String TABLE_NAME = "ODLN";

    public static final String OBJECT_TYPE = "15";

    @BaseApi.ApiProperty("UserDefinedFields")
    public List<UserFieldsMD> udfs;

    /**
     * Row id of the partner in BusinessPartnerDao. 0 means no partner, so getBusinessPartner does
     * not try a load.
     */
    public long bpId;

    /**
     * Set through __setDaoSession. Without it, the three lazy getters return the fields as they
     * stand. It is transient, so Java serialization leaves it out.
     */
    private transient MobileDaoSession daoSession;

    @Override
    public String getDocumentType() {
        return OBJECT_TYPE;
    }

    @Override
    public DocumentLine newDocumentLine() {
        return new DeliveryLine();
    }

    @Override
    public BaseSalesDocument createDocument() {
        return new Delivery();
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
        // Loads only once: after the first query documentLines is non-null, so later calls return
        // the same list. Copying the result into a new ArrayList gives the delivery a list of its
        // own.
        if (documentLines == null && daoSession != null && docEntry != null) {
            documentLines = new ArrayList<DocumentLine>(daoSession.getDeliveryLineDao()._queryDocumentLines(docEntry));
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
     * Reads the lines as DeliveryLine objects.
     */
    @Override
    public void deserializeFromString(String data) throws JSONException {
        deserializeFromJSON(new JSONObject(data));
    }

    @Override
    public void deserializeFromJSON(Object json) throws JSONException {
        super.deserializeFromJSON(json);
        // The cast requires json to be a JSONObject. optJSONArray gives null when "DocumentLines"
        // is absent, so the current documentLines stay and populateVariables is skipped. An empty
        // array replaces them with an empty list.
        JSONArray linesJson = ((JSONObject) json).optJSONArray("DocumentLines");
        if (linesJson != null) {
            List<DocumentLine> lines = new ArrayList<DocumentLine>();
            for (int i = 0; i < linesJson.length(); i++) {
                DeliveryLine line = new DeliveryLine();
                line.deserializeFromJSON(linesJson.getJSONObject(i));
                lines.add(line);
            }
            documentLines = lines;
            populateVariables();
        }
    }

    /**
     * The partner is saved first so bpId holds its row id, and every line is stamped with this
     * docEntry; the delivery row is written last.
     */
    @Override
    public void save() {
        if (bp != null) {
            bp.save();
            bpId = bp.id;
        }
        if (documentLines != null) {
            // Each line must be a DeliveryLine, because it is cast below to stamp docEntry; a line
            // of another type would throw ClassCastException.
            for (DocumentLine line : documentLines) {
                ((DeliveryLine) line).docEntry = docEntry;
                line.save();
            }
        }
        if (udfs != null) {
            saveUDF(udfs, docEntry);
        }
        // The header row is written after the partner, lines and user fields have been stored.
        super.save();
    }

    @Override
    public String queryStatement() {
        // For docEntry 42 this gives "<DocEntry column> = 42", with the value written unquoted.
        return String.format("%s = %s", DeliveryDao.Properties.DocEntry.columnName, docEntry);
    }

    /** Used to resolve relations */
    public void __setDaoSession(MobileDaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
