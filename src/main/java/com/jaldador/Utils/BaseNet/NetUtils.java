/*
 * Keeps one static settings object, built from a Builder, that the network code reads. init
 * replaces it, and getInstance builds one with defaults if init has not run yet. Code that reads a
 * setting once keeps the value it saw first.
 */
package com.jaldador.Utils.BaseNet;

import android.app.Application;

/**
 * Holds the network settings the application sets once at start-up (cache folder, timeout...).
 */
public class NetUtils {
    private static NetUtils instance;
    private final Builder builder;

    private NetUtils(Builder builder) {
        this.builder = builder;
    }

    public static void init(Builder builder) {
        instance = new NetUtils(builder);
    }

    public static NetUtils getInstance() {
        // Without init this falls back to defaults: no cache folder (OkHttpRequest then caches
        // nothing), debug and POST caching off, and a 30-second timeout. Neither method is
        // synchronized.
        if (instance == null) {
            instance = new NetUtils(new Builder());
        }
        return instance;
    }

    public String getCacheDir() {
        return builder.cacheDir;
    }

    public boolean isDebug() {
        return builder.debug;
    }

    public boolean isEnablePostCache() {
        return builder.enablePostCache;
    }

    /**
     * Connect/read/write timeout in seconds.
     */
    public int getTimeout() {
        // OkHttpRequest reads this only when it first builds its shared client, so a later init
        // does not change that client's timeout.
        return builder.timeout;
    }

    public static class Builder {
        private String cacheDir;
        private boolean debug;
        private boolean enablePostCache;
        /**
         * 30 is used whenever timeout() is never called.
         */
        private int timeout = 30;
        private Application app;

        public Builder cacheDir(String cacheDir) {
            this.cacheDir = cacheDir;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder enablePostCache(boolean enablePostCache) {
            this.enablePostCache = enablePostCache;
            return this;
        }

        public Builder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder app(Application app) {
            this.app = app;
            return this;
        }
    }
}
