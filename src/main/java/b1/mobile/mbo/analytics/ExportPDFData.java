package b1.mobile.mbo.analytics;

/**
 * Report parameters sent to the PDF export of the mobile service; the answer is the PDF.
 */
public class ExportPDFData extends SerializedCrystalReportParamList
{
}
