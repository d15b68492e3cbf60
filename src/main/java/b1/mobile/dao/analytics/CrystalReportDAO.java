package b1.mobile.dao.analytics;

import b1.mobile.dao.DataAccessObject;

/**
 * Reads a Crystal report definition, with its prompts under "resultSet", like any other object.
 */
public class CrystalReportDAO extends DataAccessObject {
}
