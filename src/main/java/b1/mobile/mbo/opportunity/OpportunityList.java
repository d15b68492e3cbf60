/*
 * Builds the filter, sort and local query strings for a paged list of opportunities.
 * getFilterCause produces an OData-style expression for server requests, and queryStatement builds
 * an SQL WHERE fragment for the local table from the same fields. Both join the set filters with
 * "and", then append the keyword matches as one parenthesized "or" group, doubling quotes in
 * string values. getOrderByField maps the chosen sort key to a local column name.
 */
package b1.mobile.mbo.opportunity;

import b1.mobile.dao.GreendaoDataAccessObject;
import b1.mobile.dao.greendao.OpportunityDao;
import b1.mobile.mbo.base.BusinessObjectPagingList;
import app.mobile.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;

public class OpportunityList extends BusinessObjectPagingList<Opportunity> {

    public static final String ORDER_BY_CLOSINGRATE = "ClosingPercentage";
    public static final String ORDER_BY_AMOUNT = "MaxLocalTotal";
    public static final String ORDER_BY_NAME = "CustomerName";

    public String docType = "0";
    public String docStatus;
    public String currentStageNo;
    public String cardCode;

    /**
     * Gets the filter condition.
     *
     * @return the filter condition
     */
    @Override
    public String getFilterCause() {
        List<String> parameters = new ArrayList<>();
        StringBuffer text = new StringBuffer();

        if (!StringUtils.isNullOrEmpty(docStatus)) {
            parameters.add("Status eq '" + escapeQuotes(docStatus) + "'");
        }

        if (!StringUtils.isNullOrEmpty(currentStageNo)) {
            // The stage number is inserted unquoted, as a numeric comparison.
            parameters.add("CurrentStageNo eq " + currentStageNo);
        }

        // Only null is skipped here, so an empty cardCode still adds CardCode eq ''.
        if (cardCode != null) {
            parameters.add("CardCode eq '" + escapeQuotes(cardCode) + "'");
        }

        if (parameters.size() != 0) {
            // Example: docStatus "O" and cardCode "C1" give "Status eq 'O' and CardCode eq 'C1'".
            text.append(StringUtils.join(parameters.toArray(new String[parameters.size()]), 0, parameters.size(), " and "));
        }

        List<String> keywordConditions = new ArrayList<>();
        if (!StringUtils.isNullOrEmpty(keyword)) {
            String safeKeyword = escapeQuotes(keyword);
            keywordConditions.add("substringof('" + safeKeyword + "', OpportunityName)");
            keywordConditions.add("substringof('" + safeKeyword + "', CardCode)");
            keywordConditions.add("substringof('" + safeKeyword + "', CustomerName)");
            // The raw keyword is inserted unquoted here, which only happens when it parses as an
            // integer; keyword "12" adds "SequentialNo eq 12" after the three substring checks.
            if (StringUtils.isInteger(keyword)) {
                keywordConditions.add("SequentialNo eq " + keyword);
            }
        }

        if (keywordConditions.size() != 0) {
            // The joining "and" is added only when filters came first, so a keyword alone yields
            // just the parenthesized group, and no filters and no keyword yield an empty string.
            if (text.length() > 0) {
                text.append(" and ");
            }
            text.append("(");
            text.append(StringUtils.join(keywordConditions.toArray(new String[keywordConditions.size()]), 0, keywordConditions.size(), " or "));
            text.append(")");
        }
        return text.toString();
    }

    @Override
    public String getOrderByField() {
        String field;
        // ORDER_BY_CLOSINGRATE and any unrecognized value both fall through to the closing-rate
        // column, and a null orderByField throws NullPointerException on equals.
        if (orderByField.equals(ORDER_BY_NAME)) {
            field = OpportunityDao.Properties.customerName.columnName;
        } else if (orderByField.equals(ORDER_BY_AMOUNT)) {
            field = OpportunityDao.Properties.maxLocalTotal.columnName;
        } else {
            field = OpportunityDao.Properties.closingRate.columnName;
        }
        return field;
    }

    @Override
    public String queryStatement() {
        List<String> parameters = new ArrayList<>();
        StringBuffer text = new StringBuffer();

        if (!StringUtils.isNullOrEmpty(docStatus)) {
            parameters.add(String.format("%s = '%s'", OpportunityDao.Properties.status.columnName, escapeQuotes(docStatus)));
        }

        if (!StringUtils.isNullOrEmpty(currentStageNo)) {
            parameters.add(String.format("%s = %s", OpportunityDao.Properties.currentStageNo.columnName, currentStageNo));
        }

        if (cardCode != null) {
            parameters.add(String.format("%s = '%s'", OpportunityDao.Properties.cardCode.columnName, escapeQuotes(cardCode)));
        }

        if (parameters.size() != 0) {
            text.append(StringUtils.join(parameters.toArray(new String[parameters.size()]), 0, parameters.size(), " and "));
        }

        List<String> keywordConditions = new ArrayList<>();
        // Unlike the server filter, the local query compares the keyword for exact equality rather
        // than as a substring.
        if (!StringUtils.isNullOrEmpty(keyword)) {
            String safeKeyword = escapeQuotes(keyword);
            keywordConditions.add(String.format("%s = '%s'", OpportunityDao.Properties.opportunityName.columnName, safeKeyword));
            keywordConditions.add(String.format("%s = '%s'", OpportunityDao.Properties.cardCode.columnName, safeKeyword));
            keywordConditions.add(String.format("%s = '%s'", OpportunityDao.Properties.customerName.columnName, safeKeyword));
            if (StringUtils.isInteger(keyword)) {
                // A numeric keyword is also matched against the sequence and stage-number columns,
                // both unquoted.
                keywordConditions.add(String.format("%s = %s", OpportunityDao.Properties.sequentialNo.columnName, keyword));
                keywordConditions.add(String.format("%s = %s", OpportunityDao.Properties.currentStageNo.columnName, keyword));
            }
        }

        if (keywordConditions.size() != 0) {
            if (text.length() > 0) {
                text.append(" and ");
            }
            text.append("(");
            text.append(StringUtils.join(keywordConditions.toArray(new String[keywordConditions.size()]), 0, keywordConditions.size(), " or "));
            text.append(")");
        }
        return text.toString();
    }

    @Override
    public void save() {
    }

    private void save(AbstractDao dao, Opportunity businessObject) {
        if (dao != null) {
            AbstractDaoSession session = dao.getSession();
            Opportunity opportunity = new Opportunity();
            opportunity.sequentialNo = businessObject.sequentialNo;
            // Probes for an existing row by building an opportunity that carries only
            // sequentialNo; the method does nothing when the DAO or its session is null.
            boolean exists = GreendaoDataAccessObject.query(opportunity);
            if (session != null) {
                if (!exists) {
                    session.insert(businessObject);
                } else {
                    session.insertOrReplace(businessObject);
                }
            }
        }
    }

    // True only when the sequence numbers match and every compared field differs.
    private boolean isOpportunityNeedUpdate(Opportunity opportunity1, Opportunity opportunity2) {
        if (opportunity1.sequentialNo != opportunity2.sequentialNo) {
            return false;
        }
        // A field counts as differing when the second value is null and the first is not, or when
        // the second is non-null and not equal to the first; two nulls count as equal.
        if (!(opportunity2.opportunityName == null && opportunity1.opportunityName != null
                || opportunity2.opportunityName != null && !opportunity2.opportunityName.equals(opportunity1.opportunityName))) {
            return false;
        }
        if (!(opportunity2.maxLocalTotal == null && opportunity1.maxLocalTotal != null
                || opportunity2.maxLocalTotal != null && !opportunity2.maxLocalTotal.equals(opportunity1.maxLocalTotal))) {
            return false;
        }
        if (!(opportunity2.predictedClosingDate == null && opportunity1.predictedClosingDate != null
                || opportunity2.predictedClosingDate != null && !opportunity2.predictedClosingDate.equals(opportunity1.predictedClosingDate))) {
            return false;
        }
        if (!(opportunity2.closingRate == null && opportunity1.closingRate != null
                || opportunity2.closingRate != null && !opportunity2.closingRate.equals(opportunity1.closingRate))) {
            return false;
        }
        // status is checked last, and unlike the fields above it decides the result: a differing
        // status returns true, and a matching one returns false.
        if (opportunity2.status == null && opportunity1.status != null) {
            return true;
        }
        if (opportunity2.status != null && !opportunity2.status.equals(opportunity1.status)) {
            return true;
        }
        return false;
    }

    // Doubles single quotes so a value cannot end the quoted literal it is placed in.
    private static String escapeQuotes(String value) {
        // Example: "O'Brien" becomes "O''Brien"; null stays null.
        return value == null ? null : value.replace("'", "''");
    }

}
