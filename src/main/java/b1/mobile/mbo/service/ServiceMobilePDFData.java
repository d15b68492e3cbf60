package b1.mobile.mbo.service;

import b1.mobile.mbo.analytics.SerializedCrystalReportParamList;

/**
 * The service report PDF of a scheduling, for servers that do not support ExportPDFData.
 */
public class ServiceMobilePDFData extends SerializedCrystalReportParamList {
}
