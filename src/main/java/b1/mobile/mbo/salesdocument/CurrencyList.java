/*
 * Keeps one shared list of currencies and, once it has loaded, records which codes are the local
 * and the system currency. loadData stores the caller's listener and starts the fetch with the
 * list itself as listener. onDataAccessSuccess scans the loaded entries and only then passes
 * success on, while failures are passed on directly. The pre and post callbacks do nothing, so the
 * caller hears only of success or failure.
 */
package b1.mobile.mbo.salesdocument;

import app.DataAccessListener;
import b1.mobile.mbo.base.CachedBusinessObjectList;

import model.BusinessObject;

public class CurrencyList extends CachedBusinessObjectList<Currency> implements DataAccessListener
{
    private static CurrencyList instance;
    private DataAccessListener listener=null;
    public String LocalCurrency;
    public String SystemCurrency;
    public static CurrencyList getInstance()
    {
        if (instance == null)
        {
            instance = new CurrencyList();
        }
        return instance;
    }

    @Override
    public void onPreDataAccess()
    {

    }

    @Override
    public void onPreDataAccess(BusinessObject mbo)
    {

    }

    @Override
    public void onDataAccessSuccess(BusinessObject mbo)
    {
        // Only this list's own load is handled; a success callback for any other object is ignored
        // and not forwarded.
        if(mbo == this)
        {
            for(Currency item:mCollection)
            {
                // Entries are matched by exact name; when none matches, the field keeps its
                // previous value, which is null before any clear() and empty after one.
                if(item.name.equals("Local Currency"))
                {
                    LocalCurrency=item.code;
                }
                if(item.name.equals("System Currency"))
                {
                    SystemCurrency=item.code;
                }
            }

            if(listener!=null)
            {
                listener.onDataAccessSuccess(this);
            }
        }
    }

    @Override
    public void onPostDataAccess()
    {

    }

    @Override
    public void onPostDataAccess(BusinessObject mbo)
    {

    }

    @Override
    public void onDataAccessFailed(BusinessObject mbo, Throwable th)
    {
        if(listener!=null)
        {
            listener.onDataAccessFailed(mbo,th);
        }
    }

    @Override
    public Object getData()
    {
        return this.mCollection;
    }

    @Override
    public void loadData(DataAccessListener listener)
    {
        this.listener=listener;
        get(this);
    }
    @Override
    public void clear()
    {
        super.clear();
        LocalCurrency="";
        SystemCurrency="";
    }
}
