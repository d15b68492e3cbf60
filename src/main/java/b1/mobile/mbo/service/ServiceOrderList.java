/*
 * Turns a sales order list's filter state (document status, card code, document entries and a
 * search keyword) into two query forms. getFilterCause builds an OData-style filter for the remote
 * service, while queryStatement builds a SQL WHERE fragment over the local sales order table's
 * columns. Both join the fixed filters with and, then append the keyword matches as one
 * parenthesized or group. Results are sorted descending on the order-by field, paging is off and
 * save does nothing.
 */
package b1.mobile.mbo.service;

import b1.mobile.dao.greendao.SalesOrderDao;
import b1.mobile.mbo.salesdocument.order.SalesOrderList;
import app.mobile.util.StringUtils;
import app.mobile.util.FilterUtils;
import app.mobile.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.Property;

public class ServiceOrderList extends SalesOrderList {
    public final static String BROADCAST_CHANGE_TAG = "service order list changed";

    // Doubles single quotes so the value stays inside a '...' literal
    private static String escapeSingleQuotes(String value) {
        return value.replace("'", "''");
    }

    // Doubles double quotes so the value stays inside a "..." literal
    private static String escapeDoubleQuotes(String value) {
        return value.replace("\"", "\"\"");
    }

    /**
     * Example: docStatus O, cardCode C'1 and keyword ab give DocumentStatus eq 'O' and CardCode eq
     * 'C''1' and (substringof('ab', DocNum) or substringof('ab', CardCode) or substringof('ab',
     * CardName)). With nothing set the result is an empty string.
     */
    @Override
    public String getFilterCause() {
        List<String> lsFilterXPath = new ArrayList<>();
        StringBuffer bufFilterCausePart = new StringBuffer();
        if (!StringUtils.isNullOrEmpty(this.docStatus)) {
            lsFilterXPath.add(String.format("DocumentStatus eq '%s'",
                    escapeSingleQuotes(this.docStatus)));
        }
        // Null and empty card codes are skipped here, as in queryStatement.
        if (!StringUtils.isNullOrEmpty(this.cardCode)) {
            lsFilterXPath.add(String.format("CardCode eq '%s'", escapeSingleQuotes(this.cardCode)));
        }
        if (CollectionUtils.isNotEmpty(this.docEntries)) {
            String docEntryCause = FilterUtils.buildFilter("DocEntry",
                    this.docEntries);
            lsFilterXPath.add(docEntryCause);
        }
        if (lsFilterXPath.size() != 0) {
            bufFilterCausePart.append(StringUtils.join(lsFilterXPath.toArray(new String[lsFilterXPath.size()]), 0, lsFilterXPath.size(), " and "));//append filter
        }

        List<String> lsFilterSearchXPath = new ArrayList<String>();

        if (!StringUtils.isNullOrEmpty(this.keyword)) {
            String keyword = escapeSingleQuotes(this.keyword);
            // %1s sets a minimum width of one, which a non-empty keyword already meets, so the
            // keyword is inserted unpadded.
            lsFilterSearchXPath.add(String.format("substringof('%1s', DocNum)",
                    keyword));
            lsFilterSearchXPath.add(String.format("substringof('%1s', CardCode)",
                    keyword));
            lsFilterSearchXPath.add(String.format("substringof('%1s', CardName)",
                    keyword));
        }

        if (lsFilterSearchXPath.size() != 0) {
            // The and separator is needed only when fixed filters came before; a keyword-only
            // search yields just the parenthesized group.
            if (bufFilterCausePart.length() > 0) {
                bufFilterCausePart.append(" and ");
            }
            bufFilterCausePart.append("(");
            bufFilterCausePart.append(StringUtils.join(
                    lsFilterSearchXPath.toArray(new String[lsFilterSearchXPath
                            .size()]), 0, lsFilterSearchXPath.size(), " or "));
            bufFilterCausePart.append(")");
        }

        return bufFilterCausePart.toString();
    }

    /**
     * Direction is fixed to descending and the field is taken as is, e.g. DocDate gives DocDate
     * desc.
     */
    @Override
    public String getOrderByCause() {
        return String.format("%s %s", this.orderByField, "desc");
    }

    /**
     * Returns false so the list is requested without paging.
     */
    @Override
    public boolean isPaging() {
        return false;
    }

    /**
     * Empty: saving this list persists nothing.
     */
    @Override
    public void save() {

    }

    /**
     * Maps the five supported order-by names to their local column names through the greenDAO
     * SalesOrderDao properties; any other value gives an empty string.
     */
    @Override
    public String getOrderByField() {
        Property queryField;
        if (this.orderByField.equals("CardName")) {
            queryField = SalesOrderDao.Properties.CardName;
        } else if (this.orderByField.equals("DocDate")) {
            queryField = SalesOrderDao.Properties.DocDate;
        } else if (this.orderByField.equals("DocDueDate")) {
            queryField = SalesOrderDao.Properties.DocDueDate;
        } else if (this.orderByField.equals("DocNum")) {
            queryField = SalesOrderDao.Properties.DocNum;
        } else if (this.orderByField.equals("DocTotal")) {
            queryField = SalesOrderDao.Properties.DocTotal;
        } else {
            return "";
        }
        return queryField.columnName;
    }

    /**
     * Builds the local SQL form of the same filters. Example: docStatus O and keyword 12 give
     * <status column> = 'O' and (<DocNum column> = 12 or <CardCode column> like "%12%" or
     * <CardName column> like "%12%"), with real column names from SalesOrderDao.
     */
    @Override
    public String queryStatement() {

        List<String> lsFilterXPath = new ArrayList<>();
        StringBuffer bufFilterCausePart = new StringBuffer();
        if (!StringUtils.isNullOrEmpty(this.docStatus)) {
            lsFilterXPath.add(String.format("%s = '%s'",
                    SalesOrderDao.Properties.DocumentStatus.columnName,
                    escapeSingleQuotes(this.docStatus)));
        }
        if (!StringUtils.isNullOrEmpty(this.cardCode)) {
            lsFilterXPath.add(String.format("%s = '%s'",
                    SalesOrderDao.Properties.CardCode.columnName, escapeSingleQuotes(this.cardCode)));
        }

        if (CollectionUtils.isNotEmpty(this.docEntries)) {
            String docEntryCause = FilterUtils.buildQuery(
                    SalesOrderDao.Properties.DocEntry.columnName, this.docEntries);
            lsFilterXPath.add(docEntryCause);
        }
        if (lsFilterXPath.size() != 0) {
            bufFilterCausePart.append(StringUtils.join(lsFilterXPath.toArray(new String[lsFilterXPath.size()]), 0, lsFilterXPath.size(), " and "));//append filter
        }

        List<String> lsFilterSearchXPath = new ArrayList<String>();

        if (!StringUtils.isNullOrEmpty(this.keyword)) {
            // DocNum is compared without quotes, so that term is added only when
            // StringUtils.isInteger accepts the keyword; other keywords search card code and name
            // only.
            boolean isInteger = StringUtils.isInteger(this.keyword);
            if (isInteger) {
                lsFilterSearchXPath.add(String.format("%s = %s", SalesOrderDao.Properties.DocNum.columnName, this.keyword));
            }

            String keyword = escapeDoubleQuotes(this.keyword);
            // %% in the format yields a literal %, making this a contains-match on the keyword.
            lsFilterSearchXPath.add(String.format("%s like \"%%%s%%\"",
                    SalesOrderDao.Properties.CardCode.columnName, keyword));
            lsFilterSearchXPath.add(String.format("%s like \"%%%s%%\"",
                    SalesOrderDao.Properties.CardName.columnName, keyword));
        }

        if (lsFilterSearchXPath.size() != 0) {
            if (bufFilterCausePart.length() > 0) {
                bufFilterCausePart.append(" and ");
            }
            bufFilterCausePart.append("(");
            bufFilterCausePart.append(StringUtils.join(
                    lsFilterSearchXPath.toArray(new String[lsFilterSearchXPath
                            .size()]), 0, lsFilterSearchXPath.size(), " or "));
            bufFilterCausePart.append(")");
        }

        return bufFilterCausePart.toString();
    }
}
