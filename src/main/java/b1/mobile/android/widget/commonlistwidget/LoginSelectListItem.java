/*
 * Single-choice list row for a business object: the title shows the object's text on one
 * ellipsized line, and a check image is visible only while the item is checked. The image
 * reference from the last bind is kept so setChecked can update it in place.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b1.mobile.android.widget.InteractiveListItem;
import b1.mobile.mbo.base.BaseBusinessObject;

import b1.service.mobile.android.R;

public class LoginSelectListItem<T extends BaseBusinessObject> extends InteractiveListItem<T> {

    private static final int id = R.layout.single_choice_list_item;

    private ImageView image;
    private TextView title;

    public LoginSelectListItem(T t) {

        super(t, id);
    }

    private void setImage() {

        // INVISIBLE rather than GONE keeps the image's space, so the title does not shift when the
        // check state changes.
        image.setVisibility(this.isChecked() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void prepareView(View view) {

        super.prepareView(view);

        image = view.findViewById(R.id.imageItem);
        setImage();

        title = view.findViewById(R.id.titleItem);
        title.setMaxLines(1);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setText(getData().toString());
    }

    @Override
    public void setChecked(boolean isChecked) {

        super.setChecked(isChecked);
        // Before the first bind there is no image yet; the parent still stores the state, and
        // prepareView shows it.
        if (image != null) {
            setImage();
        }
    }
}
