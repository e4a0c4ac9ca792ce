// Stand-in for the Flutter embedding (not served): where view factories are registered by view type.
package io.flutter.plugin.platform;

public interface PlatformViewRegistry {
    /** Returns false when viewType already has a factory. */
    boolean registerViewFactory(String viewType, PlatformViewFactory factory);
}
