package b1.mobile.mbo.service;

import b1.mobile.mbo.base.BaseBusinessObjectList;

/**
 * Schedulings filled by the caller, for example the ones edited offline.
 */
public class SchedulingList extends BaseBusinessObjectList<Scheduling> {

    @Override
    public void save() {
    }
}
