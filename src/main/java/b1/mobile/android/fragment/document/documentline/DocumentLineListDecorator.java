/*
 * Draws one document line as a clickable row in a line list, filling in the item name, item code,
 * quantity and two price and total pairs from the line's display strings. Alternative lines are
 * shown in a separate colour. An optional value colour then overrides the quantity and first total
 * when separate price mode is off. The second price and total layouts are shown for net-and-gross
 * lines.
 */
package b1.mobile.android.fragment.document.documentline;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.mbo.common.CompanyService;
import b1.mobile.mbo.salesdocument.DocumentLine;
import app.mobile.util.ResourceUtils;

import b1.service.mobile.android.R;

public class DocumentLineListDecorator extends GroupListItem<DocumentLine> {

	public final static int LAYOUT = R.layout.fiori2_view_documentline_list;

	/**
	 * Colour resource id handed to ResourceUtils.getColor; 0 means no override.
	 */
	private int valueTextColor = 0;

	public DocumentLineListDecorator(DocumentLine data, Class<? extends Fragment> nextFragment, Bundle nextFragmentBundle) {
		// The layout is fixed, and the next fragment and its bundle are passed up for navigation
		// when the row is tapped.
		super(data, LAYOUT, true, nextFragment, nextFragmentBundle, false);

	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public boolean isInteractive() {
		return true;
	}

	@Override
	public void prepareView(View v) {
		super.prepareView(v);

		DocumentLine data = getData();

		TextView itemName = (TextView) v.findViewById(R.id.itemName);
		itemName.setText(data.getItemDescription());

		TextView itemCode = (TextView) v.findViewById(R.id.itemCode);
		itemCode.setText(data.getItemCode());

		TextView quantityValue = (TextView) v.findViewById(R.id.quantiy);
		quantityValue.setText(ResourceUtils.getString(R.string.QUANTITY) + ": " + data.getQuantity());

		TextView firstUnitPrice = (TextView) v.findViewById(R.id.firstLinePrice);
		firstUnitPrice.setText(data.firstLinePriceDisplay);

		TextView lineTotal = (TextView) v.findViewById(R.id.firstLineTotal);
		lineTotal.setText(data.firstLineTotalDisplay);

		TextView secondUnitPrice = (TextView) v.findViewById(R.id.secondLinePrice);
		secondUnitPrice.setText(data.secondLinePriceDisplay);

		TextView docLineTotal = (TextView) v.findViewById(R.id.secondLineTotal);
		docLineTotal.setText(data.secondLineTotalDisplay);

		// The item code keeps its normal colour even on alternative lines.
		if (data.isAlternative()) {
			int alternateTextColor = ResourceUtils.getColor(R.color.B1Color14);
			itemName.setTextColor(alternateTextColor);
			quantityValue.setTextColor(alternateTextColor);
			firstUnitPrice.setTextColor(alternateTextColor);
			lineTotal.setTextColor(alternateTextColor);
			secondUnitPrice.setTextColor(alternateTextColor);
			docLineTotal.setTextColor(alternateTextColor);
		}
		// This runs after the alternative colouring, so on an alternative line the quantity and
		// first total take the value colour instead.
		if (valueTextColor != 0 && !CompanyService.getInstance().isEnableSeparatePriceMode()) {
			quantityValue.setTextColor(ResourceUtils.getColor(valueTextColor));
			lineTotal.setTextColor(ResourceUtils.getColor(valueTextColor));
		}

		// The second price and total rows are only ever made visible here and never hidden, so for
		// other modes they keep whatever visibility the view already has.
		if ((data.priceMode != null) && data.priceMode.equals("pmdNetAndGross")) {
			LinearLayout layout = (LinearLayout) v.findViewById(R.id.secondLinePriceLinearLayout);
			LinearLayout doclayout = (LinearLayout) v.findViewById(R.id.secondLineTotalLinearLayout);

			layout.setVisibility(View.VISIBLE);
			doclayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Takes a colour resource id, not a colour value; it applies the next time prepareView runs.
	 */
	public void setValueTextColor(int valueTextColor) {
		this.valueTextColor = valueTextColor;
	}

}
