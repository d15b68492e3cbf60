/*
 * Text view that applies the app-wide typeface from AppContext when constructed; setFont is
 * protected and called from the constructor, so subclasses can replace it.
 */
package b1.mobile.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import core.mobile.android.AppContext;

public class IconTextView extends AppCompatTextView
{
	public IconTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setFont(context);
	}

	protected void setFont(Context context)
	{
		setTypeface(AppContext.getTypeface());
	}
}
