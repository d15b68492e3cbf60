/*
 * Simple list entry with a name and a resource id; the name is both its key and its display text,
 * and it names no read data-access class.
 */
package b1.mobile.mbo.fake;

import app.DataService;
import b1.mobile.mbo.base.BaseBusinessObject;

public class Module extends BaseBusinessObject {

  public int resId;
  public String name;

  public Module(String name, int resId) {
    this.name = name;
    this.resId = resId;
  }

  @Override
  public String getKeyValue() {
    return name;
  }

  @Override
  public Class<? extends DataService> getReadDataAccessClass() {
    return null;
  }

  @Override
  public String toString() {
    return name;
  }
}
