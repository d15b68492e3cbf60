/*
 * Describes one section of a fragment layout: a reorder flag, a section type, a list binding value
 * and an ordered list of cells. serialize writes a Section element with the optional Reorder, Type
 * and ListBindValue children in that order, followed by each cell's own XML.
 */
package b1.mobile.android.fragment;

import app.mobile.util.StringUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

/**
 *  A fragment detail of a section
 */
public class FragmentSection implements Serializable {

    public enum SectionType {
        Section_List,
        None
    }

    public static final String LIST_SECTION_UDFS = "udfs";
    private String reorder;// Reorder XML element
    /**
     * Defaults to None, which serialize never writes, so a section with no stored type round-trips
     * unchanged.
     */
    private SectionType sectionType = SectionType.None;//  Type XML element
    private String listBindValue;//  ListBindValue XML element
    private ArrayList<FragmentCell> fragmentCells = new ArrayList<FragmentCell>();

    public void addCell(FragmentCell cell) {
        fragmentCells.add(cell);
    }

    public ArrayList<FragmentCell> getFragmentCells() {
        return fragmentCells;
    }

    public String getListBindValue() {
        return listBindValue;
    }

    public SectionType getSectionType() {
        return sectionType;
    }

    /**
     * Only the text "1" counts as true; null, "0" or "true" all give false.
     */
    public boolean isReorder() {
        if (reorder != null && reorder.equalsIgnoreCase("1")) return true;
        else return false;
    }

    public void serialize(XmlSerializer serializer) throws IOException {
        serializer.startTag(null, "Section");
        if (!StringUtils.isNullOrEmpty(reorder)) {
            serializer.startTag(null, "Reorder");
            serializer.text(reorder.toString());
            serializer.endTag(null, "Reorder");
        }

        // Type is written only for Section_List, so a section of type None produces no Type
        // element.
        if (sectionType != null && sectionType.toString().equals(SectionType.Section_List.toString())) {
            serializer.startTag(null, "Type");
            serializer.text(sectionType.toString());
            serializer.endTag(null, "Type");
        }

        if (!StringUtils.isNullOrEmpty(listBindValue)) {
            serializer.startTag(null, "ListBindValue");
            serializer.text(listBindValue);
            serializer.endTag(null, "ListBindValue");
        }

        for (FragmentCell cell : fragmentCells) {
            cell.serialize(serializer);
        }
        serializer.endTag(null, "Section");
    }

    public void setFragmentCells(ArrayList<FragmentCell> fragmentCells) {
        this.fragmentCells = fragmentCells;
    }

    public void setListBindValue(String listBindValue) {
        this.listBindValue = listBindValue;
    }

    public void setReorder(String reorder) {
        this.reorder = reorder;
    }

    public void setSectionType(SectionType sectionType) {
        this.sectionType = sectionType;
    }

}
