/*
 * Builds a list row with an icon and a title, both bound in prepareView after the parent's own
 * setup. Constructors choose between the shared image-title layout and a caller-supplied one, and
 * between navigation by fragment class with a bundle, by FragmentTarget or by fragment instance.
 * Disabled items get a grey title and a desaturated icon, and every row ends with background level
 * 13.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import b1.mobile.android.widget.FragmentTarget;
import b1.mobile.android.widget.InteractiveListItem;
import app.mobile.util.ResourceUtils;

import b1.service.mobile.android.R;

public class ImageTextListItem extends InteractiveListItem<String> {

    /**
     * Default layout for every constructor except the first, which takes its layout id from the
     * caller.
     */
    private static final int id = R.layout.view_image_title;

    private TextView cellText;
    private ImageView image;
    private int icon;

    ImageTextListItem(int layoutId, String str, int icon, Class<? extends Fragment> fragmentCls, Bundle bundle) {

        super(str, layoutId, fragmentCls, bundle, false);
        this.icon = icon;
    }

    ImageTextListItem(String str, int icon) {

        super(str, id);
        this.icon = icon;
    }

    ImageTextListItem(String str, int icon, FragmentTarget target) {

        super(str, id, target);
        this.icon = icon;
    }

    /**
     * Delegates with isShow false, the same value the layout-id constructor passes.
     */
    ImageTextListItem(String str, int icon, Class<? extends Fragment> fragmentCls, Bundle bundle) {

        this(str, icon, fragmentCls, bundle, false);
    }

    ImageTextListItem(String str, int icon, Class<? extends Fragment> fragmentCls, Bundle bundle, boolean isShow) {

        super(str, id, fragmentCls, bundle, isShow);
        this.icon = icon;
    }

    /**
     * Leaves icon at 0, so setImageResource later receives 0 and the row shows no icon.
     */
    ImageTextListItem(String str, Fragment fragment) {

        super(str, id, fragment);
    }

    @Override
    public void prepareView(View view) {

        super.prepareView(view);

        cellText = view.findViewById(R.id.title);
        if (cellText != null) {
            cellText.setText(getData());
        }

        image = view.findViewById(R.id.image);
        image.setImageResource(icon);

        if (!this.isEnabled()) {
            cellText.setTextColor(ResourceUtils.getResources().getColor(R.color.B1Color6));
            image.setEnabled(false);
            // Grey out the icon of a disabled item
            ColorMatrix matrix = new ColorMatrix();
            // Saturation 0 turns each colour into its grey value, removing hue while keeping
            // brightness.
            matrix.setSaturation(0);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            image.setColorFilter(filter);
        }

        // Applied after the disabled styling, so rows end at level 13 whether enabled or not.
        setViewBackgroundLevel(view, 13);
    }
}
