/*
 * Maps each single sign-on site code to its request path and secret key; callers resolve a site
 * from its code with findSite.
 */
package com.spring.eco.global.utils.jwt.model;

import com.spring.eco.global.utils.jwt.constant.SSOInfo;

public enum SSOSite {
    EBOOK("ebook", "/login/sso", SSOInfo.EBOOK_KEY),

    HOME_PAGE("home", "/page/sso", SSOInfo.HOME_PAGE_KEY),

    /**
     * Shares its request path with HOME_PAGE, so the path alone cannot tell these two sites apart;
     * only the code and key differ.
     */
    DELIVERY_BOOK("post", "/page/sso", SSOInfo.DELIVERY_BOOK_KEY)
    ;

    private final String site;

    private final String ssoRequestURI;

    private final String secretKey;

    SSOSite(String site, String ssoRequestURI, String secretKey) {
        this.site = site;
        this.ssoRequestURI = ssoRequestURI;
        this.secretKey = secretKey;
    }

    /**
     * Linear scan comparing codes exactly and case-sensitively; an unknown code or null matches
     * nothing and returns null, so callers must check the result.
     */
    public static SSOSite findSite(String site) {
        for (SSOSite s : SSOSite.values()) {
            if (s.site.equals(site)) {
                return s;
            }
        }
        return null;
    }

    public String getSite() {
        return site;
    }

    public String getSsoRequestURI() {
        return ssoRequestURI;
    }

    public String getSecretKey() {
        return secretKey;
    }
}
