package b1.mobile.mbo.salesdocument;

import app.DataService;
import b1.mobile.dao.DataAccessObject;

/**
 * Header and lines of a document, without amounts, sent to the server to have it priced. The
 * answer is the priced document with its lines; see BaseSalesDocument.setPreviewDocument.
 */
public class DocumentPreviewer extends BaseOtherDocument {

    @Override
    public Class<? extends DataService> getReadDataAccessClass() {
        return DataAccessObject.class;
    }
}
