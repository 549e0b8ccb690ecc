package org.eu.thedoc.valbenex.interfaces;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "org.eu.thedoc.valbenex.interfaces";

  public static final String BUILD_TYPE = "release";

  public static final String BUTTON_API_VERSION = "11";

  public static final String SCAN_API_VERSION = "3";

  public static final String PLUGIN_BUTTON_QUERY_INTENT = "org.eu.thedoc.valbenex.intent.buttons";

  public static final String PLUGIN_BUTTON_METADATA_API_STRING =
      "org.eu.thedoc.valbenex.interfaces.version";

  public static final String PLUGIN_SCAN_QUERY_INTENT =
      "org.eu.thedoc.valbenex.intent.scan";

  public static final String PLUGIN_SCAN_METADATA_API_STRING =
      "org.eu.thedoc.valbenex.interfaces.scan.version";

  public static final String ZETTEL_PACKAGE_NAME = "org.eu.thedoc.valbenex";

  public static final String ZETTEL_PACKAGE_NAME_DEBUG = "org.eu.thedoc.valbenex.debug";
}
