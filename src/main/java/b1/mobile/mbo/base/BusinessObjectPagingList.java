/*
 * Paging list that adds keyword, ordering and page state; orderByStatement appends a LIMIT/OFFSET
 * clause of 20 rows per page, but only once a subclass names an order field.
 */
package b1.mobile.mbo.base;

import app.mobile.util.StringUtils;

/**
 * 分页加载BusinessObject列表
 */
public class BusinessObjectPagingList<T extends BaseBusinessObject> extends BaseBusinessObjectList<T> {

    /**
     * query keyword
     */
    public String keyword;
    /**
     * order by field
     */
    public String orderByField;
    /**
     * order by ascending
     */
    public boolean isAscending;

    /**
     * page size
     */
    public final int pageSize = 20;
    /**
     * page index
     */
    public int pageIndex = 0;

    public BusinessObjectPagingList() {
        keyword = "";
        pageIndex = 0;
    }

    public boolean isPaging() {
        return true;
    }

    @Override
    public String getOrderByCause() {
        return String.format("%s %s", orderByField, isAscending ? "asc" : "desc");
    }

    @Override
    public String orderByStatement() {
        String orderByField = getOrderByField();
        if (!StringUtils.isNullOrEmpty(orderByField)) {
            // Example: field CardName, isAscending true and pageIndex 2 give " CardName asc  LIMIT
            // 20 OFFSET 40".
            return String.format(" %s %s %s", orderByField, isAscending ? "asc" : "desc", limitStatement());
        } else {
            return "";
        }
    }

    @Override
    protected String getOrderByField() {
        return "";
    }

    protected String limitStatement() {
        // pageIndex counts from zero, so page 0 starts at offset 0.
        return StringUtils.format(" LIMIT %d OFFSET %d", pageSize, pageIndex * pageSize);
    }
}
