package b1.mobile.android.fragment;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * The header of a fragment detail: its type and the KVOs it shows.
 */
public class FragmentHeader implements Serializable {

    public enum HeaderType {
        Detail_Header, Edit_Header, None
    }

    private HeaderType headerType;
    private List<KVO> kvoList = new ArrayList<KVO>();

    public void addKVO(KVO kvo) {
        kvoList.add(kvo);
    }

    public void setHeaderType(HeaderType headerType) {
        this.headerType = headerType;
    }

    /**
     * Writes HeaderType, if set, then each KVO, inside one Header element.
     */
    public void serialize(XmlSerializer serializer) throws IOException {
        serializer.startTag(null, "Header");
        if (headerType != null) {
            serializer.startTag(null, "HeaderType");
            serializer.text(headerType.toString());
            serializer.endTag(null, "HeaderType");
        }
        for (KVO kvo : kvoList) {
            kvo.serialize(serializer);
        }
        serializer.endTag(null, "Header");
    }
}
