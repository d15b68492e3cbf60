/*
 * Paged list of business partners that turns its filter, keyword and sort settings into query text
 * for two back ends. queryStatement builds a SQLite WHERE fragment from greenDAO column names, and
 * getFilterCause builds an OData filter expression. getOrderByField maps a sort key to a column so
 * that the inherited orderByStatement can add ordering and paging text. save is empty and
 * isSaveToSQLite reports false.
 */
package b1.mobile.mbo.businesspartner;

import android.text.TextUtils;

import b1.mobile.dao.greendao.BusinessPartnerDao;
import b1.mobile.mbo.base.BusinessObjectPagingList;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.Property;

import b1.service.mobile.android.R;

public class BusinessPartnerList extends BusinessObjectPagingList<BusinessPartner> {
    public static final String ORDER_BY_CODE = "CardCode";
    public static final String ORDER_BY_NAME = "CardName";
    public static final String ORDER_BY_ACCOUNT_BALANCE = "CurrentAccountBalance";

    public static final String ORDER_BY_RECENCY = "Recency";
    public static final String ORDER_BY_MONETARY = "Monetary";
    public static final String ORDER_BY_FREQUENCY = "Frequency";
    public static final String ORDER_BY_R_F_M = "RFM";
    public static final String ORDER_BY_P_R_D = "PRD";
    public static final String ORDER_BY_CHURN = "ChurnProbability";
    public static final String ORDER_BY_RECENCY_ACTIVITY = "LastActivityDays";
    public static final String ORDER_BY_OPEN_OPP = "NumOfOpenOppotunity";
    public static final String ORDER_BY_POTENTIAL_AMOUNT = "TotalPotentialAmount";

    /**
     * Read from the string resources once, when the class is initialised.
     */
    public static final String SORT_TITLE_INTELLIGENT = ResourceUtils.getString(R.string.BP_INTELLIGENT);

    /**
     * Type filter key: "cCustomer" and "cLid" filter both queries, "cSupplier" only the OData
     * filter, and any other value adds no type condition.
     */
    public String filterSymbol = "";
    public String SalesPersonCode;
    public String fromMy = "N";
    public ArrayList<BusinessPartner> bpCollection = null;


    @Override
    public boolean isSaveToSQLite() {
        return false;
    }

    @Override
    public String queryStatement() {
        // Type and keyword conditions are each OR-joined inside parentheses and then AND-ed
        // together; with neither set the result is empty. Example: filterSymbol "cLid" and keyword
        // "ab" give (TYPECOL = 'cLid') and (CODECOL like "%ab%" or NAMECOL like "%ab%"), where the
        // upper-case names stand for the greenDAO column names.
        List<String> filterOfType = new ArrayList<String>();
        List<String> filterOfKeyword = new ArrayList<String>();
        StringBuffer filterQuery = new StringBuffer();

        if (!StringUtils.isNullOrEmpty(filterSymbol)) {
            if (filterSymbol.equals("cCustomer")) {
                filterOfType.add(String.format("%s = '%s'", BusinessPartnerDao.Properties.CardType.columnName, "cCustomer"));
            } else if (filterSymbol.equals("cLid")) {
                filterOfType.add(String.format("%s = '%s'", BusinessPartnerDao.Properties.CardType.columnName, "cLid"));
            }
        }

        if (!StringUtils.isNullOrEmpty(keyword)) {
            // The keyword sits inside a double-quoted LIKE pattern, so each double quote is
            // doubled; % and _ in the keyword still act as wildcards.
            String sqlKeyword = keyword.replace("\"", "\"\"");
            filterOfKeyword.add(String.format("%s like \"%%%s%%\"", BusinessPartnerDao.Properties.CardCode.columnName, sqlKeyword));
            filterOfKeyword.add(String.format("%s like \"%%%s%%\"", BusinessPartnerDao.Properties.CardName.columnName, sqlKeyword));
        }
        if (filterOfType.size() != 0) {
            filterQuery.append("(");
            filterQuery.append(StringUtils.join(filterOfType.toArray(new String[filterOfType.size()]),
                    0, filterOfType.size(), " or "));
            filterQuery.append(")");
        }

        if (filterOfKeyword.size() != 0) {
            // The AND joiner is added only when a type clause came first, so a keyword alone
            // yields just its own parenthesised group.
            if (filterQuery.length() > 0) {
                filterQuery.append(" and ");
            }

            filterQuery.append("(");
            filterQuery.append(StringUtils.join(filterOfKeyword.toArray(new String[filterOfKeyword.size()]),
                    0, filterOfKeyword.size(), " or "));
            filterQuery.append(")");
        }

        return filterQuery.toString();
    }

    @Override
    public String getFilterCause() {
        // Same structure as queryStatement, but in OData syntax and with the extra supplier type.
        // Example: filterSymbol "cCustomer" and keyword "ab" give "(CardType eq 'cCustomer') and
        // (substringof('ab', CardName) or substringof('ab', CardCode))".
        List<String> filterOfType = new ArrayList<String>();
        List<String> filterOfKeyword = new ArrayList<String>();
        StringBuffer sbFilter = new StringBuffer();

        if (!StringUtils.isNullOrEmpty(filterSymbol)) {
            if (filterSymbol.equals("cCustomer")) {
                filterOfType.add("CardType eq 'cCustomer'");
            }
            if (filterSymbol.equals("cLid")) {
                filterOfType.add("CardType eq 'cLid'");
            }
            if (filterSymbol.equals("cSupplier")) {
                filterOfType.add("CardType eq 'cSupplier'");
            }
        }

        if (!StringUtils.isNullOrEmpty(keyword)) {
            // Single quotes are doubled for the OData string literal, so O'Neil becomes O''Neil.
            // The %1s format is a plain string with a minimum width of one, so it inserts the
            // keyword unchanged.
            String odataKeyword = keyword.replace("'", "''");
            filterOfKeyword.add(String.format("substringof('%1s', CardName)", odataKeyword));
            filterOfKeyword.add(String.format("substringof('%1s', CardCode)", odataKeyword));
        }

        if (filterOfType.size() != 0) {
            sbFilter.append("(");
            sbFilter.append(StringUtils.join(filterOfType.toArray(new String[filterOfType.size()]),
                    0, filterOfType.size(), " or "));
            sbFilter.append(")");
        }

        if (filterOfKeyword.size() != 0) {
            if (sbFilter.length() > 0) {
                sbFilter.append(" and ");
            }

            sbFilter.append("(");
            sbFilter.append(StringUtils.join(filterOfKeyword.toArray(new String[filterOfKeyword.size()]),
                    0, filterOfKeyword.size(), " or "));
            sbFilter.append(")");
        }

        return sbFilter.toString();
    }

    @Override
    public String getOrderByCause() {
        // Falls back to CardName when no field is set; isAscending starts false, so the default
        // result is "CardName desc".
        String filed = TextUtils.isEmpty(orderByField) ? "CardName" : orderByField;
        return String.format("%s %s", filed, isAscending ? "asc" : "desc");
    }

    @Override
    public String getOrderByField() {

        // Requires orderByField to be non-null, since equals is called on it. Known sort keys map
        // to their greenDAO column names; any other key returns null, which the inherited
        // orderByStatement treats as no ordering, so no LIMIT is added either.
        Property property = null;
        if (orderByField.equals(ORDER_BY_NAME)) {
            property = BusinessPartnerDao.Properties.CardName;

        } else if (orderByField.equals(ORDER_BY_CODE)) {
            property = BusinessPartnerDao.Properties.CardCode;
        } else if (orderByField.equals(ORDER_BY_RECENCY)) {
            property = BusinessPartnerDao.Properties.Recency;
        } else if (orderByField.equals(ORDER_BY_FREQUENCY)) {
            property = BusinessPartnerDao.Properties.Frequency;
        } else if (orderByField.equals(ORDER_BY_MONETARY)) {
            property = BusinessPartnerDao.Properties.Monetary;
        } else if (orderByField.equals(ORDER_BY_ACCOUNT_BALANCE)) {
            property = BusinessPartnerDao.Properties.CurrentAccountBalance;
        } else if (orderByField.equals(ORDER_BY_R_F_M)) {
            property = BusinessPartnerDao.Properties.RFM;
        } else if (orderByField.equals(ORDER_BY_P_R_D)) {
            property = BusinessPartnerDao.Properties.PRD;
        } else if (orderByField.equals(ORDER_BY_CHURN)) { // churn probability
            property = BusinessPartnerDao.Properties.ChurnProbability;
        } else if (orderByField.equals(ORDER_BY_RECENCY_ACTIVITY)) { // last
            // activity
            // days
            property = BusinessPartnerDao.Properties.LastActivityDays;
        } else if (orderByField.equals(ORDER_BY_OPEN_OPP)) { // total number
            // of open
            // opportunity
            property = BusinessPartnerDao.Properties.NumOfOpenOppotunity;
        } else if (orderByField.equals(ORDER_BY_POTENTIAL_AMOUNT)) { // total
            // potential
            // amount
            property = BusinessPartnerDao.Properties.TotalPotentialAmount;
        } else {
            return null;
        }
        return property.columnName;
    }

    @Override
    public void save() {
    }
}
