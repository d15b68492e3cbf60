/*
 * Models a VAT group keyed by its code. Its display text joins the code, the name and the value
 * read from TaxAccount.
 */
package b1.mobile.mbo.salesdocument;

import android.text.TextUtils;

import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

public class VatGroup extends BaseBusinessObject {
	@BaseApi.ApiProperty("Code")
	public String code;

	@BaseApi.ApiProperty("Name")
	public String name;

	@BaseApi.ApiProperty("TaxAccount")
	public String rate;

	@Override
	public String getKeyValue() {
		return code;
	}

	@Override
	public String toString() {
		// Code "V1", name "Std" and an empty rate give "V1 - Std - ". The trailing separator stays
		// even when the rate is empty.
		return code + " - " + name + " - "
				+ (TextUtils.isEmpty(rate) ? "" : rate);
	}
}
