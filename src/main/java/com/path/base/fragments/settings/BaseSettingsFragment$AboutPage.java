/*
 * Fixed set of pages the settings screen can open in its embedded web view, each tied to one
 * address. The url field is read directly by the web client to recognise the page it loaded.
 */
package com.path.base.fragments.settings;

public enum BaseSettingsFragment$AboutPage {
    TERMS_OF_USE("https://social.example/terms?nolayout"),
    PRIVACY("https://social.example/privacy?nolayout"),
    LICENSES("https://social.example/licenses/android?nolayout"),
    BLOG("http://blog.social.example"),
    SUPPORT("http://service.social.example");

    String url;

    private BaseSettingsFragment$AboutPage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * Linear search over values that returns null when no page matches, including for a null url.
     */
    private static BaseSettingsFragment$AboutPage fromUrl(String url) {
        BaseSettingsFragment$AboutPage[] pages = values();
        int length = pages.length;

        for(int i = 0; i < length; ++i) {
            BaseSettingsFragment$AboutPage page = pages[i];
            if(page.url.equals(url)) {
                return page;
            }
        }

        return null;
    }
}
