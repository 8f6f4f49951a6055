package io.gallero.sdk.camera;

@SuppressWarnings("all")
public final class ResourceIds {

  private ResourceIds() {
  }

  /**
   * Ids used by GalleroMockCameraViewBinding: it inflates layout.gallero_mock_camera_view and
   * requires id.error_hint and id.image_view inside it.
   */
  public static final class color {
    public static int gallero_sdk_ui_fab_color = 2131100620;

    private color() {
    }
  }

  public static final class id {
    public static int error_hint = 2131362044;
    public static int image_view = 2131362119;
    public static int mock_camera_root = 2131362183;

    private id() {
    }
  }

  public static final class layout {
    public static int gallero_mock_camera_view = 2131558562;

    private layout() {
    }
  }
}
