package b1.mobile.mbo.inventory;

import core.mobile.android.VersionController;
import app.mobile.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Items found for scanned bar codes, loaded in one request without paging.
 */
public class ItemsForBarCode extends InventoryList {
	private List<String> barCodes = new ArrayList<String>();

	/**
	 * Appends to the earlier codes, so repeated calls accumulate.
	 */
	public void addBarCode(String barCode) {
		barCodes.add(barCode);
	}

	@Override
	public String getFilterCause() {
		StringBuffer filter = new StringBuffer();
		if (isOnlySalesItem() && VersionController.isGdprDisabled()) {
			filter.append(String.format("SalesItem eq '%s'", "tYES"));
		}
		// For codes A1 and B2 this appends "(BarCode eq 'A1' or BarCode eq 'B2')", quotes doubled.
		if (barCodes.size() != 0) {
			List<String> items = new ArrayList<String>();
			for (String barCode : barCodes) {
				items.add(String.format("BarCode eq '%s'", barCode.replace("'", "''")));
			}
			if (filter.length() > 0)
				filter.append(" and ");
			filter.append("(");
			filter.append(StringUtils.join(items.toArray(new String[items.size()]), 0, items.size(), " or "));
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
}
