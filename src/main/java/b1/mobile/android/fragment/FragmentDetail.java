/*
 * Holds one parsed fragment configuration: root version, type, title, segment type, an optional
 * header and an ordered list of segments. save writes it back as a Root XML document with the
 * scalar values first, then delegates to serialize, which asks the header and then each segment to
 * write themselves. The isModified flag lives only in memory and is never written.
 */
package b1.mobile.android.fragment;

import android.util.Xml;

import app.mobile.util.StringUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

/**
 * Individual fragment config detail
 */
public class FragmentDetail implements Serializable {
    private FragmentHeader header;
    private String rootVersion;
    private String type;
    private String title;
    private String segmentType;
    private boolean isModified;
    /**
     * Starts empty, so a detail with no segments serializes only its header.
     */
    private ArrayList<FragmentSegment> segments = new ArrayList<>();

    public void addSegment(FragmentSegment segment) {
        segments.add(segment);
    }

    public FragmentHeader getHeader() {
        return header;
    }

    public String getRootVersion() {
        return rootVersion;
    }

    public String getSegmentType() {
        return segmentType;
    }

    public ArrayList<FragmentSegment> getSegments() {
        return segments;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public boolean isModified() {
        return isModified;
    }

    /**
     * Each of version, Type, Title and SegmentType is omitted when null or empty. The stream is
     * flushed and closed at the end, so the caller cannot write to it afterwards.
     */
    public void save(OutputStream stream) throws IOException {
        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(stream, "UTF-8");
        // Declares the document standalone="yes" with UTF-8 encoding.
        serializer.startDocument(null, Boolean.valueOf(true));
        serializer.startTag(null, "Root");
        if (!StringUtils.isNullOrEmpty(rootVersion)) serializer.attribute(null, "version", rootVersion);

        if (!StringUtils.isNullOrEmpty(type)) {
            serializer.startTag(null, "Type");
            serializer.text(type);
            serializer.endTag(null, "Type");
        }

        if (!StringUtils.isNullOrEmpty(title)) {
            serializer.startTag(null, "Title");
            serializer.text(title);
            serializer.endTag(null, "Title");
        }

        if (!StringUtils.isNullOrEmpty(segmentType)) {
            serializer.startTag(null, "SegmentType");
            serializer.text(segmentType);
            serializer.endTag(null, "SegmentType");
        }

        serialize(serializer);
        serializer.endTag(null, "Root");
        serializer.endDocument();
        stream.flush();
        stream.close();
    }

    /**
     * Writes only the header and segments, with no Root wrapper, so this part can be nested inside
     * a document the caller builds.
     */
    public void serialize(XmlSerializer serializer) throws IOException {
        if (header != null)
            header.serialize(serializer);
        for (FragmentSegment segment : segments) {
            segment.serialize(serializer);
        }
    }

    public void setHeader(FragmentHeader header) {
        this.header = header;
    }

    public void setModified(boolean isModified) {
        this.isModified = isModified;
    }

    public void setRootVersion(String rootVersion) {
        this.rootVersion = rootVersion;
    }

    public void setSegmentType(String segmentType) {
        this.segmentType = segmentType;
    }

    public void setSegments(ArrayList<FragmentSegment> segments) {
        this.segments = segments;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
