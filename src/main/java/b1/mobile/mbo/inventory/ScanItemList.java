/*
 * Builds the item filter for a scan lookup from the item numbers of scanned barcodes, with paging
 * turned off. setFileCauseByBarCodeList must run before getFilterCause for the barcode part to
 * appear in the filter.
 */
package b1.mobile.mbo.inventory;

import core.mobile.android.VersionController;
import b1.mobile.mbo.service.ItemBarCode;
import b1.mobile.mbo.service.ItemBarCodeList;
import app.mobile.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ScanItemList extends InventoryList {
	/**
	 * Collects one substringof clause per barcode. Nothing shown clears it, so repeated calls keep
	 * appending, duplicates included.
	 */
	private List<String> fileCause = new ArrayList<String>();

	@Override
	public String getFilterCause() {
		// Example with item numbers A1 and O'B and GDPR disabled: "SalesItem eq 'tYES' and
		// (substringof('A1', ItemCode) or substringof('O''B', ItemCode))". With no barcodes only
		// the sales clause remains; if GDPR is also enabled, the filter is "".
		StringBuffer filter = new StringBuffer();
		if (isOnlySalesItem() && VersionController.isGdprDisabled()) {
			filter.append(String.format("SalesItem eq '%s'", "tYES"));
		}
		if (fileCause.size() != 0) {
			if (filter.length() > 0)
				filter.append(" and ");
			filter.append("(");
			filter.append(StringUtils.join(
					fileCause.toArray(new String[fileCause.size()]), 0,
					fileCause.size(), " or "));
			filter.append(")");
		}
		return filter.toString();
	}

	@Override
	public boolean isOnlySalesItem() {
		return true;
	}

	@Override
	public boolean isPaging() {
		return false;
	}

	public void setFileCauseByBarCodeList(ItemBarCodeList barCodeList) {
		for (ItemBarCode itemBarCode : barCodeList) {
			fileCause
					.add(String.format("substringof('%1s', ItemCode)", escapeQuote(itemBarCode.itemNo)));
		}
	}

	/**
	 * Doubles each single quote so an item number cannot close the quoted literal early; null
	 * passes through unchanged.
	 */
	private static String escapeQuote(String value) {
		return value == null ? null : value.replace("'", "''");
	}

}
