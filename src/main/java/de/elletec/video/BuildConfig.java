package de.elletec.video;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");

  public static final String APPLICATION_ID = "de.elletec.video";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 146;

  public static final String VERSION_NAME = "6.2.5";
}
