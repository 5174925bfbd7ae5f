// Stand-in for Umeng's share SDK (sharing and sign-in through apps and servers not here).
package com.umeng.socialize.media;

public class UMWeb {
    private final String url;
    private String title;
    private String description;

    public UMWeb(String url) {
        this.url = url;
    }

    public String toUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** A thumbnail is not shown anywhere here. */
    public void setThumb(UMImage thumb) {
    }

    @Override
    public String toString() {
        return url + " \"" + title + "\" " + description;
    }
}
