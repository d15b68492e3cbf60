/*
 * Carries a document type code and an optional subtype, each bound to its API property name, and
 * reads through DataAccessObject.
 */
package b1.mobile.mbo.salesdocument;

import app.DataService;
import b1.mobile.dao.DataAccessObject;
import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

public class DocumentTypeParams extends BaseBusinessObject {
	@BaseApi.ApiProperty("Document")
	public String Document;
	@BaseApi.ApiProperty("DocumentSubType")
	public String DocumentSubType;

	@Override
	public Class<? extends DataService> getReadDataAccessClass() {
		return DataAccessObject.class;
	}
}
