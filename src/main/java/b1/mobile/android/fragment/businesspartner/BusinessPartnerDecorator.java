/*
 * Turns a business partner into an indexed list row. The title shows the card name and the
 * subtitle the card code, tinted by the configured colours. The image label shows the configured
 * label for customers or leads. Rows are indexed by name unless setGroupbyCode switches them to
 * code.
 */
package b1.mobile.android.fragment.businesspartner;

import android.view.View;
import android.widget.TextView;

import core.mobile.android.AppContext;
import app.mobile.android.widget.indexedlist.IndexKeyProvider;
import app.mobile.android.widget.indexedlist.IndexKeyStrategies;
import app.mobile.android.widget.indexedlist.IndexedListItem;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import app.mobile.util.ResourceUtils;

import b1.service.mobile.android.R;

public class BusinessPartnerDecorator extends IndexedListItem<BusinessPartner>
{
    public static final int LAYOUT = R.layout.view_image_title_2x_subtitle;

    public BusinessPartnerDecorator(BusinessPartner partner)
    {
        super(partner, LAYOUT, true);
        setGroupByName();
    }

    public BusinessPartnerDecorator(BusinessPartner partner, IndexKeyProvider keyProvider)
    {
        super(partner, LAYOUT, true);
        setGroupByName();
        // The given provider replaces the name strategy set on the line before.
        setIndexStrategy(keyProvider);
    }

    @Override
    public void prepareView(View layoutView)
    {
        super.prepareView(layoutView);

        TextView imageLabel = (TextView) layoutView.findViewById(R.id.image);
        TextView titleLabel = (TextView) layoutView.findViewById(R.id.title);
        TextView subtitleLabel = (TextView) layoutView.findViewById(R.id.subtitle1);

        BusinessPartner partner = getData();

        // Each view is null-checked, so layouts that lack one of these views still work.
        if (titleLabel != null)
        {
            titleLabel.setText(partner.cardName);

            int partnerNameColorID = AppContext.getInstance().getColorConfig().getTitleColor();
            // A zero colour id means none is configured, and the layout's own colour is kept.
            if (partnerNameColorID != 0)
                titleLabel.setTextColor(ResourceUtils.getColor(partnerNameColorID));
        }

        if (subtitleLabel != null)
        {
            subtitleLabel.setText(partner.cardCode);

            int partnerCodeColorID = AppContext.getInstance().getColorConfig().getSubtitleColor();
            if (partnerCodeColorID != 0)
                subtitleLabel.setTextColor(ResourceUtils.getColor(partnerCodeColorID));
        }

        if (imageLabel != null)
        {
            String type = partner.getBPTypeLocalized();
            // The content description is set even for card types that get no label text below.
            imageLabel.setContentDescription(type);

            int imageID;
            if ("cCustomer".equals(partner.cardType))
                imageID = AppContext.getInstance().getImageConfig().getCustomerImageLabel();
            else if ("cLid".equals(partner.cardType))
                imageID = AppContext.getInstance().getImageConfig().getLeaderImageLabel();
            else
                return;

            // imageID is a resource id, so setText looks up the string resource rather than
            // showing the number.
            imageLabel.setText(imageID);
        }
    }

    @Override
    public int getCheckedViewLevel()
    {
        return 11;
    }

    @Override
    public boolean isInteractive()
    {
        return true;
    }

    public void setGroupByName()
    {
        setIndexStrategy(IndexKeyStrategies.byCardName);
    }

    public void setGroupbyCode()
    {
        setIndexStrategy(IndexKeyStrategies.byCardCode);
    }
}
