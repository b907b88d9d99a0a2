/*
 * Derives facts about the caller from an HttpServletRequest. It rebuilds the service base URL,
 * checks redirect targets and finds the client IP by walking a fixed chain of proxy headers. It
 * also classifies the browser, its version and the OS by substring tests on the User-Agent string.
 * In each classifier the first matching test wins, so the order of the branches decides the
 * result. getClientBrowserVersion expects a type returned by getClientBrowserType, because each
 * type selects the marker used to cut out the version.
 */
package com.spring.eco.global.utils.spring;

import javax.servlet.http.HttpServletRequest;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

@Slf4j
public class ServletRequestUtil {

    public static String getServiceURL(HttpServletRequest request) {
        String scheme           = request.getScheme();
        String serverName       = request.getServerName();
        String contextPath      = request.getContextPath();
        int serverPort          = request.getServerPort();

        String applicationURL = scheme + "://" + serverName;

        // 기본 포트(80, 443)가 아닐 경우는 항상 포트번호 포함시킨다.
        if(serverPort != 80 && serverPort != 443) {
            applicationURL += ":" + serverPort;
        }

        applicationURL += contextPath;

        return applicationURL;
    }

    public static boolean isSafeURL(@NonNull String url) {
        boolean isStartScheme = url.startsWith("http://") || url.startsWith("https://");
        boolean isSafe = !url.contains("\n") && !url.contains("\r");
        return isStartScheme && isSafe;
    }

    public static String getClientIP(@NonNull HttpServletRequest request) {
        // Each header is tried in turn and the next is read only when the current value is null,
        // empty or "unknown" in any case. A matched X-Forwarded-For value is returned as is,
        // without splitting a comma-separated list.
        String headerType = "X-Forwarded-For";
        String ip = request.getHeader(headerType);

        if(ip == null || ip.isEmpty() || "unknown".equalsIgnoreCase(ip)) {
            headerType = "Proxy-Client-IP";
            ip = request.getHeader(headerType);
        }

        if(ip == null || ip.isEmpty() || "unknown".equalsIgnoreCase(ip)) {
            headerType = "WL-Proxy-Client-IP";
            ip = request.getHeader(headerType);
        }

        if(ip == null || ip.isEmpty() || "unknown".equalsIgnoreCase(ip)) {
            headerType = "HTTP_CLIENT_IP";
            ip = request.getHeader(headerType);
        }

        if(ip == null || ip.isEmpty() || "unknown".equalsIgnoreCase(ip)) {
            headerType = "HTTP_X_FORWARDED_FOR";
            ip = request.getHeader(headerType);
        }

        if(ip == null || ip.isEmpty() || "unknown".equalsIgnoreCase(ip)) {
            headerType = "RemoteAddr";
            // The socket peer address is the last source; if even that is unusable the literal
            // "unknown" is returned.
            ip = request.getRemoteAddr();
        }

        if(ip == null || ip.isEmpty() || "unknown".equalsIgnoreCase(ip)) {
            ip = "unknown";
        }

        return ip;
    }

    // userAgent에 담겨 오는 Browser 종류
    public static String getClientBrowserType(@NonNull String userAgentString) {
        // Edge and Whale are tested before Chrome because their strings also contain "Chrome". For
        // example a plain desktop Chrome string containing "Chrome/120" and "Safari/537.36" yields
        // "Chrome", and one with only "Safari" yields "Safari".
        String browserType;
        if(userAgentString.contains("Trident")) {
            browserType = "IE";
        } else if(userAgentString.contains("MSIE")) {
            browserType = "IE";
        } else if(userAgentString.contains("Edge")) {
            browserType = "Edge";
        } else if(userAgentString.contains("Whale")) {
            browserType = "Whale";
        } else if(userAgentString.contains("Opera")) {
            browserType = "Opera"; // Opera(OPR)도 "Chrome"을 포함하므로 Chrome 체크 이전에 확인해야 한다.
        } else if(userAgentString.contains("OPR")) {
            browserType = "Opera";
        } else if(userAgentString.contains("Chrome")) {
            browserType = "Chrome"; // whale은 "Chrome"도 포함하고 있기 때문에 whale체크 이후에 확인해야 한다.
        } else if(userAgentString.contains("CriOS")) {
            browserType = "Chrome"; // iOS 크롬
        } else if(userAgentString.contains("Safari")) {
            browserType = "Safari"; // Chrome에도 "Safari"가 포함되어 있으므로 Chrome 체크 이후에 확인한다.
        } else if(userAgentString.contains("Firefox")) {
            browserType = "Firefox";
        } else {
            browserType = "Other Browser";
        }

        return browserType;
    }

    public static String getClientBrowserVersion(@NonNull String userAgentString, @NonNull String browserType ) {
        final String blank = " ";

        String addedStr = switch (browserType) {
        case "IE" -> userAgentString.split("rv:|MSIE ")[1].split("[ );]")[0]; // "rv:11.0)" or "MSIE 10.0;" gives the number
        case "Edge" -> userAgentString.split("Edge/")[1].split(blank)[0];
        case "Chrome" -> userAgentString.split("Chrome/|CriOS/")[1].split(blank)[0]; // iOS 크롬은 "CriOS/"
        case "Safari" -> userAgentString.split("Safari/")[1].split(blank)[0];
        case "Firefox" -> userAgentString.split("Firefox/")[1].split(blank)[0];
        case "Opera" -> userAgentString.split("OPR/|Opera/")[1].split(blank)[0]; // 예전 Opera 는 "Opera/"
        case "Whale" -> userAgentString.split("Whale/")[1].split(blank)[0];
        default -> "Unknown version";
        };

        return addedStr;
    }

    public static String getClientOs(@NonNull String userAgentString) {
        String osName;
        // The lowercase "windows nt" test is separate because contains is case-sensitive. iPhone,
        // iPad and iPod come before "Mac OS X" so Apple mobile strings are not reported as a
        // desktop Mac.
        if(userAgentString.contains("Windows")) {
            osName = "Windows";
        } else if(userAgentString.contains("windows nt")) {
            osName = "Windows";
        // 모바일 UA는 "Linux", "Mac OS X"를 포함하므로 먼저 확인한다.
        } else if(userAgentString.contains("Android")) {
            osName = "Android";
        } else if(userAgentString.contains("iPhone")) {
            osName = "iPhone";
        } else if(userAgentString.contains("iPad")) {
            osName = "iPad";
        } else if(userAgentString.contains("iPod")) {
            osName = "iPod";
        } else if(userAgentString.contains("Mac OS X")) {
            osName = "Mac OS X";
        } else if(userAgentString.contains("Macintosh")) {
            osName = "Macintosh";
        } else if(userAgentString.contains("Linux")) {
            osName = "Linux";
        } else {
            osName = "Other OS";
        }

        return osName;
    }

}
