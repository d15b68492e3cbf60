/*
 * Pairs a raw value with its display form, both bound to API properties. The string setter puts
 * the same text in both fields, while the other setter copies both from another wrapper.
 */
package b1.mobile.mbo.salesdocument;

import app.DataService;
import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

public class FormattedValueWrapper extends BaseBusinessObject {
	@BaseApi.ApiProperty("Value")
	public String Value;
	@BaseApi.ApiProperty("FormattedValue")
	public String FormattedValue;

	public void setValue(String value) {
		this.Value = value;
		this.FormattedValue = value;
	}

	/**
	 * Reads both fields from value, so a null argument throws NullPointerException.
	 */
	public void setValue(FormattedValueWrapper value) {
		this.Value = value.Value;
		this.FormattedValue = value.FormattedValue;
	}

	@Override
	public Class<? extends DataService> getReadDataAccessClass() {
		return null;
	}
}
