// Stand-in for the mosaic script engine's configuration (a script engine, not rebuilt): debug script and template, loaders.
package com.tencent.ams.mosaic;

public class MosaicConfig {
    private static final MosaicConfig INSTANCE = new MosaicConfig();

    private String debugJs;
    private String debugTemplate;

    public static MosaicConfig getInstance() {
        return INSTANCE;
    }

    public String getDebugJs() {
        return debugJs;
    }

    public void setDebugJs(String debugJs) {
        this.debugJs = debugJs;
    }

    public String getDebugTemplate() {
        return debugTemplate;
    }

    public void setDebugTemplate(String debugTemplate) {
        this.debugTemplate = debugTemplate;
    }

    /** Loads the images a template shows; handed in by the host. */
    public interface ImageLoader {
    }

    /** Loads the videos a template plays; handed in by the host. */
    public interface VideoLoader {
    }
}
