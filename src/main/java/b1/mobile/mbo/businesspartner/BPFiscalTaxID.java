/*
 * Holds a tax ID together with a BPCode as a plain business object. The annotations map the fields
 * to the TaxId0 and BPCode API properties, and the two constructors, getters and setters just read
 * and write them.
 */
package b1.mobile.mbo.businesspartner;

import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

public class BPFiscalTaxID extends BaseBusinessObject {

	@BaseApi.ApiProperty("TaxId0")
	public String taxId0;
	@BaseApi.ApiProperty("BPCode")
	public  String BPCode;

	public BPFiscalTaxID() {

	}

	public BPFiscalTaxID(String taxId0,String BPCode) {
		this.taxId0=taxId0;
		this.BPCode=BPCode;
	}

	/**
	 * @return the BPCode
	 */
	public  String getBPCode() {
		return BPCode;
	}

	public String getTaxId0(){
		return taxId0;
	}

	/**
	 * @param BPCode
	 *            - the BPCode to set
	 */
	public void setBPCode(String BPCode) {
		this.BPCode = BPCode;
	}

	public void setTaxId0(String taxId0){
		this.taxId0 = taxId0;
	}
}
