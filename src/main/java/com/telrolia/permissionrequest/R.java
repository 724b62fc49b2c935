package com.telrolia.permissionrequest;

public final class R {

  public static final class id {

    private id() {}

    public static final int btnPermissionCancel = 2131296691;

    public static final int btnPermissionGo = 2131296692;

    public static final int guideLine = 2131296969;

    public static final int rationalRoot = 2131298922;

    public static final int splitView = 2131299196;

    public static final int splitView2 = 2131299197;

    public static final int tvPermissionReason = 2131299315;

    public static final int tvPermissionTitle = 2131299316;
  }

  public static final class layout {

    private layout() {}

    public static final int permission_request_rational_dialog_view = 2131493514;
  }

  public static final class drawable {
      private drawable() {
      }

      public static final int permission_request_rational_background = 2131232033;
  }


  public static final class style {
    private style() {}

    public static final int PermissionRequestDialog = 2131886451;
  }
}
