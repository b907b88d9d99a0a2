/*
 * A Spring bean that wraps the Environment and gives typed names to configuration lookups and
 * active-profile checks. Most getters return the raw property value, or null when the key is
 * unset. The context path is the exception: it falls back to an empty string. The profile checks
 * and the server-port lookup all depend on the first active profile only. When no profile is
 * active, indexing the empty array throws ArrayIndexOutOfBoundsException.
 */
package com.spring.eco.global.utils.spring;

import lombok.RequiredArgsConstructor;

import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class EnvironmentUtil {
    private final Environment env;

    public String get(String key) {
        return env.getProperty(key);
    }

    public String getActiveProfile() {
        // Reads index 0 of the active profiles, so with "dev,local" active this returns "dev" and
        // any later profiles are ignored.
        return env.getActiveProfiles()[0];
    }

    public boolean isLocal() {
        // The three profile checks are exact, case-sensitive comparisons against that first
        // profile, so at most one of them is true at a time.
        return "local".equals(getActiveProfile());
    }

    public boolean isDev() {
        return "dev".equals(getActiveProfile());
    }

    public boolean isProduct() {
        return "prod".equals(getActiveProfile());
    }
    public String getContextPath() {
        String propKey = "global.server.servlet.context-path";
        String contextPath = env.getProperty(propKey);
        // Falls back to an empty string so callers can prepend it to a path without a null check.
        contextPath = (contextPath == null) ? "" : contextPath;

        return contextPath;
    }

    public String getFileUploadRootDir() {
        return env.getProperty("file.upload.path");
    }

    /**
     * Address of the ebook engine used for its API calls, read as a plain string with no port or
     * scheme added.
     */
    public String getEbookAPIDomain() {
        return env.getProperty("custom.ebook-engine-ip");
    }

    public String getKmcDomainCode() {
        return env.getProperty("custom.kmc-domain-code");
    }

    /**
     * The Naver, Facebook, Kakao and Apple getters below read their client IDs, secrets, keys and
     * URLs from the custom.* keys exactly as spelled here.
     */
    public String getNaverClientId() {
        return env.getProperty("custom.naver-client-id");
    }

    public String getNaverClientSecret() {
        return env.getProperty("custom.naver-client-secret");
    }

    public String getFacebookClientId() {
        return env.getProperty("custom.facebook-client-id");
    }

    public String getFacebookClientSecret() {
        return env.getProperty("custom.facebook-client_secret");
    }

    public String getKakaoClientId() {
        return env.getProperty("custom.kakao-client-id");
    }

    public String getKakaoClientSecret() {
        return env.getProperty("custom.kakao-client-secret");
    }

    public String getKakaoRedirectUri() {
        return env.getProperty("custom.kakao-redirect-uri");
    }

    public String getAppleAuthUrl() {
        return env.getProperty("custom.apple-auth-url");
    }

    public String getAppleKeyId() {
        return env.getProperty("custom.apple-key-id");
    }

    public String getAppleKeyPath() {
        return env.getProperty("custom.apple-key-path");
    }

    public String getAppleKeyPathFile() {
        return env.getProperty("custom.apple-key-path-file");
    }

    public String getAppleTeamId() {
        return env.getProperty("custom.apple-team-id");
    }

    public String getAppleClientId() {
        return env.getProperty("custom.apple-client-id");
    }

	/**
	 * Each SSO target below has a domain key and a matching context-path key that callers combine
	 * to build links.
	 */
	public String getEbookDomain() {
		return env.getProperty("custom.sso-domain-ebook");
	}

	public String getEbookContextPath() {
		return env.getProperty("custom.sso-domain-ebook-context-path");
	}

	public String getDeliveryBookDomain() {
		return env.getProperty("custom.sso-domain-book-delivery");
	}

	public String getDeliveryBookContextPath() {
		return env.getProperty("custom.sso-domain-book-delivery-context-path");
	}

	public String getHomePageDomain() {
		return env.getProperty("custom.sso-domain-home");
	}

	public String getHomePageContextPath() {
		return env.getProperty("custom.sso-domain-home-context-path");
	}

	public int getServerPort() {
        // The key is prefixed with the first active profile; for example profile "dev" reads
        // "dev.server.port".
        String propKey = getActiveProfile() + ".server.port";
        String strPort = env.getProperty(propKey);
        // An unset key gives 0, and a value that is not an integer throws NumberFormatException.
        return strPort == null ? 0 : Integer.parseInt(strPort);
    }

    public String getAttachfileFileUploadRootDir() {
        return env.getProperty("file.upload.attachfile");
    }

    public String getContextPathRootDir() {
        return env.getProperty("file.upload.contextPath");
    }

    public String getMailFromId() {
        return env.getProperty("mail.id");
    }

}
