package b1.mobile.mbo.service;

import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * A match of a scanned or typed code. initData fills code (the matched value) and desc (what the
 * value is) for the confirmation message.
 */
public class BaseBarCode extends BaseBusinessObject {

    public String code;

    public String desc;

    public void initData() {
    }
}
