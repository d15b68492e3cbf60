/*
 * Holds one warehouse's stock figures for an item as strings mapped from service properties, and
 * derives an available quantity and a display name from them. Several getters are aliases over the
 * same fields: getOnHandQty and getInStock, getOnOrderQty and getOrdered, getCommittedQty and
 * getCommited.
 */
package b1.mobile.mbo.inventory;

import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.Logger;

public class ItemWarehouse extends BaseBusinessObject {

	@BaseApi.ApiProperty(value = "InStock")
	public String inStock;
	@BaseApi.ApiProperty(value = "Ordered")
	public String ordered;
	/**
	 * The field is spelled differently from the "Committed" property it maps; setCommited and
	 * getCommited use the same spelling.
	 */
	@BaseApi.ApiProperty(value = "Committed")
	public String commited;
	@BaseApi.ApiProperty(value = "WarehouseCode")
	public String warehouseCode;
	@BaseApi.ApiProperty(value = "WarehouseName")
	public String warehouseName;

	public ItemWarehouse() {

	}

	public ItemWarehouse(Long itemId, String inStock, String ordered,
			String commited, String warehouseCode, String warehouseName) {
		this.itemId = itemId;
		this.inStock = inStock;
		this.ordered = ordered;
		this.commited = commited;
		this.warehouseCode = warehouseCode;
		this.warehouseName = warehouseName;
	}

	public Long itemId;

	/**
	 * Available quantity is in stock plus ordered minus committed, each parsed as a double. A null
	 * field counts as 0, and a field that fails to parse is logged and also counts as 0, so bad
	 * text never makes this throw.
	 */
	public String getAvailableQty() {
		double stock = 0;
		double order = 0;
		double commit = 0;
		try {
			if (inStock != null) stock += Double.parseDouble(inStock);
		} catch (NumberFormatException e) {
			Logger.error(e, e.getMessage());
		}
		try {
			if (ordered != null) order += Double.parseDouble(ordered);
		} catch (NumberFormatException e) {
			Logger.error(e, e.getMessage());
		}
		try {
			if (commited != null) commit += Double.parseDouble(commited);
		} catch (NumberFormatException e) {
			Logger.error(e, e.getMessage());
		}
		// Example: "10", "5" and "3" give 12.0, returned as "12.0"; the result always uses
		// Double's text form, even for whole numbers.
		double res = stock + order - commit;
		return res + "";
	}

	public String getCommited() {
		return commited;
	}

	public String getCommittedQty() {
		return commited;
	}

	public String getInStock() {
		return inStock;
	}

	public Long getItemId() {
		return itemId;
	}

	public String getOnHandQty() {
		return inStock;
	}

	public String getOnOrderQty() {
		return ordered;
	}

	public String getOrdered() {
		return ordered;
	}

	public String getWarehouseCode() {
		return warehouseCode;
	}

	public String getWarehouseName() {
		return warehouseName;
	}

	/**
	 * A code with a name gives e.g. "01 - Main", and a code with a null name gives "01 - ". A null
	 * code gives the name alone, which may itself be null.
	 */
	public String getWarehouseNameDisplay() {
		return warehouseCode != null ? warehouseCode + " - "
				+ (warehouseName == null ? "" : warehouseName) : warehouseName;
	}

	public void setCommited(String commited) {
		this.commited = commited;
	}

	public void setInStock(String inStock) {
		this.inStock = inStock;
	}

	public void setItemId(Long itemId) {
		this.itemId = itemId;
	}

	public void setOrdered(String ordered) {
		this.ordered = ordered;
	}

	public void setWarehouseCode(String warehouseCode) {
		this.warehouseCode = warehouseCode;
	}

	public void setWarehouseName(String warehouseName) {
		this.warehouseName = warehouseName;
	}

}
