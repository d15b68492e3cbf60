/*
 * Describes a numbering series: its code, name, group, lock and default flags, last and next
 * numbers, series type and the document type it belongs to. The name serves both as the key and as
 * the display text. Whether numbering is manual is decided differently depending on whether the
 * app context is initialized.
 */
package b1.mobile.mbo.salesdocument;

import app.DataService;
import core.mobile.android.AppContext;
import b1.mobile.dao.DataAccessObject;
import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.StringUtils;

public class Series extends BaseBusinessObject {
	@BaseApi.ApiProperty("Series")
	public String code;
	@BaseApi.ApiProperty("GroupCode")
	public String GroupCode;
	@BaseApi.ApiProperty("IsDefault")
	public String isDefault;
	@BaseApi.ApiProperty("Locked")
	public String Locked;
	@BaseApi.ApiProperty("Name")
	public String name;

	@BaseApi.ApiProperty("IsManual")
	public String IsManual;
	@BaseApi.ApiProperty("LastNumber")
	public String LastNumber;
	@BaseApi.ApiProperty("NextNumber")
	public String NextNumber;
	/**
	 * Created up front so callers can set Params fields without a null check.
	 */
	@BaseApi.ApiProperty("DocumentTypeParams")
	public DocumentTypeParams Params = new DocumentTypeParams();

	@BaseApi.ApiProperty("SeriesType")
	public String SeriesType;

	/**
	 * With the app context initialized, IsManual must be non-null and counts as manual only when
	 * it equals "tYES". Otherwise a series counts as manual when LastNumber is null or empty.
	 */
	public boolean IsManual() {
		if (AppContext.isInitialized()) {
			return IsManual.equals("tYES");
		} else {
			return StringUtils.isNullOrEmpty(LastNumber);
		}
	}

	@Override
	public String getKeyValue() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}

	@Override
	public Class<? extends DataService> getReadDataAccessClass() {
		return DataAccessObject.class;
	}
}
