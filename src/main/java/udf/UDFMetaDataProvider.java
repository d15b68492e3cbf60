package udf;

import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.ServiceCall;
import b1.mobile.mbo.udf.UDFMetaDataList;
import app.mobile.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import b1.service.mobile.android.R;

/**
 * The user field metadata lists behind each module of the UDF settings.
 */
public class UDFMetaDataProvider {

    /**
     * New, not yet loaded lists of the module's tables, header table first. module is the
     * localized module name as ModuleList shows it; other modules have none.
     */
    public static List<UDFMetaDataList> getMetaDataLists(String module) {
        List<UDFMetaDataList> lists = new ArrayList<UDFMetaDataList>();
        if (module.equals(ResourceUtils.getString(R.string.SALES_ORDERS))) {
            lists.add(createList(SalesOrder.TABLE_NAME));
        } else if (module.equals(ResourceUtils.getString(R.string.TICKET_DETAILS))) {
            lists.add(createList(ServiceCall.TABLE_NAME));
            lists.add(createList(Scheduling.TABLE_NAME));
        }
        return lists;
    }

    private static UDFMetaDataList createList(String tableName) {
        UDFMetaDataList list = new UDFMetaDataList();
        list.setTableName(tableName);
        return list;
    }
}
