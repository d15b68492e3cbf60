package b1.mobile.mbo.fake;

import app.DataService;
import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * Wraps one ItemCollection entry (key, label, group) so it can be picked from a selection list.
 */
public class KeyDescriptorWrap extends BaseBusinessObject {

  public String key;
  public String description;
  public String group;

  public KeyDescriptorWrap(String key, String description, String group) {
    this.key = key;
    this.description = description;
    this.group = group;
  }

  @Override
  public String getKeyValue() {
    return key;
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
