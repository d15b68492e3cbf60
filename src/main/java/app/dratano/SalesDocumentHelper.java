/*
 * Static helpers that create, fill and classify sales documents: orders, quotations and drafts,
 * picked either by instanceof or by an object type code. createDocument and createLine choose the
 * concrete class, and createLine copies header values from the document onto the new line.
 * applyBusinessPartner copies a partner's defaults onto a document, and it may fill the shipping
 * type name later from an asynchronous load. The status predicates all read
 * getAuthorizationStatus; getStatusText combines them into one label, and isFieldEditable answers
 * per field key for approved documents. The class keeps no state of its own and reads only the
 * ShippingTypeList, CurrencyList and CompanyService singletons.
 */
package app.dratano;

import app.DataAccessListener;
import core.mobile.android.VersionController;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.businesspartner.Contact;
import b1.mobile.mbo.common.CompanyService;
import b1.mobile.mbo.inventory.Inventory;
import b1.mobile.mbo.inventory.ShippingTypeList;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.CurrencyList;
import b1.mobile.mbo.salesdocument.DocumentLine;
import b1.mobile.mbo.salesdocument.draft.Draft;
import b1.mobile.mbo.salesdocument.draft.DraftLine;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.salesdocument.order.SalesOrderLine;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotation;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotationLine;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import app.mobile.util.DateUtils;
import app.mobile.util.Logger;
import model.BusinessObject;
import b1.service.mobile.android.R;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class SalesDocumentHelper
{
    /**
     * The line class follows the document: a SalesOrder gets a SalesOrderLine, a SalesQuotation
     * gets a SalesQuotationLine, and any other document, Draft included, gets a DraftLine.
     * lineNumber is an offset, not an absolute number: with getMaxLineNum() at 4 and lineNumber at
     * 1, the line number is "5".
     */
    public static DocumentLine createLine(BaseSalesDocument baseSalesDocument, Inventory item, int lineNumber)
    {
        DocumentLine line = null;
        if (baseSalesDocument instanceof SalesOrder)
        {
            line = new SalesOrderLine();
        }
        else if (baseSalesDocument instanceof SalesQuotation)
        {
            line = new SalesQuotationLine();
        }
        else
        {
            line = new DraftLine();
        }
        // The document's price mode, currency and due date are copied so the new line matches its
        // header; the due date becomes the line's ship date.
        line.priceMode = baseSalesDocument.getPriceMode();
        line.setDocumentLineByInventory(item);
        line.setDocCurrency(baseSalesDocument.getDocCurrency());
        line.setShipDate(baseSalesDocument.getDocDueDate());
        // line number is the document's max line number plus the given offset
        line.setLineNum(String.valueOf(baseSalesDocument.getMaxLineNum() + lineNumber));
        return line;
    }

    /**
     * Code "17" gives a SalesOrder, "23" a SalesQuotation, and any other code a Draft. A null code
     * throws NullPointerException from equals.
     */
    public static BaseSalesDocument createDocument(String docLevelObjectType)
    {
        BaseSalesDocument baseSalesDocument;

        if (docLevelObjectType.equals("17"))
            baseSalesDocument = new SalesOrder();
        else if (docLevelObjectType.equals("23"))
            baseSalesDocument = new SalesQuotation();
        else
            baseSalesDocument = new Draft();
        // set creation date time
        String current = DateUtils.getCurrentDate();
        // The date string is read once and used for all three dates, so they are always equal even
        // if the call runs across midnight.
        baseSalesDocument.setDocDate(current);
        baseSalesDocument.setDocDueDate(current);
        baseSalesDocument.setTaxDate(current);

        return baseSalesDocument;
    }

    /**
     * The result has the form "prefix - approval label". Drafts with a non-empty reference1 get
     * the revision prefix, and non-drafts that are not generated get the original prefix. For
     * example, a non-draft with a null status appends "Original - ", fails every approval test and
     * is not generated, so the buffer is cleared and "" is returned. A draft with a reference1 and
     * the status "dasGenerated" yields the revision prefix plus the approved label.
     */
    public static String getStatusText(BaseSalesDocument sd)
    {
        StringBuffer sb = new StringBuffer();
        // if draft
        if (sd instanceof Draft)
        {
            // modified draft pattern
            if (!StringUtils.isNullOrEmpty(sd.getReference1()))
            {
                sb.append(ResourceUtils.getString(R.string.REVISION));
                sb.append(" - ");
            }
        }
        else
        {
            // not generated, not original object
            if (!isGenerated(sd))
            {
                sb.append(ResourceUtils.getString(R.string.ORIGINAL));
                sb.append(" - ");
            }
        }
        // approve status
        if (!isApproved(sd))
        {
            // pending
            if (isPendingApproval(sd))
            {
                sb.append(ResourceUtils.getString(R.string.APPROVAL_PENDING));
            }
            // rejected
            else if (isRejected(sd))
            {
                sb.append(ResourceUtils.getString(R.string.APPROVAL_REJECTED));
            }
            else
            {
                // not generated and not approved, means a fresh object
                if (!isGenerated(sd))
                {
                    // setLength(0) also drops any prefix added above, so a fresh document shows no
                    // status text at all.
                    sb.setLength(0);
                }
                // generated, not approved
                else
                {
                    // A generated document that is not yet approved still shows the approved
                    // label.
                    sb.append(ResourceUtils.getString(R.string.APPROVAL_APPROVED));
                }
            }
        }
        // approved
        else
        {
            sb.append(ResourceUtils.getString(R.string.APPROVAL_APPROVED));
        }

        return sb.toString();
    }

    /**
     * This predicate and the other status predicates return false for a null status instead of
     * throwing, and they match the status string exactly, case included.
     */
    public static boolean isApproved(BaseSalesDocument sd)
    {
        String status = sd.getAuthorizationStatus();
        return status != null ? status.equals("dasApproved") : false;
    }

    /**
     * Both "dasGenerated" and "dasGeneratedbyAuthorizer" count as generated.
     */
    private static boolean isGenerated(BaseSalesDocument sd)
    {
        String status = sd.getAuthorizationStatus();
        return status != null ? (status.equals("dasGenerated") || status.equals("dasGeneratedbyAuthorizer")) : false;
    }

    /**
     * The due date is parsed with DateUtils.DATE_FORMAT. On a ParseException the message is only
     * logged, and dateA stays null when it is passed to compareDates. The method returns true only
     * when compareDates(due date, now) returns exactly -1, because the negated value must equal 1.
     */
    public static boolean isOverdue(BaseSalesDocument sd)
    {
        Date dateA = null;
        try
        {
            dateA = DateUtils.DATE_FORMAT.parse(sd.getDocDueDate());
        }
        catch (ParseException e)
        {
            Logger.info(e.getMessage());
        }
        Date dateB = Calendar.getInstance().getTime();
        // The current time comes from Calendar and includes the time of day, while the due date
        // carries only what DATE_FORMAT parses.
        return 1 == -1 * DateUtils.compareDates(dateA, dateB) ? true : false;
    }

    public static boolean isPendingApproval(BaseSalesDocument sd)
    {
        String status = sd.getAuthorizationStatus();
        return status != null ? status.equals("dasPending") : false;
    }

    public static boolean isRejected(BaseSalesDocument sd)
    {
        String status = sd.getAuthorizationStatus();
        return status != null ? status.equals("dasRejected") : false;
    }


    /**
     * Copies the partner's defaults onto the document, overwriting earlier values. bp and
     * bp.currency must be non-null, because equals is called on the currency. A currency of "##"
     * is replaced by CurrencyList's LocalCurrency. The contact person code is set only when the
     * name is non-empty and a contact with a non-null internalCode is found; otherwise any earlier
     * code stays. The bill-to and ship-to descriptions are trimmed, and bpNameDisplay falls back
     * to the card code when the card name is null or empty.
     */
    public static void applyBusinessPartner(final BusinessPartner bp, final BaseSalesDocument baseSalesDocument)
    {
        baseSalesDocument.setBusinessPartner(bp);
        baseSalesDocument.setCardCode(bp.cardCode);
        baseSalesDocument.setCardName(bp.cardName);
        baseSalesDocument.setProject(bp.project);

        // A blank shipping type is stored as null rather than as whitespace.
        baseSalesDocument.setTransportationCode(!StringUtils.isBlank(bp.shippingType) ? bp.shippingType : null);
        // load shipping type
        if (!ShippingTypeList.getInstance().isDataLoaded())
        {
            // If the list is not loaded yet, shippingTypeDisplay is set only in the success
            // callback, so it can still be unset when this method returns, and it stays unset if
            // the load fails. The other callbacks do nothing.
            ShippingTypeList.getInstance().loadData(new DataAccessListener()
            {
                @Override
                public void onPreDataAccess(BusinessObject bo)
                {
                }

                @Override
                public void onPostDataAccess(BusinessObject bo)
                {
                }

                @Override
                public void onDataAccessSuccess(BusinessObject bo)
                {
                    // bp and baseSalesDocument are declared final so this anonymous listener can
                    // capture them for the later callback.
                    baseSalesDocument.shippingTypeDisplay = ShippingTypeList.getInstance().getBONameByCode(bp.shippingType);
                }

                @Override
                public void onDataAccessFailed(BusinessObject bo, Throwable error)
                {
                }

                @Override
                public void onPreDataAccess()
                {
                }

                @Override
                public void onPostDataAccess()
                {
                }
            });
        }
        else
        {
            baseSalesDocument.shippingTypeDisplay = ShippingTypeList.getInstance().getBONameByCode(bp.shippingType);
        }
        // apply doc currency
        baseSalesDocument.setDocCurrency(bp.currency.equals("##") ? CurrencyList
                .getInstance().LocalCurrency : bp.currency);
        // apply sales employee
        baseSalesDocument.setSalesPersonCode(bp.salesPersonCode);
        baseSalesDocument.setSalesPersonName(bp.salesPersonName);
        // apply contact person
        baseSalesDocument.setContactPersonName(bp.contactPerson);
        if (!StringUtils.isNullOrEmpty(baseSalesDocument.getContactPersonName()))
        {
            Contact contact = bp.getContactByName(baseSalesDocument.getContactPersonName());
            if (contact != null && contact.internalCode != null)
            {
                baseSalesDocument.setContactPersonCode(contact.internalCode.toString());
            }
        }
        // apply addresses
        baseSalesDocument.setBillTo(bp.getBillToDefDescription().trim());
        baseSalesDocument.setShipTo(bp.getShipToDefDescription().trim());
        baseSalesDocument.setShipToCode(bp.shipToDef);
        baseSalesDocument.setPayToCode(bp.billToDef);
        // apply payment terms
        baseSalesDocument.setPaymentGroupCode(bp.paymentGroupCode);
        baseSalesDocument.setPaymentGroupName(bp.paymentGroupName);
        // apply payment methods
        baseSalesDocument.setPaymentMethod(bp.paymentMethodCode);

        baseSalesDocument.bpNameDisplay = (StringUtils.isNullOrEmpty(baseSalesDocument.getCardName())) ? baseSalesDocument.getCardCode() : baseSalesDocument.getCardName();
    }

    /**
     * The price mode check runs for each line but gives the same answer for every line. With
     * separate price mode enabled, a null or "pmdNetAndGross" mode skips each line unchanged, and
     * any other mode clears only priceAfterVAT. With the feature disabled, price, grossPrice and
     * priceAfterVAT are all cleared. A null line list throws.
     */
    public static void clearPrices(BaseSalesDocument baseSalesDocument)
    {
        for (DocumentLine line : baseSalesDocument.getDocumentLineList())
        {
            if (CompanyService.getInstance().isEnableSeparatePriceMode())
            {
                if (baseSalesDocument.getPriceMode() == null || baseSalesDocument.getPriceMode().equals("pmdNetAndGross"))
                {
                    continue;
                }
            }
            else
            {
                line.setPrice(null);
                line.setGrossPrice(null);
            }
            line.setPriceAfterVAT(null);
        }
    }

    /**
     * Returns false for a null line list as well as for an empty one.
     */
    public static boolean hasLines(BaseSalesDocument baseSalesDocument)
    {
        return baseSalesDocument.getDocumentLineList() != null && baseSalesDocument.getDocumentLineList().size() != 0;
    }

    /**
     * Returns false for any document that is not approved, and for any approved document when
     * update after approval is enabled. Otherwise it returns true only for the keys listed in the
     * branch: 23 keys when the new approval process is enabled, 10 keys when it is not. The boxed
     * result is never null. A null key throws only in the two list branches.
     */
    public static Boolean isFieldEditable(BaseSalesDocument baseSalesDocument, String fieldUniqueValue)
    {
        if (baseSalesDocument.isApprovedDocument())
        {
            if(CompanyService.getInstance().isEnableUpdateDocAfterApproval())
            {
                return false;
            }
            else
            {
                if(VersionController.isNewApprovalProcessEnabled())
                {
                    return (fieldUniqueValue.equals("CONTACT_PERSON") ||
                            fieldUniqueValue.equals("CURRENCY") ||
                            fieldUniqueValue.equals("SALES_EMPLOYEE") ||
                            fieldUniqueValue.equals("POSTING_DATE") ||
                            fieldUniqueValue.equals("VALID_UNTIL") ||
                            fieldUniqueValue.equals("DELIVERY_DATE") ||
                            fieldUniqueValue.equals("DOCUMENT_DATE") ||
                            fieldUniqueValue.equals("CUSTOMER_REF_NO") ||
                            fieldUniqueValue.equals("BUSINESS_PLACE") ||
                            fieldUniqueValue.equals("ITEMS") ||
                            fieldUniqueValue.equals("TOTAL_BEFORE_DISCOUNT") ||
                            fieldUniqueValue.equals("DISCOUNT_PERCENT") ||
                            fieldUniqueValue.equals("DOCUMENT_DISCOUNT") ||
                            fieldUniqueValue.equals("TAX") ||
                            fieldUniqueValue.equals("DOCUMENT_TOTAL") ||
                            fieldUniqueValue.equals("ROUNDING") ||
                            fieldUniqueValue.equals("SHIP_TO") ||
                            fieldUniqueValue.equals("BILL_TO") ||
                            fieldUniqueValue.equals("SHIPPINGTYPE") ||
                            fieldUniqueValue.equals("PAYMENT_TERMS") ||
                            fieldUniqueValue.equals("PAYMENT_METHODS") ||
                            fieldUniqueValue.equals("BP_PROJECT") ||
                            fieldUniqueValue.equals("UDF_TITLE")) ? true : false;
                }
                else
                {
                    return (fieldUniqueValue.equals("CURRENCY") ||
                            fieldUniqueValue.equals("BUSINESS_PLACE") ||
                            fieldUniqueValue.equals("ITEMS") ||
                            fieldUniqueValue.equals("TOTAL_BEFORE_DISCOUNT") ||
                            fieldUniqueValue.equals("DISCOUNT_PERCENT") ||
                            fieldUniqueValue.equals("DOCUMENT_DISCOUNT") ||
                            fieldUniqueValue.equals("TAX") ||
                            fieldUniqueValue.equals("DOCUMENT_TOTAL") ||
                            fieldUniqueValue.equals("ROUNDING") ||
                            fieldUniqueValue.equals("PAYMENT_TERMS")) ? true : false;
                }
            }
        }
        else
        {
            return false;
        }
    }

}
