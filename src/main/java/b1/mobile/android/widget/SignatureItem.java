package b1.mobile.android.widget;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import b1.mobile.android.widget.grouplist.GroupListItem;
import core.mobile.android.AppContext;

/**
 * Shows the signature image; a null bitmap leaves the row empty. The row has no layout resource,
 * its view is an ImageView made here.
 */
public class SignatureItem extends GroupListItem<Bitmap> {

    public SignatureItem(Bitmap signature) {
        super(signature, 0, false);
    }

    @Override
    public View getLayoutView() {
        ImageView imageView = new ImageView(AppContext.getApplication());
        imageView.setAdjustViewBounds(true);
        return imageView;
    }

    @Override
    public boolean isInteractive() {
        return false;
    }

    @Override
    public void prepareView(View view) {
        super.prepareView(view);
        ((ImageView) view).setImageBitmap(getData());
    }
}
