/*
 * Builds the local query for a sales order list from its status, card code and keyword filters,
 * and maps sort names to SalesOrderDao columns. queryStatement joins the exact filters with "and",
 * then appends the keyword matches as one bracketed "or" group. save does nothing.
 */
package b1.mobile.mbo.salesdocument.order;

import b1.mobile.dao.greendao.SalesOrderDao;
import b1.mobile.mbo.salesdocument.BaseSalesDocumentList;
import app.mobile.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SalesOrderList extends BaseSalesDocumentList<SalesOrder> {

    @Override
    public void save() {
        // Deliberately empty override, so calling save on this list writes nothing.
        return;
    }

    @Override
    public String queryStatement() {

        List<String> params = new ArrayList<String>();

        StringBuffer statement = new StringBuffer();

        // Single quotes are doubled to keep the value inside the quoted literal, e.g. O'Neil
        // becomes 'O''Neil'.
        if (!StringUtils.isNullOrEmpty(docStatus)) {
            params.add(
                    String.format("%s = '%s'", SalesOrderDao.Properties.DocumentStatus.columnName, docStatus.replace("'", "''")));
        }

        if (!StringUtils.isNullOrEmpty(cardCode)) {

            params.add(
                    String.format("%s = '%s'", SalesOrderDao.Properties.CardCode.columnName, cardCode.replace("'", "''")));

        }

        if (params.size() != 0) {

            statement.append(StringUtils.join(params.toArray(new String[params.size()]), 0, params.size(), " and "));
        }

        // The list is reused to collect the keyword alternatives joined by "or".
        params.clear();
        if (!StringUtils.isNullOrEmpty(keyword)) {

            // Double quotes are doubled so the keyword stays inside the quoted pattern
            String escapedKeyword = keyword.replace("\"", "\"\"");

            // The DocNum match is added only for an integer keyword and is left unquoted, e.g.
            // "42" adds DocNum = 42 alongside the two like matches.
            if (StringUtils.isInteger(keyword)) {
                params.add(
                        String.format("%s = %s", SalesOrderDao.Properties.DocNum.columnName, keyword)
                );
            }

            params.add(
                    String.format("%s like \"%%%s%%\"", SalesOrderDao.Properties.CardCode.columnName, escapedKeyword)
            );

            params.add(
                    String.format("%s like \"%%%s%%\"", SalesOrderDao.Properties.CardName.columnName, escapedKeyword)
            );
        }

        if (params.size() != 0) {

            // Example: status "O" and keyword "ab" give status = 'O' and (cardcode like "%ab%" or
            // cardname like "%ab%"); with no filters the result is "".
            if (statement.length() > 0) {
                statement.append(" and ");
            }
            statement.append("(");

            statement.append(StringUtils.join(params.toArray(new String[params.size()]), 0, params.size(), " or "));

            statement.append(")");
        }

        return statement.toString();
    }

    @Override
    public String getOrderByField() {
        // Names outside these five map to "".
        if (orderByField.equals("DocNum")) {
            return SalesOrderDao.Properties.DocNum.columnName;
        } else if (orderByField.equals("CardName")) {
            return SalesOrderDao.Properties.CardName.columnName;
        } else if (orderByField.equals("DocTotal")) {
            return SalesOrderDao.Properties.DocTotal.columnName;
        } else if (orderByField.equals("DocDate")) {
            return SalesOrderDao.Properties.DocDate.columnName;
        } else if (orderByField.equals("DocDueDate")) {
            return SalesOrderDao.Properties.DocDueDate.columnName;
        } else {
            return "";
        }

    }

    @Override
    public String getOrderByCause() {
        // Uses the raw orderByField, not the column from getOrderByField, e.g. "DocNum" with
        // isAscending false gives "DocNum desc".
        return String.format("%s %s", orderByField, isAscending ? "asc" : "desc");
    }
}
