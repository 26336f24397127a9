package com.peldebex.custom;

public final class R {
  private R() {}

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0c0000;
  }

  public static final class color {
    private color() {}

    public static int background = 0x7f05001d;
  }

  public static final class drawable {
    private drawable() {}

    public static int launch_background = 0x7f070092;
    public static int launch_background_night = 0x7f070093;
    public static int start_launch = 0x7f0700a4;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f0e001c;
  }

  public static final class style {
    private style() {}

    public static int LaunchTheme = 0x7f0f00a5;
    public static int NormalTheme = 0x7f0f00a6;
  }
}
