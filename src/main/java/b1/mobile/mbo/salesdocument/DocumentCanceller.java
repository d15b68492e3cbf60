/*
 * Base for objects that cancel a document: it has no read service, and cancelDocument goes through
 * the update service with a cancel condition.
 */
package b1.mobile.mbo.salesdocument;

import app.DataAccessListener;
import app.DataService;
import b1.mobile.dao.DataUpdateObject;
import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

public abstract class DocumentCanceller extends BaseBusinessObject {

    @BaseApi.ApiProperty("docEntry")
    public String docEntry;

    @Override
    public Class<? extends DataService> getReadDataAccessClass() {
        return null;
    }

    @Override
    public Class<? extends DataService> getUpdateDataAccessClass() {
        return DataUpdateObject.class;
    }

    @Override
    public String getAdditonCondition() {
        // For docEntry "42" this yields "$key=42&$action=Cancel", so docEntry must be set before
        // cancelDocument is called.
        return "$key=" + docEntry + "&$action=Cancel";
    }

    public void cancelDocument(DataAccessListener listener) {
        // just update
        this.update(listener);
    }
}
