/*
 * Builds the OData-style $filter and $orderby clauses for paged lists of sales documents.
 * getFilterCause ANDs the document status, card code and any subclass filters, then ANDs a
 * bracketed OR group that matches the keyword against DocNum, CardCode and CardName. Subclasses
 * add conditions through addOthersFilter.
 */
package b1.mobile.mbo.salesdocument;

import b1.mobile.mbo.base.BusinessObjectPagingList;
import app.mobile.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class BaseSalesDocumentList<T extends BaseSalesDocument> extends BusinessObjectPagingList<T> {
    public static final String ORDER_BY_BP_NAME = "CardName";
    public static final String ORDER_BY_DOCTOTAL = "DocTotal";
    public static final String ORDER_BY_DOCNO = "DocNum";
    public static final String ORDER_BY_DOCDATE = "DocDate";
    public static final String ORDER_BY_DOCDUEDATE = "DocDueDate";

    public String docStatus;
    public String cardCode;
    public Date dueDate;
    public String ownerCode;
    public ArrayList<Long> docEntries;

    /**
     * Copies only the header summary fields used in list rows (status, partner, number, currency
     * and the three totals); lines and all other fields are not copied.
     */
    protected void copy(BaseSalesDocument source, BaseSalesDocument target) {
        target.setCancelled(source.getCancelled());
        target.setCardCode(source.getCardCode());
        target.setCardName(source.getCardName());
        target.setDocumentStatus(source.getDocumentStatus());
        target.setDocCurrency(source.getDocCurrency());
        target.setDocNum(source.getDocNum());
        target.setDocTotal(source.getDocTotal());
        target.setDocTotalFc(source.getDocTotalFc());
        target.setDocTotalSys(source.getDocTotalSys());
    }

    /**
     * Lists sort by document date unless orderByField is changed.
     */
    public BaseSalesDocumentList() {
        orderByField = ORDER_BY_DOCDATE;
    }

    /**
     * Hook for subclasses: anything added to filterArr is joined with " and " alongside the status
     * and card code filters.
     */
    protected void addOthersFilter(List<String> filterArr) {
        // Do nothing
    }

    // Doubles single quotes so a value cannot end an OData string literal
    private static String escapeLiteral(String value) {
        // For example, O'Neil becomes O''Neil inside the quoted literal.
        return value.replace("'", "''");
    }

    @Override
    public String getFilterCause() {
        List<String> filterArr = new ArrayList<String>();
        StringBuffer filterStr = new StringBuffer();

        if (!StringUtils.isNullOrEmpty(docStatus)) {
            filterArr.add(String.format("DocumentStatus eq '%s'", escapeLiteral(docStatus)));
        }

        // Null and empty card codes are skipped, as for docStatus.
        if (!StringUtils.isNullOrEmpty(cardCode)) {
            filterArr.add(String.format("CardCode eq '%s'", escapeLiteral(cardCode)));
        }

        addOthersFilter(filterArr);

        // Joins all AND conditions, so docStatus "O" with cardCode "C1" gives DocumentStatus eq
        // 'O' and CardCode eq 'C1'.
        if (filterArr.size() != 0) {
            filterStr.append(StringUtils.join(filterArr.toArray(new String[filterArr.size()]),0, filterArr.size(), " and "));
        }

        List<String> orFilterArr = new ArrayList<String>();
        if (!StringUtils.isNullOrEmpty(keyword)) {
            String escapedKeyword = escapeLiteral(keyword);
            orFilterArr.add(String.format("substringof('%1s', DocNum)", escapedKeyword));
            orFilterArr.add(String.format("substringof('%1s', CardCode)", escapedKeyword));
            orFilterArr.add(String.format("substringof('%1s', CardName)", escapedKeyword));
        }

        // The OR group is wrapped in parentheses so it binds as one unit after the preceding " and
        // ". With keyword "A" the output ends with and (substringof('A', DocNum) or
        // substringof('A', CardCode) or substringof('A', CardName)).
        if (orFilterArr.size() != 0) {
            if (filterStr.length() > 0) {
                filterStr.append(" and ");
            }
            filterStr.append("(");
            filterStr.append(StringUtils.join(orFilterArr.toArray(new String[orFilterArr.size()]),0, orFilterArr.size(), " or "));
            filterStr.append(")");
        }

        return filterStr.toString();
    }

    @Override
    public String getOrderByCause() {
        // For example, the default field with isAscending false gives DocDate desc.
        return String.format("%s %s", orderByField, (isAscending) ? "asc" : "desc");
    }
}
