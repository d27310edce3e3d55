/*
 * Gives the nested shape fastjson fills from the ad config answer. error sits at the top, then
 * retdata, systemconfig and config. config holds one picture URL per language, the release and
 * valid times as unparsed strings, ifopen, and an android block with per-language links and a
 * package name. Keys in the answer must match the underscore names of the setters.
 * MacWhiteListInfo extends this class, so changing a field here also changes how the whitelist
 * answer is read.
 */
package com.norvidor.rmt.net.data;

/**
 * The vendor config server's answer to getconfig?mtag=ec3initads: the ad pictures (per language),
 * their release and valid times, and the advertised Android app.
 */
public class ADInfo {

    /**
     * Not checked here; a missing error key leaves it 0.
     */
    private int error;
    /**
     * Null when the answer has no retdata, so each level down (systemconfig, config, android)
     * needs a null check before use.
     */
    private AdRetData retdata;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public AdRetData getRetdata() {
        return retdata;
    }

    public void setRetdata(AdRetData retdata) {
        this.retdata = retdata;
    }

    /**
     * The nested types are static, so fastjson can build them without an outer ADInfo instance.
     */
    public static class AdRetData {

        private AdSystemConfig systemconfig;

        public AdSystemConfig getSystemconfig() {
            return systemconfig;
        }

        public void setSystemconfig(AdSystemConfig systemconfig) {
            this.systemconfig = systemconfig;
        }
    }

    public static class AdSystemConfig {

        private AdConfigInfo config;

        public AdConfigInfo getConfig() {
            return config;
        }

        public void setConfig(AdConfigInfo config) {
            this.config = config;
        }
    }

    public static class AdConfigInfo {

        /**
         * Four languages are covered: en, jp, zh and zh_hant. A language missing from the answer
         * reads as null.
         */
        private String en_url;
        private String jp_url;
        private String zh_url;
        private String zh_hant_url;
        /**
         * Both times are kept as the server's text, so any comparison needs the caller to parse
         * them.
         */
        private String release_time;
        private String valid_time;
        /**
         * Stored as the server sends it; a missing key gives 0.
         */
        private int ifopen;
        private AdAndroidInfo android;

        public String getEn_url() {
            return en_url;
        }

        public void setEn_url(String en_url) {
            this.en_url = en_url;
        }

        public String getJp_url() {
            return jp_url;
        }

        public void setJp_url(String jp_url) {
            this.jp_url = jp_url;
        }

        public String getZh_url() {
            return zh_url;
        }

        public void setZh_url(String zh_url) {
            this.zh_url = zh_url;
        }

        public String getZh_hant_url() {
            return zh_hant_url;
        }

        public void setZh_hant_url(String zh_hant_url) {
            this.zh_hant_url = zh_hant_url;
        }

        public String getRelease_time() {
            return release_time;
        }

        public void setRelease_time(String release_time) {
            this.release_time = release_time;
        }

        public String getValid_time() {
            return valid_time;
        }

        public void setValid_time(String valid_time) {
            this.valid_time = valid_time;
        }

        public int getIfopen() {
            return ifopen;
        }

        public void setIfopen(int ifopen) {
            this.ifopen = ifopen;
        }

        public AdAndroidInfo getAndroid() {
            return android;
        }

        public void setAndroid(AdAndroidInfo android) {
            this.android = android;
        }
    }

    public static class AdAndroidInfo {

        /**
         * The link fields use the same four language suffixes as the picture URLs in config.
         */
        private String zh_tolink;
        private String en_tolink;
        private String zh_hant_tolink;
        private String jp_tolink;
        private String package_name;

        public String getZh_tolink() {
            return zh_tolink;
        }

        public void setZh_tolink(String zh_tolink) {
            this.zh_tolink = zh_tolink;
        }

        public String getEn_tolink() {
            return en_tolink;
        }

        public void setEn_tolink(String en_tolink) {
            this.en_tolink = en_tolink;
        }

        public String getZh_hant_tolink() {
            return zh_hant_tolink;
        }

        public void setZh_hant_tolink(String zh_hant_tolink) {
            this.zh_hant_tolink = zh_hant_tolink;
        }

        public String getJp_tolink() {
            return jp_tolink;
        }

        public void setJp_tolink(String jp_tolink) {
            this.jp_tolink = jp_tolink;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }
    }
}
