/*
 * Holds the result of an update check: whether a newer version exists, that version's string, its
 * update log, and a list of download entries. Each DownloadUrlBean pairs a channel name with a
 * direct download URL and a page URL. The class only stores values and has no logic.
 */
package com.telvario.MaijiComic.bean;

import java.util.List;

public class AppUpdateViewModel {

    /**
     * As a primitive, this flag defaults to false, so an instance where it was never set reads as
     * having no new version.
     */
    private boolean HasNewVersion;
    private String LatestVersion;
    private String UpdateLog;
    /**
     * This list stays null until it is set, so code that iterates it needs a null check first.
     */
    private List<DownloadUrlBean> DownloadUrl;

    public boolean isHasNewVersion() {
        return HasNewVersion;
    }

    public void setHasNewVersion(boolean HasNewVersion) {
        this.HasNewVersion = HasNewVersion;
    }

    public String getLatestVersion() {
        return LatestVersion;
    }

    public void setLatestVersion(String LatestVersion) {
        this.LatestVersion = LatestVersion;
    }

    public String getUpdateLog() {
        return UpdateLog;
    }

    public void setUpdateLog(String UpdateLog) {
        this.UpdateLog = UpdateLog;
    }

    public List<DownloadUrlBean> getDownloadUrl() {
        return DownloadUrl;
    }

    public void setDownloadUrl(List<DownloadUrlBean> DownloadUrl) {
        this.DownloadUrl = DownloadUrl;
    }

    /**
     * A nested static class, so instances can be created without an enclosing AppUpdateViewModel.
     * It holds one download option for one channel.
     */
    public static class DownloadUrlBean {
        /**
         * ChannelName : string
         * DownloadUrl : string
         * PageUrl : string
         */

        private String ChannelName;
        private String DownloadUrl;
        private String PageUrl;

        public String getChannelName() {
            return ChannelName;
        }

        public void setChannelName(String ChannelName) {
            this.ChannelName = ChannelName;
        }

        public String getDownloadUrl() {
            return DownloadUrl;
        }

        public void setDownloadUrl(String DownloadUrl) {
            this.DownloadUrl = DownloadUrl;
        }

        public String getPageUrl() {
            return PageUrl;
        }

        public void setPageUrl(String PageUrl) {
            this.PageUrl = PageUrl;
        }
    }
}
