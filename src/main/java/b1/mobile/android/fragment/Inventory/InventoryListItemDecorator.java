/*
 * Binds one Inventory to a list row. prepareView fills in the item code, name, unit price,
 * available quantity and a network-loaded image, and the row is indexed by the byInventoryOrder
 * strategy. Rows are checkable only when isSelectionList is set to true. getImageListener builds a
 * Volley listener that shows a loaded bitmap, or a fallback resource, on an ImageView and records
 * in isImageLoaded that a response has come back.
 */
package b1.mobile.android.fragment.Inventory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import core.mobile.android.AppContext;
import core.mobile.android.VersionController;
import app.mobile.android.widget.indexedlist.IndexedListItem;
import app.mobile.android.widget.indexedlist.IndexKeyStrategies;
import b1.mobile.mbo.inventory.Inventory;
import app.mobile.util.NetworkUtils;
import network.NetworkManager;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import b1.service.mobile.android.R;

public class InventoryListItemDecorator extends IndexedListItem<Inventory>
{

    static final int LAYOUT = R.layout.view_inventory_list;
    /**
     * Defaults to false, so rows are not checkable unless a caller switches this on.
     */
    public boolean isSelectionList = false;
    private boolean isImageLoaded = false;

    public InventoryListItemDecorator(Inventory data)
    {
        // Uses the plain list layout; InventoryListItemChoiceDecorator passes the selection layout
        // instead.
        this(data, LAYOUT);
    }

    public InventoryListItemDecorator(Inventory data, int layoutId)
    {
        super(data, layoutId, true);
        setIndexStrategy(IndexKeyStrategies.byInventoryOrder);
    }

    @Override
    public int getCheckedViewLevel()
    {
        return 7;
    }

    /**
     * Volley image listener that shows the loaded bitmap, or a fallback image, on the given ImageView
     */
    public ImageLoader.ImageListener getImageListener(final ImageView view, final int defaultImageResId, final int errorImageResId)
    {
        return new ImageLoader.ImageListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // A resource id of 0 means there is no error image, so the view is left unchanged.
                if (errorImageResId != 0) {
                    view.setImageResource(errorImageResId);
                }
                // Set on errors as well as successes, so it means that a response arrived, not
                // that a picture is shown.
                isImageLoaded = true;
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response,boolean isImmediate)
            {

                // Volley's ImageLoader may call onResponse at once with a null bitmap before the
                // network result arrives. That case, like any null bitmap, falls back to the
                // default image.
                if (response.getBitmap() != null) {
                    view.setImageBitmap(response.getBitmap());
                }
                else {
                    // if there is no bitmap, check the
                    // network status
                    // and set to default image
                    if (!NetworkUtils.isOnline()) {
                        view.setImageResource(defaultImageResId);
                    }
                    else {
                        if (defaultImageResId != 0) {
                            view.setImageResource(defaultImageResId);
                        }
                    }
                }
                isImageLoaded = true;
            }
        };
    }

    @Override
    public int getUnCheckedView()
    {
        return 9;
    }

    @Override
    public boolean isInteractive()
    {
        return false;
    }

    @Override
    public boolean isbCheckable()
    {
        return isSelectionList;
    }

    @Override
    public void preUnCheckableView(View v)
    {
        super.preUnCheckableView(v);
        setViewBackgroundLevel(v, 13);
    }

    @Override
    public void prepareView(View v)
    {
        super.prepareView(v);
        Inventory layoutDataObject = this.getData();

        AppContext.getInstance().getColorConfig().getProHeaderColor();
        AppContext.getInstance().getColorConfig().getHeaderColor();

        ((TextView) v.findViewById(R.id.itemCode)).setText(layoutDataObject.itemCode);
        ((TextView) v.findViewById(R.id.itemName)).setText(layoutDataObject.itemName);

        TextView unitPriceView = (TextView)v.findViewById(R.id.unitPrice);
        // INVISIBLE rather than GONE hides the price but keeps its space, so the row layout does
        // not shift.
        if(VersionController.isAuthorizationPriceListEnabled()){
            unitPriceView.setVisibility(View.INVISIBLE);
        } else {
            unitPriceView.setText(layoutDataObject.unitPriceDisplay);
        }

        ((TextView) v.findViewById(R.id.available)).setText(layoutDataObject.totalAvailableDisplay);

        NetworkImageView networkImageView = (NetworkImageView) v.findViewById(R.id.image);
        // Offline rows get a null URL, which makes NetworkImageView drop any earlier request and
        // show its default image, so a reused row does not keep another item's picture.
        if (NetworkUtils.isOnline()){
            //Get Image
            networkImageView.setImageUrl(layoutDataObject.getImageURL(), NetworkManager.getInstance().getImageLoader());
        } else {
            networkImageView.setImageUrl(null, NetworkManager.getInstance().getImageLoader());
        }

        // Both the error image and the default image use the configured placeholder.
        networkImageView.setErrorImageResId(AppContext.getInstance().getImageConfig().getPlaceholderDrawable());
        networkImageView.setDefaultImageResId(AppContext.getInstance().getImageConfig().getPlaceholderDrawable());

    }

}
