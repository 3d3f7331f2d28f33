/*
 * Read-only holder for an upgrade check: version code and name, the forced-upgrade threshold, the
 * change log lines and a download link.
 */
package com.talnelin.mall.bean;

import java.util.List;

/**
 * 版本更新信息（不带 ret 外壳）：versionCode 为字符串形式的整数，
 * validFrom 大于本地版本号时为强制更新。
 */
public class AppUpgradeBean {
    private String versionCode;
    private String versionName;
    private int validFrom;
    /**
     * Defaults to null when no value is set; nothing here replaces it with an empty list.
     */
    private List<String> changeLog;
    private String url;

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getValidFrom() {
        return validFrom;
    }

    public List<String> getChangeLog() {
        return changeLog;
    }

    public String getUrl() {
        return url;
    }
}
