/*
 * Lets DataAccessObject's success notice and post callbacks through only while countDown is 0.
 * countDown starts at 1 and each callSuccess lowers it by one: the first success brings it to 0
 * and notifies, and later ones make it negative and are skipped. A failure before any success
 * skips the post callbacks, because countDown is still 1.
 */
package b1.mobile.dao;

import app.mobile.util.AppSettings;
import app.mobile.util.Logger;

public class DataAccessObject2 extends DataAccessObject {
    AppSettings settings = AppSettings.getInstance();
    private int countDown = 1;

    @Override
    public void callSuccess(String aData) {
        Logger.warn("countDown: %d", --countDown);
        super.callSuccess(aData);
    }

    @Override
    protected void notifyListenerSuccess() {
        Logger.warn("countDown: %d", countDown);
        if (countDown == 0) {
            super.notifyListenerSuccess();
        }
    }

    @Override
    public void onPostExecute() {
        Logger.warn("countDown: %d", countDown);
        if (countDown == 0) {
            super.onPostExecute();
        }
    }

    @Override
    protected void performDataAccess() {
        super.performDataAccess();
    }

}
