/*
 * Binds one editable line of a document cart. It shows item name and code, an editable quantity,
 * and one or two price/total lines; the second pair is made visible only for price mode
 * "pmdNetAndGross". The quantity can change in three ways, and each writes straight into the
 * DocumentLine. Typing only flags a cart fragment for a fresh preview. The minus and plus buttons
 * notify the IDataChangeListener with a null line, while delete passes the line itself. That
 * listener is supplied through setDataChangeListener.
 */
package b1.mobile.android.fragment.document.documentline;

import java.math.BigDecimal;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import core.mobile.android.IDataChangeListener;
import b1.mobile.android.fragment.document.BaseDocumentItemCartFragment;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.mbo.salesdocument.DocumentLine;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import b1.mobile.view.ExtendedEditText;

import b1.service.mobile.android.R;

public class DocumentLineEditDecorator extends GroupListItem<DocumentLine>
{
    /**
     * Constant for callers; the constructor actually uses the layoutId passed to it.
     */
    public static final int LAYOUT = R.layout.fiori2_documentline_edit;
    
    /**
     * Null until setDataChangeListener is called. The button paths check for null, and the typing
     * path's instanceof test is false for null, so an unset listener only suppresses
     * notifications.
     */
    private IDataChangeListener listener;
    public DocumentLineEditDecorator(DocumentLine data, int layoutId)
    {
        super(data, layoutId, true);

    }
    

    public boolean isInteractive()
    {
        return true;
    }
    
    public boolean isEnabled()
	{
		return true;
	}


    @Override
    public void prepareView(View view)
    {
        super.prepareView(view);
        
        final DocumentLine line = getData();
        
        //set name -
        TextView itemNameTextView = (TextView)view.findViewById(R.id.itemName);
        final String currentItemName = line.getItemDescription();
        itemNameTextView.setText(currentItemName);
        
        //set itemCode
        TextView itemCodeTextView = (TextView)view.findViewById(R.id.itemCode);
        itemCodeTextView.setText(line.getItemCode());
        
        //set quantity
        final ExtendedEditText quantityEdit = (ExtendedEditText)view.findViewById(R.id.quantity);
        // This is captured at bind time to fill the field. Typed input is compared with the line's
        // latest quantity.
        final String originalQuantity = line.getQuantity();
        quantityEdit.setText(originalQuantity);
        
        //set price estimation and total
        TextView firstLinePriceTextView = (TextView) view.findViewById(R.id.firstLinePrice);
        firstLinePriceTextView.setText(line.firstLinePriceDisplay); 
        
        TextView firstLineTotalTextView = (TextView) view.findViewById(R.id.firstLineTotal);
        firstLineTotalTextView.setText(line.firstLineTotalDisplay);
        
        TextView secondLinePriceTextView = (TextView) view.findViewById(R.id.secondLinePrice);
        secondLinePriceTextView.setText(line.secondLinePriceDisplay);
        
        TextView secondLineTotalTextView = (TextView) view.findViewById(R.id.secondLineTotal);
        secondLineTotalTextView.setText(line.secondLineTotalDisplay);
        
        // The null check comes first so a line without a price mode keeps the second pair at its
        // layout default visibility.
        if (line.priceMode != null && line.priceMode.equals("pmdNetAndGross"))
        {
        	LinearLayout secondLinePriceLinearLayout = (LinearLayout) view.findViewById(R.id.secondLinePriceLinearLayout);
        	LinearLayout secondLineTotalLinearLayout = (LinearLayout) view.findViewById(R.id.secondLineTotalLinearLayout);
        	secondLinePriceLinearLayout.setVisibility(View.VISIBLE);
        	secondLineTotalLinearLayout.setVisibility(View.VISIBLE);
        }

        // On every focus change, gained or lost, clearTextWatchers is called and then a new
        // watcher is added.
        quantityEdit.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                // Clearing first leaves exactly one active watcher. Without it each focus change
                // would stack another, and every keystroke would be processed once per watcher.
                quantityEdit.clearTextWatchers();
                //add listener
                quantityEdit.addTextChangedListener(new TextWatcher()
                {
                    
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count)
                    {
                        
                    }
                    
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after)
                    {
                    }
                    
                    @Override
                    public void afterTextChanged(Editable s)
                    {
                        try {
                            final String currentQuantity = quantityEdit.getText().toString();
                            // Empty input is ignored. A value equal to the line's quantity counts as
                            // unchanged, for example "2.0" against "2". Non-numeric input throws,
                            // the exception is swallowed, and the line keeps its quantity.
                            if (!StringUtils.isNullOrEmpty(currentQuantity) && !Double.valueOf(line.getQuantity()).equals(Double.parseDouble(currentQuantity)))
                            {
                                // The typed text is stored as entered, so "2.50" stays "2.50",
                                // unlike the button paths, which normalize. The data-change
                                // listener is not called here.
                                line.setQuantity(currentQuantity);
                                // Only a listener that is a BaseDocumentItemCartFragment gets the
                                // preview flag; any other listener is left untouched.
                                if (listener instanceof BaseDocumentItemCartFragment) {
                                    ((BaseDocumentItemCartFragment)listener).needPreviewDocument = true;
                                }
                            }
                        } catch (Exception e) {
                        }
                     
                    }
                });
            }
        });

        // Alternative lines recolor the name and all four price/total fields with B1Color5; the
        // item code and quantity keep their colors.
        if(line.isAlternative())
        {
            int accentTextColor = ResourceUtils.getColor(R.color.B1Color5);
            itemNameTextView.setTextColor(accentTextColor);
            firstLinePriceTextView.setTextColor(accentTextColor);
            firstLineTotalTextView.setTextColor(accentTextColor);
            secondLinePriceTextView.setTextColor(accentTextColor);
            secondLineTotalTextView.setTextColor(accentTextColor);
        }
        
        //add button listeners
        ImageButton minusButton = (ImageButton)view.findViewById(R.id.minusButton);
        // The quantity must be empty (counted as 0) or parse as a number, and it is lowered by one,
        // keeping any fraction. For example, "2.5" becomes "1.5". Quantities of 1 or less are not
        // lowered, but the listener is still notified.
        View.OnClickListener listener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final DocumentLine line = getData();
                double oldQuantity = StringUtils.isNullOrEmpty(line.getQuantity()) ? 0 : Double.parseDouble(line.getQuantity());
                if(oldQuantity > 1){
                    // BigDecimal avoids binary rounding. For "2", the value 2.0 minus one is 1.0,
                    // which stripTrailingZeros turns into "1". toPlainString keeps "10" from
                    // printing as "1E+1" after stripping.
                    final String newQuantity = BigDecimal.valueOf(oldQuantity).subtract(BigDecimal.ONE).stripTrailingZeros().toPlainString();
                    line.setQuantity(newQuantity);
                    // The line is updated before the field. So if a text watcher is attached, it
                    // sees text equal to the line's quantity and treats it as unchanged.
                    quantityEdit.setText(line.getQuantity());
                }
                if(DocumentLineEditDecorator.this.listener !=null){
                    // A null line is passed here, while the delete handler passes the line itself.
                    DocumentLineEditDecorator.this.listener.onDataChanged(null, DocumentLineEditDecorator.this);
                }
            }
        };
        
        minusButton.setOnClickListener(listener);
        
        ImageButton plusButton = (ImageButton)view.findViewById(R.id.plusButton);
        // Same as minus, with no upper bound. For example, "3.7" becomes "4.7".
        listener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final DocumentLine line = getData();
                // An empty quantity counts as 0, so plus turns it into "1".
                double oldQuantity = StringUtils.isNullOrEmpty(line.getQuantity()) ? 0 : Double.parseDouble(line.getQuantity());
                
                final String newQuantity = BigDecimal.valueOf(oldQuantity).add(BigDecimal.ONE).stripTrailingZeros().toPlainString();
                line.setQuantity(newQuantity);
                quantityEdit.setText(line.getQuantity());
                if(DocumentLineEditDecorator.this.listener !=null){
                    DocumentLineEditDecorator.this.listener.onDataChanged(null, DocumentLineEditDecorator.this);
                }
            }
        };
        plusButton.setOnClickListener(listener);
        
        View deleteButton = view.findViewById(R.id.deleteButton);
        listener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Delete changes nothing in this decorator. It only hands the line to the
                // listener, so with no listener the tap has no effect.
                if(DocumentLineEditDecorator.this.listener !=null){
                    final DocumentLine line = getData();
                    DocumentLineEditDecorator.this.listener.onDataChanged(line, DocumentLineEditDecorator.this);
                }
            }
        };
        deleteButton.setOnClickListener(listener);
        
    }
    
    
    /**
     * Must be called before the user taps the buttons, or those taps change the line without
     * notifying anyone.
     */
    public void setDataChangeListener(IDataChangeListener listener){
        this.listener = listener;
    }
}
