package b1.mobile.mbo.salesdocument.order;

import app.dao.session.MobileDaoSession;

import b1.mobile.dao.greendao.SalesOrderDao;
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
 * Sales order (object type "17"). Stored locally by SalesOrderDao under docEntry, with its lines
 * in SalesOrderLineDao and its business partner in BusinessPartnerDao under bpId; the lines,
 * partner and user fields of a stored order are read on first access.
 */
public class SalesOrder extends BaseOtherDocument {

    public static final String TABLE_NAME = "ORDR";

    public static final String OBJECT_TYPE = "17";

    @BaseApi.ApiProperty("UserDefinedFields")
    public List<UserFieldsMD> udfs;

    @BaseApi.ApiProperty(value = "UpdateDate", readOnly = true)
    public String updateDate;

    @BaseApi.ApiProperty(value = "UpdateTime", readOnly = true)
    public String updateTime;

    public long bpId;

    private transient MobileDaoSession daoSession;

    @Override
    public String getDocumentType() {
        return OBJECT_TYPE;
    }

    @Override
    public DocumentLine newDocumentLine() {
        return new SalesOrderLine();
    }

    @Override
    public BaseSalesDocument createDocument() {
        return new SalesOrder();
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUpdateTime() {
        return updateTime;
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
        // lines caches the list until it is reset to null; a new order (no docEntry yet) starts
        // with an empty list
        if (lines == null) {
            if (documentLines == null && daoSession != null && docEntry != null) {
                documentLines = new ArrayList<DocumentLine>(daoSession.getSalesOrderLineDao()._querySalesOrder_DocumentLines(docEntry));
            } else if (documentLines == null && docEntry == null) {
                documentLines = new ArrayList<DocumentLine>();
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
     * Orders read as part of a list get their lines here; a single order also gets them in
     * deserializeFromString.
     */
    @Override
    public void deserializeFromJSON(Object json) throws JSONException {
        super.deserializeFromJSON(json);
        // a write's answer comes as text
        JSONObject object = json instanceof JSONObject ? (JSONObject) json : new JSONObject(json.toString());
        JSONArray linesJson = object.optJSONArray("DocumentLines");
        if (linesJson != null) {
            List<DocumentLine> lines = new ArrayList<DocumentLine>();
            for (int i = 0; i < linesJson.length(); i++) {
                SalesOrderLine line = new SalesOrderLine();
                line.deserializeFromJSON(linesJson.getJSONObject(i));
                lines.add(line);
            }
            documentLines = lines;
            populateVariables();
        }
    }

    public void init() {
        UserFieldsHelper.initUserFields(udfs, this);
    }

    /**
     * The partner is saved first so bpId holds its row id, and every line is stamped with this
     * docEntry; the order row is written last.
     */
    @Override
    public void save() {
        if (bp != null) {
            bp.save();
            bpId = bp.id;
        }
        if (documentLines != null) {
            for (DocumentLine line : documentLines) {
                ((SalesOrderLine) line).docEntry = docEntry;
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
        return String.format("%s = %s", SalesOrderDao.Properties.DocEntry.columnName, docEntry);
    }

    /** Used to resolve relations */
    public void __setDaoSession(MobileDaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
