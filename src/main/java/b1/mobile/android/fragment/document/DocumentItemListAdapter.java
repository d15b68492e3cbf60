/*
 * Sets each list row's focus rule so the quantity field inside the row can be typed into, while a
 * touch anywhere else on the row keeps its children from taking focus. Both touch listeners return
 * false, so each touch still reaches the views' normal handling after the focus rule is set.
 */
package b1.mobile.android.fragment.document;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;

import b1.service.mobile.android.R;

public class DocumentItemListAdapter extends GenericListAdapter
{

	public DocumentItemListAdapter(IGenericListItemCollection itemCollection) {
		super(itemCollection);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Listeners are set again on every call, so a recycled convertView gets new ones that
		// replace those from its earlier position.
		View view = super.getView(position, convertView, parent);
		EditText quantityEdit = (EditText)view.findViewById(R.id.quantity);
		// Touching the quantity field lets the row's children take focus
		if(quantityEdit != null)
			quantityEdit.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View view, MotionEvent event) {
					// Only the field's direct parent is changed; if the field sits in an inner
					// layout of the row, that inner group gets the new focus rule.
					ViewGroup parent = (ViewGroup) view.getParent();
					parent.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
					return false;
				}
			});
		
		// Touching the row itself keeps its children from taking focus
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				ViewGroup parent = (ViewGroup)view;
				parent.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
				return false;
			}
		});
		
		return view;
	}

	
}
