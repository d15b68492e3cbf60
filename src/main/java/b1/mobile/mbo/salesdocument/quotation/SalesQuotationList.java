/*
 * Builds the SQL fragments used to list stored sales quotations. queryStatement turns the
 * docStatus, cardCode and keyword filters into a condition string. orderByStatement maps the
 * chosen sort field to a DAO column and adds direction and the limit clause. The filter values,
 * orderByField, isAscending and limitStatement come from BaseSalesDocumentList.
 */
package b1.mobile.mbo.salesdocument.quotation;

import b1.mobile.dao.greendao.SalesQuotationDao;
import b1.mobile.mbo.salesdocument.BaseSalesDocumentList;
import app.mobile.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SalesQuotationList extends BaseSalesDocumentList<SalesQuotation> {

    /**
     * Overridden with an empty body, so calling save on this list has no effect.
     */
    @Override
    public void save() {
    }

    @Override
    public String getOrderByField() {
        // Maps a service property name to its DAO column name. Any other name yields "", which
        // orderByStatement treats as no ordering at all.
        if (orderByField.equals("DocNum")) {
            return SalesQuotationDao.Properties.DocNum.columnName;
        } else if (orderByField.equals("CardName")) {
            return SalesQuotationDao.Properties.CardName.columnName;
        } else if (orderByField.equals("DocTotal")) {
            return SalesQuotationDao.Properties.DocTotal.columnName;
        } else if (orderByField.equals("DocDate")) {
            return SalesQuotationDao.Properties.DocDate.columnName;
        } else if (orderByField.equals("DocDueDate")) {
            return SalesQuotationDao.Properties.DocDueDate.columnName;
        } else {
            return "";
        }
    }

    @Override
    public String getOrderByCause() {
        // Uses the raw orderByField, not the mapped column. For example, "DocTotal" with
        // isAscending false gives "DocTotal desc".
        return String.format("%s %s", orderByField, isAscending ? "asc" : "desc");
    }

    @Override
    public String queryStatement() {
        List<String> criteria = new ArrayList<String>();
        StringBuffer queryStatement = new StringBuffer();
        if (!StringUtils.isNullOrEmpty(docStatus)) {
            // Single quotes are doubled so the value stays inside the SQL string literal; for
            // example, O'Neil becomes 'O''Neil'.
            criteria.add(String.format("%s = '%s'", SalesQuotationDao.Properties.DocStatus.columnName, docStatus.replace("'", "''")));
        }
        if (!StringUtils.isNullOrEmpty(cardCode)) {
            criteria.add(String.format("%s = '%s'", SalesQuotationDao.Properties.CardCode.columnName, cardCode.replace("'", "''")));
        }
        if (criteria.size() != 0) {
            queryStatement.append(StringUtils.join(criteria.toArray(new String[criteria.size()]), 0, criteria.size(), " and "));
        }
        criteria = new ArrayList<String>();
        if (!StringUtils.isNullOrEmpty(keyword)) {
            // A numeric keyword additionally matches DocNum exactly, while the like matches on
            // card code and name are always added for a non-empty keyword.
            if (StringUtils.isInteger(keyword)) {
                criteria.add(String.format("%s = %s", SalesQuotationDao.Properties.DocNum.columnName, keyword));
            }
            // Double quotes are doubled so the keyword stays inside the quoted pattern
            String escapedKeyword = keyword.replace("\"", "\"\"");
            criteria.add(String.format("%s like \"%%%s%%\"", SalesQuotationDao.Properties.CardCode.columnName, escapedKeyword));
            criteria.add(String.format("%s like \"%%%s%%\"", SalesQuotationDao.Properties.CardName.columnName, escapedKeyword));
        }
        if (criteria.size() != 0) {
            if (queryStatement.length() > 0) {
                queryStatement.append(" and ");
            }
            // The parentheses keep the "or" alternatives from binding with the earlier "and"
            // filters. For example, status O with keyword 12 gives DocStatus = 'O' and (DocNum =
            // 12 or CardCode like "%12%" or CardName like "%12%"), using the DAO's column names.
            queryStatement.append("(");
            queryStatement.append(StringUtils.join(criteria.toArray(new String[criteria.size()]), 0, criteria.size(), " or "));
            queryStatement.append(")");
        }
        return queryStatement.toString();
    }

    @Override
    public String orderByStatement() {
        String orderByField = getOrderByField();
        if (!StringUtils.isNullOrEmpty(orderByField)) {
            String tmpOrderByField = orderByField;
            if (orderByField.equals(SalesQuotationDao.Properties.DocNum.columnName)) {
                // The cast makes DocNum sort as a number, so ascending order puts 9 before 10
                // instead of text order placing "10" ahead of "9".
                tmpOrderByField = String.format("CAST(%s AS INTEGER)", tmpOrderByField);
            }
            // The leading space lets the result be appended directly after preceding SQL, and
            // limitStatement from the base class closes the clause.
            return String.format(" %s %s %s", tmpOrderByField, isAscending ? "asc" : "desc", limitStatement());
        }
        return "";
    }
}
