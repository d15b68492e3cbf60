package app.mobile.android.widget.indexedlist;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import b1.mobile.android.widget.base.GenericListItem;
import app.mobile.util.Logger;

import java.text.DecimalFormat;

/**
 * This class represent an indexed list item, extends from GenericListItem by adding a IndexKey for index.
 */
public abstract class IndexedListItem<T> extends GenericListItem<T> {

    /**
     * Without a strategy, getIndexKey returns null, and adding the item to an
     * IndexedListItemCollection with headers shown throws NullPointerException.
     */
    private IndexKeyProvider strategy;

    public IndexedListItem(T data, int layout, boolean enabled){
        super(data, layout, enabled);
    }

    /**
     * 将数字字符串转化为带K,M,B的简洁表达方式，解析失败时返回null
     * 
     * @param strNumber
     *        String
     * @return String
     */
    public String generateAmountByString(String strNumber){
        // Examples: "50" gives "50.0", "500" gives "0.5K", "2500" gives "2.5K", "1500000" gives
        // "1.5M", "2000000000" gives "2.0B". Negative values fall to the plain format, and the
        // decimal separator follows the default locale.
        DecimalFormat df = new DecimalFormat("0.0");
        String amount = null;
        Double value = null;
        try{
            value = Double.parseDouble(strNumber);
            if (value > 100 && value < 1000000){
                amount = df.format(value / 1000) + "K";
            } else if (value >= 1000000 && value < 1000000000){
                amount = df.format(value / 1000000) + "M";
            } else if (value >= 1000000000){
                amount = df.format(value / 1000000000) + "B";
            } else{
                amount = df.format(value);
            }
        }catch (NullPointerException | ArithmeticException | IllegalArgumentException e){
            Logger.info(e.getMessage());
        }
        return amount;
    }

    public Comparable getIndexKey(){
        if (strategy != null){
            return strategy.toIndexKey(getData());
        }
        return null;
    }

    /**
     * If there is a need to make View is interactive, override this method and return true.
     * 
     * @return true or false. <p> Default is false.
     */
    @Override
    public boolean isInteractive(){
        return false;
    }

    /**
     * leadingColor covers the text up to and including the first character of oldString's first
     * match, and trailingColor covers the rest. Example: "12/30" with "/" colors "12/" and "30". If
     * oldString is absent, trailingColor covers everything.
     */
    public void setColorForTextView(TextView textView, String oldString, String leadingColor, String trailingColor){
        SpannableStringBuilder builder = new SpannableStringBuilder(textView.getText().toString());
        int index = textView.getText().toString().indexOf(oldString);
        ForegroundColorSpan greenSpan = new ForegroundColorSpan(Color.parseColor(leadingColor));
        builder.setSpan(greenSpan, 0, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor(trailingColor));
        builder.setSpan(blueSpan, index + 1, textView.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }

    public void setIndexStrategy(IndexKeyProvider strategy){
        this.strategy = strategy;
    }

}
