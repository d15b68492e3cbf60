/*
 * Holds one price-list entry of an item as strings mapped from the service's JSON properties. It
 * also holds an item id, which has no property mapping and is set by the caller or by the full
 * constructor. The getters return the fields as stored; getPriceDisplay and toString are the only
 * values derived from them.
 */
package b1.mobile.mbo.inventory;

import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.StringUtils;

public class ItemPrice extends BaseBusinessObject {

	@BaseApi.ApiProperty(value = "BasePriceList")
	public String basePriceList;
	@BaseApi.ApiProperty(value = "Currency")
	public String currency;
	@BaseApi.ApiProperty(value = "Price")
	public String price;
	@BaseApi.ApiProperty(value = "IsGrossPrice")
	public String isGrossPrice;
	@BaseApi.ApiProperty(value = "PriceList")
	public String priceList;
	@BaseApi.ApiProperty(value = "PriceListName")
	public String priceListName;

	public ItemPrice() {

	}

	/**
	 * Copies every argument as given; nothing is parsed or checked, so the price stays text.
	 */
	public ItemPrice(Long itemId, String basePriceList, String currency,
			String price, String isGrossPrice, String priceList,
			String priceListName) {
		this.itemId = itemId;
		this.basePriceList = basePriceList;
		this.currency = currency;
		this.price = price;
		this.isGrossPrice = isGrossPrice;
		this.priceList = priceList;
		this.priceListName = priceListName;
	}

	public Long itemId;

	public String getBasePriceList() {
		return basePriceList;
	}

	public String getCurrency() {
		return currency;
	}

	public String getIsGrossPrice() {
		return isGrossPrice;
	}

	public Long getItemId() {
		return itemId;
	}

	public String getPrice() {
		return price;
	}

	/**
	 * An empty or null price gives "" rather than a bare currency. Otherwise the result is the
	 * formatted amount, a space and the currency, e.g. price "12.5" with currency "USD" gives
	 * formatMoney("12.5") followed by " USD".
	 */
	public String getPriceDisplay() {
		return StringUtils.isNullOrEmpty(price) ? "" : (StringUtils.formatMoney(price) + " " + currency);
	}

	public String getPriceList() {
		return priceList;
	}

	public String getPriceListName() {
		return priceListName;
	}

	public void setBasePriceList(String basePriceList) {
		this.basePriceList = basePriceList;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setIsGrossPrice(String isGrossPrice) {
		this.isGrossPrice = isGrossPrice;
	}

	public void setItemId(Long itemId) {
		this.itemId = itemId;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setPriceList(String priceList) {
		this.priceList = priceList;
	}

	public void setPriceListName(String priceListName) {
		this.priceListName = priceListName;
	}

	/**
	 * Joins the currency and the raw price with no separator, e.g. "USD" and "12.5" give
	 * "USD12.5"; a null field prints as "null".
	 */
	@Override
	public String toString() {
		return String.format("%s%s", currency, price);
	}

}
