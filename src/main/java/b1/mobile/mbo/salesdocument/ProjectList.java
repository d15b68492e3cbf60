/*
 * Keeps one shared, lazily created list of projects whose first entry is a blank project, so a
 * picker can offer no selection. Loading calls get with the caller's listener, reading through
 * DataAccessObject. After the base class deserializes JSON into the collection, a fresh blank
 * entry is inserted at index 0.
 */
package b1.mobile.mbo.salesdocument;

import app.DataAccessListener;
import app.DataService;
import b1.mobile.dao.DataAccessObject;
import b1.mobile.mbo.base.BaseBusinessObjectList;

import dataaccess.DataAccessCallback;

import org.json.JSONException;

public class ProjectList extends BaseBusinessObjectList<Project> implements DataAccessCallback {

    private static ProjectList mInstance = null;
    private boolean isDataLoaded = false;

    /**
     * The first call builds the instance and adds one blank project with empty code and name.
     * Later calls return that same object.
     */
    public static ProjectList getInstance() {
        if (null == mInstance) {
            mInstance = new ProjectList();
            Project project = new Project();
            project.code = "";
            project.name = "";

            mInstance.add(project);
        }

        return mInstance;
    }

    @Override
    public void deserializeFromJSON(Object json) throws JSONException {
        super.deserializeFromJSON(json);

        Project project = new Project();
        project.code = "";
        project.name = "";
        // Index 0 keeps the blank entry ahead of every loaded project.
        mCollection.add(0, project);
    }

    /**
     * Returns the backing collection itself, so changes made by callers show in the shared list.
     */
    public Object getData() {
        return mCollection;
    }

    @Override
    public Class<? extends DataService> getReadDataAccessClass() {
        return DataAccessObject.class;
    }

    @Override
    public boolean isDataLoaded() {
        return isDataLoaded;
    }

    @Override
    public void loadData(DataAccessListener listener) {
        get(listener);
    }
}
