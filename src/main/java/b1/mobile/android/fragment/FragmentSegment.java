/*
 * Holds the ordered sections of one display mode and writes them out as XML: serialize opens a
 * Segment element, lets each section write itself in the order addSection received them, then
 * closes the element.
 */
package b1.mobile.android.fragment;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

/**
 * One display mode of a fragment detail: the sections it shows, in order.
 */
public class FragmentSegment implements Serializable {

    private ArrayList<FragmentSection> sections = new ArrayList<FragmentSection>();

    public void addSection(FragmentSection section) {
        sections.add(section);
    }

    /**
     * The live list is returned, not a copy, so a caller that changes it changes what serialize
     * writes.
     */
    public ArrayList<FragmentSection> getSections() {
        return sections;
    }

    public void serialize(XmlSerializer serializer) throws IOException {
        serializer.startTag(null, "Segment");
        for (FragmentSection section : sections) {
            section.serialize(serializer);
        }
        serializer.endTag(null, "Segment");
    }
}
