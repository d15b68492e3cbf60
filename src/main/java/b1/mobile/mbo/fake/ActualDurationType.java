package b1.mobile.mbo.fake;

import app.DataService;
import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * One duration unit: the type code sent to the server and its localized label.
 */
public class ActualDurationType extends BaseBusinessObject {

  public String type;
  public String description;

  public ActualDurationType(String type, String description) {
    this.type = type;
    this.description = description;
  }

  @Override
  public String getKeyValue() {
    return type;
  }

  @Override
  public Class<? extends DataService> getReadDataAccessClass() {
    return null;
  }

  @Override
  public String toString() {
    return description;
  }
}
