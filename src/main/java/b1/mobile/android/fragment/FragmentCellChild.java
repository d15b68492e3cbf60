package b1.mobile.android.fragment;

import java.io.Serializable;

/**
 * The child a cell's action opens: the business object it shows and the detail XML that lays it
 * out.
 */
public class FragmentCellChild implements Serializable {

    private String boName;
    private String childXmlName;

    public FragmentCellChild(String boName, String childXmlName) {
        this.boName = boName;
        this.childXmlName = childXmlName;
    }
}
