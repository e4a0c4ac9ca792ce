/*
 * Immutable pair of init settings, a log config and a native library loader, assembled by Builder
 * and read by CrossingManager.init. Either may stay null: a null loader makes init fall back to
 * its default loader, and the log config is passed to the logger as given.
 */
package com.tencent.crossing;

public class CrossingInitConfig {

    private final LogConfig logConfig;

    private final CrossingSoLoader loader;

    private CrossingInitConfig(Builder builder){
        this.logConfig = builder.logConfig;
        this.loader = builder.loader;
    }

    public CrossingSoLoader getLoader() {
        return loader;
    }

    public LogConfig getLogConfig() {
        return logConfig;
    }

    public static class Builder {

        private CrossingSoLoader loader = null;

        private LogConfig logConfig = null;

        public CrossingInitConfig build(){
            return new CrossingInitConfig(this);
        }

        public Builder logConfig(LogConfig logConfig) {
            this.logConfig = logConfig;
            return this;
        }

        public Builder soLoader(CrossingSoLoader loader) {
            this.loader = loader;
            return this;
        }
    }
}
