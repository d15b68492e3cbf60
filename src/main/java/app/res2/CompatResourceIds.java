package app.res2;

/**
 * These ids must equal the values in the packaged resource table; if one differs, the lookup
 * resolves to a different style or to none.
 */
public final class CompatResourceIds {
  // aapt resource value: 0x7f110128
  public final static int TextAppearance_Compat_Notification = 0x7f110128;


  // aapt resource value: 0x7f110129
  public final static int TextAppearance_Compat_Notification_Info = 0x7f110129;


  // aapt resource value: 0x7f11012b
  public final static int TextAppearance_Compat_Notification_Line2 = 0x7f11012b;


  // aapt resource value: 0x7f11012e
  public final static int TextAppearance_Compat_Notification_Time = 0x7f11012e;


  // aapt resource value: 0x7f110130
  public final static int TextAppearance_Compat_Notification_Title = 0x7f110130;


  // aapt resource value: 0x7f1101df
  public final static int Widget_Compat_NotificationActionContainer = 0x7f1101df;


  // aapt resource value: 0x7f1101e0
  public final static int Widget_Compat_NotificationActionText = 0x7f1101e0;


  // aapt resource value: 0x7f11020f
  public final static int Widget_Support_CoordinatorLayout = 0x7f11020f;
}
