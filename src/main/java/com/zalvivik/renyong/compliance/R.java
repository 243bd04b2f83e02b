package com.zalvivik.renyong.compliance;

public final class R {
  private R() {}

  public static final class drawable {
    public static final int btn_back=2131099734;
    public static final int cancel_btn_bg=2131099736;
    public static final int ok_btn_bg=2131100105;
    public static final int protocal_close=2131100106;

    private drawable() {}
  }

  public static final class id {
    public static final int btn_cancel=2131165222;
    public static final int btn_ok=2131165224;
    public static final int iv_close=2131165289;
    public static final int ll_back=2131165700;
    public static final int ll_cancellation=2131165701;
    public static final int ll_privacy=2131165706;
    public static final int ll_service=2131165707;
    public static final int permissions_1=2131165728;
    public static final int permissions_2=2131165729;
    public static final int permissions_3=2131165730;
    public static final int tv_msg=2131166044;
    public static final int webview_compontent=2131166061;

    private id() {}
  }

  public static final class layout {
    public static final int cp_activity_auth=2131296288;
    public static final int cp_dynamic_permissions_layout=2131296289;
    public static final int cp_protocal_activity=2131296290;

    private layout() {}
  }
}
