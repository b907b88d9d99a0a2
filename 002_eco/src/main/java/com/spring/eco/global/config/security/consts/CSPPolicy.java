package com.spring.eco.global.config.security.consts;

/**
 * Content-Security-Policy: everything from this site only; inline scripts and styles are allowed
 * for the app's own templates (the SSO move page submits its form inline), images also as data:.
 */
public final class CSPPolicy {

    private static final String[] POLICY = {
        "default-src 'self'",
        "script-src 'self' 'unsafe-inline'",
        "style-src 'self' 'unsafe-inline'",
        "img-src 'self' data:",
        "frame-ancestors 'self'"
    };

    private CSPPolicy() {
    }

    public static String getPolicy() {
        return String.join("; ", POLICY);
    }
}
