/*
 * Interface constants that SSOSite binds to each site as its secret key, plus a session attribute
 * name.
 */
package com.spring.eco.global.utils.jwt.constant;

public interface SSOInfo {
    String EBOOK_KEY = "EBOOK_SSO_SECRET_KEY_PLACEHOLDER";

    String HOME_PAGE_KEY = "HOME_PAGE_SSO_SECRET_KEY_PLACEHOLDER";

    String DELIVERY_BOOK_KEY = "DELIVERY_BOOK_SSO_SECRET_KEY_PLACEHOLDER";

    String SSO_CSRF_SESSION_NAME = "SSO_CSRF_TK";
}
