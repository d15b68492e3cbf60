/*
 * Renders one delivery line as a clickable grouped-list row. It shows item name and code,
 * quantity, remaining open quantity, unit price and line total, each prefixed by a localized
 * label. Quantity and total always use one fixed color. Open quantity is highlighted only when
 * something is still open on a delivery that is itself open and past its due date. The overdue
 * decision comes from the parent delivery held in a field, not from the line.
 */
package b1.mobile.android.fragment.document.delivery;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.mbo.salesdocument.DocumentLine;
import b1.mobile.mbo.salesdocument.delivery.Delivery;
import b1.mobile.mbo.salesdocument.delivery.DeliveryLine;
import app.mobile.util.DateUtils;
import app.mobile.util.ResourceUtils;

import java.util.Date;

import b1.service.mobile.android.R;

public class DeliveryLineDecorator extends GroupListItem<DocumentLine>
{
    final static int LAYOUT = R.layout.view_deliveryline_list;
    /**
     * prepareView reads this delivery's due date and open state, so it must be set before the row
     * is bound. Only the four-argument constructor sets it.
     */
    private Delivery delivery;

    /**
     * Only the data and layout reach the base class. The accessType argument is not stored.
     */
    public DeliveryLineDecorator(DocumentLine data, int accessType)
    {
        super(data, LAYOUT);
    }

    public DeliveryLineDecorator(Delivery delivery, DocumentLine data, Class<? extends Fragment> classType, Bundle bundle)
    {
        super(data, LAYOUT, true, classType, bundle, false);
        this.delivery = delivery;
    }

    @Override
    public boolean isInteractive()
    {
        return true;
    }

    @Override
    public void prepareView(View view)
    {
        super.prepareView(view);
        TextView itemName = (TextView) view.findViewById(R.id.itemName);
        TextView itemCode = (TextView) view.findViewById(R.id.itemCode);
        TextView quantity = (TextView) view.findViewById(R.id.quantity);
        TextView open_quantity = (TextView) view.findViewById(R.id.open_quantity);
        TextView unitPrice = (TextView) view.findViewById(R.id.unitPrice);
        TextView quantityTotal = (TextView) view.findViewById(R.id.quantity_total);
        

        // The row's data must really be a DeliveryLine. A plain DocumentLine fails this cast with
        // ClassCastException.
        DeliveryLine data = (DeliveryLine) getData();
        itemName.setText(data.getItemDescription());
        itemCode.setText(data.getItemCode());
        
        String quantityValue = ResourceUtils.getString(R.string.QUANTITY);
        quantity.setText(quantityValue + ": " + data.getQuantity());
        
        String openQuantityValue = ResourceUtils.getString(R.string.OPEN_QUANTITY);
        open_quantity.setText(openQuantityValue + ": " + data.getRemainingOpenQuantity());
        
        String unitPriceValue = ResourceUtils.getString(R.string.UNIT_PRICE);
        // Unit price and total use the line's preformatted display strings, not raw numbers.
        unitPrice.setText(unitPriceValue + ": " + data.unitPriceDisplay);
        
        String documentTotalValue = ResourceUtils.getString(R.string.DOCUMENT_TOTAL);
        quantityTotal.setText(documentTotalValue + ": " + data.unitPriceLineTotalDisplay);
        
        int B1Color13 = view.getResources().getColor(R.color.B1Color13);
        quantity.setTextColor(B1Color13); // B1Color_13
        quantityTotal.setTextColor(B1Color13);

        // The overdue check uses the header's due date, so every line of one delivery gets the
        // same result.
        boolean isOverdue = DateUtils.compareDates(DateUtils.parseDate(DateUtils.DATE_FORMAT, delivery.getDocDueDate()),
                new Date(), true) == -1;

        // Remaining open quantity is parsed as a double, so a non-numeric string throws
        // NumberFormatException. Example: remaining "3" on an open delivery due yesterday gets
        // B1ColorSC1. Remaining "0" on the same delivery falls to the else branch and gets
        // B1Color13.
        if (Double.valueOf(data.getRemainingOpenQuantity()) > 0 && delivery.isOpen() && isOverdue)
        {
            open_quantity.setTextColor(view.getResources().getColor(R.color.B1ColorSC1));
        }
        else
        {
            open_quantity.setTextColor(B1Color13);
        }
        // isInteractive always returns true here, so every row gets background level 1.
        if (isInteractive())
        {
	        setViewBackgroundLevel(view, 1);
        }
    }

}
