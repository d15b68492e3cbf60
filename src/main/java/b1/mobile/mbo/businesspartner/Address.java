/*
 * Carries one partner address whose fields are filled through the service names in
 * BaseApi.ApiProperty, with plain getters and setters for each. getKeyValue gives addressName, the
 * name the partner's default fields refer to, while toString builds the text shown and written
 * into documents. The type constants and isSetDefault are read and set by BusinessPartner, which
 * sorts addresses into bill-to and ship-to lists.
 */
package b1.mobile.mbo.businesspartner;

import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * Bill-to or ship-to address of a business partner (addressType "bo_BillTo" or "bo_ShipTo"),
 * stored locally by AddressDao under (cardCode, rowNum). It is chosen by addressName and shown by
 * its description.
 */
public class Address extends BaseBusinessObject {

    /**
     * addressType is compared with these exact texts; an address with any other type lands in
     * neither list in BusinessPartner.init.
     */
    public static final String TYPE_BILL_TO = "bo_BillTo";
    public static final String TYPE_SHIP_TO = "bo_ShipTo";

    @BaseApi.ApiProperty("StateName")
    public String stateName;

    @BaseApi.ApiProperty("AddressDescription")
    public String addressDescription;

    /**
     * The service calls the owner BPCode; BusinessPartner.save overwrites it with the partner's
     * cardCode before saving each address.
     */
    @BaseApi.ApiProperty("BPCode")
    public String cardCode;

    @BaseApi.ApiProperty("RowNum")
    public String rowNum;

    /**
     * state holds the code used in toString; stateName and countryName are kept for display but
     * never enter toString.
     */
    @BaseApi.ApiProperty("State")
    public String state;

    @BaseApi.ApiProperty("AddressType")
    public String addressType;

    @BaseApi.ApiProperty("AddressName")
    public String addressName;

    @BaseApi.ApiProperty("Street")
    public String street;

    @BaseApi.ApiProperty("City")
    public String city;

    @BaseApi.ApiProperty("ZipCode")
    public String zipCode;

    @BaseApi.ApiProperty("Country")
    public String country;

    @BaseApi.ApiProperty("TaxCode")
    public String taxCode;

    @BaseApi.ApiProperty("CountryName")
    public String countryName;

    /**
     * True for the partner's default address of its type; set by BusinessPartner.init.
     */
    public boolean isSetDefault;

    public Address() {
    }

    public Address(String stateName, String addressDescription, String cardCode, String rowNum, String state, String addressType, String addressName, String street, String city, String zipCode, String country, String taxCode, String countryName, boolean isSetDefault) {
        this.stateName = stateName;
        this.addressDescription = addressDescription;
        this.cardCode = cardCode;
        this.rowNum = rowNum;
        this.state = state;
        this.addressType = addressType;
        this.addressName = addressName;
        this.street = street;
        this.city = city;
        this.zipCode = zipCode;
        this.country = country;
        this.taxCode = taxCode;
        this.countryName = countryName;
        this.isSetDefault = isSetDefault;
    }

    @Override
    public String getKeyValue() {
        // The key is the address name, not rowNum or type, so a bill-to and a ship-to address
        // sharing one name have the same key.
        return addressName;
    }

    /**
     * The full address text, as written into a document's bill-to or ship-to field: the
     * description when the partner's address has one, else its street, zip code, city, state and
     * country, e.g. "2 Pier Road, 4711, Harbour, US".
     */
    @Override
    public String toString() {
        // An empty description counts as missing, so an address with "" falls through to the
        // assembled text.
        if (addressDescription != null && !addressDescription.isEmpty()) {
            return addressDescription;
        }
        StringBuilder text = new StringBuilder();
        // Fixed order street, zip code, city, state, country; null or empty parts are skipped and
        // the comma goes only before a part that follows one already written. E.g. street null,
        // zipCode "4711", city "Harbour", state and country empty gives "4711, Harbour"; all parts
        // missing gives "".
        for (String part : new String[] {street, zipCode, city, state, country}) {
            if (part != null && !part.isEmpty()) {
                text.append(text.length() == 0 ? "" : ", ").append(part);
            }
        }
        return text.toString();
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getAddressDescription() {
        return addressDescription;
    }

    public void setAddressDescription(String addressDescription) {
        this.addressDescription = addressDescription;
    }

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public String getRowNum() {
        return rowNum;
    }

    public void setRowNum(String rowNum) {
        this.rowNum = rowNum;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getAddressType() {
        return addressType;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getTaxCode() {
        return taxCode;
    }

    public void setTaxCode(String taxCode) {
        this.taxCode = taxCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    /**
     * Reflects the default marking only after BusinessPartner.init has run over this address; a
     * freshly built address reads false.
     */
    public boolean getIsSetDefault() {
        return isSetDefault;
    }

    public void setIsSetDefault(boolean isSetDefault) {
        this.isSetDefault = isSetDefault;
    }
}
