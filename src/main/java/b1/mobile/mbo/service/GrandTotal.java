package b1.mobile.mbo.service;

import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * The grand total row of a ticket preview: its label and the formatted amount.
 */
public class GrandTotal extends BaseBusinessObject {

    public String title;
    public String value;

    public GrandTotal(String title, String value) {
        this.title = title;
        this.value = value;
    }
}
