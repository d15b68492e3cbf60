/*
 * Business object holding only a server name; its key is that name, with null turned into an empty
 * string.
 */
package b1.mobile.mbo.fake.authenticate;

import app.mobile.util.StringUtils;
import b1.mobile.mbo.base.BaseBusinessObject;

public class DemoEntity extends BaseBusinessObject {

  public String serverName;

  @Override
  public String getKeyValue() {
    return StringUtils.nullToEmpty(serverName);
  }

}
