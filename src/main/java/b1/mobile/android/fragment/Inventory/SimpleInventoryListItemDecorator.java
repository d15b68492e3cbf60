/*
 * Binds one Inventory to a list row showing its item code, its name and an image loaded from the
 * network. Rows are indexed by inventory order and become checkable only when isSelectionList is
 * set. When the device is offline, the row asks the image view for no URL, and both the error
 * image and the default image are set to the app's placeholder drawable. getImageListener builds a
 * Volley ImageListener that shows the result in a given ImageView and sets isImageLoaded once a
 * response or error arrives.
 */
package b1.mobile.android.fragment.Inventory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import core.mobile.android.AppContext;
import app.mobile.android.widget.indexedlist.IndexKeyStrategies;
import app.mobile.android.widget.indexedlist.IndexedListItem;
import b1.mobile.mbo.inventory.Inventory;
import app.mobile.util.NetworkUtils;

import network.NetworkManager;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import b1.service.mobile.android.R;

public class SimpleInventoryListItemDecorator extends IndexedListItem<Inventory> {

    static final int LAYOUT = R.layout.simple_inventory_choice_item;

    public boolean isSelectionList = false;

    private boolean isImageLoaded = false ;

    public SimpleInventoryListItemDecorator(Inventory inventory) {
        // Falls back to the simple choice-item layout when no layout is given.
        this(inventory, LAYOUT);
    }

    public SimpleInventoryListItemDecorator(Inventory inventory, int layoutId) {
        super(inventory, layoutId, true);
        // Every instance uses the inventory-order index strategy, whichever constructor built it.
        setIndexStrategy(IndexKeyStrategies.byInventoryOrder);
    }

    @Override
    public int getCheckedViewLevel() {
        return 7;
    }

    public ImageLoader.ImageListener getImageListener(final ImageView view, final int defaultRes, final int errorRes) {
        return new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // we still need to clear the imageview when the error occurs
                if(errorRes!=0) {
                    // When errorRes is 0, the view keeps whatever image it already had.
                    view.setImageResource(errorRes);
                }
                isImageLoaded = true;
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                //set default bitmap if response image is null
                if(response.getBitmap()!=null) {
                    view.setImageBitmap(response.getBitmap());
                }else{
                    // With no bitmap, an offline device always gets defaultRes, even when it is 0,
                    // which clears the image; an online device gets it only when it is non-zero.
                    if(!NetworkUtils.isOnline()){
                        view.setImageResource(defaultRes);
                    }else if (defaultRes != 0) {
                        view.setImageResource(defaultRes);
                    }
                }
                // The flag is set whether or not a bitmap arrived, so it marks a finished response
                // rather than a shown image.
                isImageLoaded = true;
            }
        };

    }

    @Override
    public int getUnCheckedView() {
        return 9;
    }

    @Override
    public boolean isInteractive() {
        return false;
    }

    @Override
    public boolean isbCheckable() {
        // Rows can be checked only when the owner sets isSelectionList, as QuickScanResultFragment
        // does for every decorator it creates.
        return isSelectionList;
    }

    @Override
    public void preUnCheckableView(View listItemView) {
        super.preUnCheckableView(listItemView);
        // The base class prepares the view first, and then the row background is set to level 13.
        this.setViewBackgroundLevel(listItemView, 13);
    }

    @Override
    public void prepareView(View listItemView) {
        super.prepareView(listItemView);

        Inventory inventory = getData();

        // The colour configuration is initialised and applied again each time a row is bound.
        AppContext.getInstance().getColorConfig().initColors();
        AppContext.getInstance().getColorConfig().applyColors();

        TextView tv = (TextView)listItemView.findViewById(R.id.itemCode);
        tv.setText(inventory.itemCode);

        tv = (TextView)listItemView.findViewById(R.id.itemName);
        tv.setText(inventory.itemName);

        NetworkImageView imgView =  (NetworkImageView)listItemView.findViewById(R.id.image);
        // Offline, a null URL is passed so no image request is made for this row.
        if(NetworkUtils.isOnline()){
            imgView.setImageUrl(inventory.getImageURL(), NetworkManager.getInstance().getImageLoader());
        } else {
            imgView.setImageUrl(null, NetworkManager.getInstance().getImageLoader());
        }
        // The same placeholder is used for both the error image and the default image, so failed
        // and missing images look alike.
        imgView.setErrorImageResId(AppContext.getInstance().getImageConfig().getPlaceholderDrawable());
        imgView.setDefaultImageResId(AppContext.getInstance().getImageConfig().getPlaceholderDrawable());

    }

}
