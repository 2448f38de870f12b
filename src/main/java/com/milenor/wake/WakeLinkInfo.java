/*
 * Holds one wake entry's fields as strings with read-only getters. There are no setters and the
 * fields are package-private, so only code in this package assigns them. toString prints every
 * field for logging.
 */
package com.milenor.wake;

/**
 * One wake article from the server: type "1" wakes an installed app by package name, type "2"
 * opens uri.
 */
public class WakeLinkInfo {
    String id;
    String type;
    String packageName;
    /**
     * days is stored as text like every other field, so any numeric use has to parse it.
     */
    String days;
    String uri;
    String appName;
    String title;
    String content;
    String iconUrl;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDays() {
        return days;
    }

    public String getUri() {
        return uri;
    }

    public String getAppName() {
        return appName;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public String toString() {
        // The labels do not all match the field names: packageName prints as package_name, appName
        // as app_name and iconUrl as icon.
        return "WakeLinkInfo{" +
                "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", package_name='" + packageName + '\'' +
                ", days='" + days + '\'' +
                ", uri='" + uri + '\'' +
                ", app_name='" + appName + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", icon='" + iconUrl + '\'' +
                '}';
    }
}
