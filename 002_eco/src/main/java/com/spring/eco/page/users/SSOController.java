/*
 * Handles single sign-on hand-offs between this application and partner sites. The /page/sso view
 * gets a token and return path, stores a fresh per-session state value under SSO_CSRF_TK and
 * renders a page that carries it. The logout endpoint decodes a token through JwtTokenService and
 * checks its user key against the logged-in user; only then does it invalidate the session and
 * clear the security context. The per-site endpoint resolves an SSOSite to a domain and context
 * path from EnvironmentUtil. Anonymous visitors are redirected straight to that site, while
 * logged-in users get a JWT signed with the site's key and are sent to its SSO entry URI; every
 * failure goes through return404Page.
 */
package com.spring.eco.page.users;

import com.spring.eco.domain.common.service.chaum.JwtTokenService;
import com.spring.eco.domain.user.util.UserInfoUtil;
import com.spring.eco.global.infra.sns.naver.util.NaverApiUtil;
import com.spring.eco.global.model.LoginUser;
import com.spring.eco.global.utils.jwt.SSOTokenUtil;
import com.spring.eco.global.utils.jwt.chaum.ChaumTokenFail;
import com.spring.eco.global.utils.jwt.chaum.ChaumTokenResult;
import com.spring.eco.global.utils.jwt.model.SSOSite;
import com.spring.eco.global.utils.jwt.model.SSOUser;
import com.spring.eco.global.utils.object.EcoStringUtil;
import com.spring.eco.global.utils.spring.EnvironmentUtil;
import com.spring.eco.global.utils.spring.ServletRequestUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.Principal;
import java.util.Optional;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import lombok.extern.slf4j.Slf4j;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;
import org.springframework.web.servlet.support.RequestContextUtils;
import org.springframework.web.util.UriUtils;

/**
 * csrf 토큰 적용
 */
@Controller
@Slf4j
public class SSOController {

    /**
     * Supplies the per-site domain and context path values that ssoSitePage reads.
     */
    private final EnvironmentUtil env;
    /**
     * Decodes and decrypts the token that the logout endpoint receives.
     */
    private final JwtTokenService jwtTokenService;

    @GetMapping("/page/sso/result")
    public String result() {
        return "thymeleaf/sso/result";
    }

    @GetMapping("/page/sso")
    public String ssoPage(HttpServletRequest request, Model model) {
        String token = request.getParameter("token");
        // The token reaches the view only when the request carries one.
        if (token != null) {
            model.addAttribute("token", token);
        }

        String rd = request.getParameter("rd");
        if (rd != null) {
            // rd is URL-decoded before the prefix check. For example, with context path "/eco",
            // "%2Feco%2Fmain" becomes "/eco/main" and then "/main", a path relative to this
            // application.
            rd = EcoStringUtil.urlDecode(rd);
            String contextPath = request.getContextPath();
            if (rd.startsWith(contextPath)) {
                rd = rd.substring(contextPath.length());
            }
            model.addAttribute("rd", rd);
        }

        // 기존에 만들어진 CSRF 토큰이 있으면 삭제
        String oldCsrfToken = (String) request.getSession().getAttribute("SSO_CSRF_TK");
        // Removing and then setting the attribute means the session only keeps the state issued by
        // the latest visit to this page.
        if (oldCsrfToken != null) {
            request.getSession().removeAttribute("SSO_CSRF_TK");
        }

        // The same new state value is put in the session and in the model as "state", so the
        // session and the rendered page hold a matching value.
        String csrfToken = NaverApiUtil.createState();
        request.getSession().setAttribute("SSO_CSRF_TK", csrfToken);
        model.addAttribute("state", csrfToken);

        String referer = request.getHeader("referer");
        if (referer != null) {
            model.addAttribute("referer", referer);
        }
        String type = request.getParameter("type");
        // Unlike token, rd and referer, type is added even when it is null.
        model.addAttribute("type", type);

        return "thymeleaf/sso/move";
    }

    @GetMapping("/page/sso/logout")
    public String ssoLogOut(
            Principal principal,
            HttpServletRequest request, HttpServletResponse response
    ) {
        // A missing or anonymous principal yields null, which sends the user to the local /logout
        // before any token check.
        LoginUser loginUser = UserInfoUtil.getLoginUser(principal);
        String token = request.getParameter("token");

        // 토큰 검증 로직 추가 및 success 인 경우만 로그아웃 처리
        // loginUser 와 userKey 가 일치하는지 확인
        if (loginUser == null) {
            return "redirect:/logout";
        }

        String redirectChaum = "https://www.sitehost.example/ggl/main"; // 차움 분관회원으로 돌아가기
        // Each failure appends a code to failParam: GCL03 for a missing token, GCL01 for a token
        // that fails decoding, and GCL02 for a user key mismatch. Success returns the bare URL.
        String failParam = "?ggcyber-logout=";

        if (token == null) {
            log.info("sso logout token is null");
            return "redirect:" + redirectChaum + failParam + "GCL03";
        }

        // 토큰 검증
        ChaumTokenResult tokenResult = jwtTokenService.decodeAndDecryptTokenV2(token);
        long loginNewUserKey = loginUser.getNewUserKey();

        // On failure the fail type name, its message and the detail text are logged, and the
        // session is left untouched.
        if (!tokenResult.isSuccess()) {
            ChaumTokenFail failType = tokenResult.getFailType();
            // 토큰 검증 실패 시 로그아웃 처리하지 않고 에러 처리
            log.error("sso logout chaum token fail TYPE[{}] USERKEY[{}]", failType.name(), loginNewUserKey);
            log.error(failType.getMessage());
            log.error(tokenResult.getFailMessage());
            return "redirect:" + redirectChaum + failParam + "GCL01";
        }

        // The keys are compared as primitive longs. A token key of 1001 against a logged-in key of
        // 1002 redirects with GCL02 and keeps the session alive.
        long tokenUserKey = tokenResult.getUserKey();

        /*
            토큰에서 추출한 userKey 랑 loginUser.getNewUserKey() 랑 값이 일치하지 않으면 에러처리
         */
        if (loginNewUserKey != tokenUserKey) {
            log.error("sso logout chaum token userKey not match TOKENUSERKEY[{}] LOGINUSERKEY[{}]", tokenUserKey, loginNewUserKey);
            // 토큰 검증 실패 시 로그아웃 처리하지 않고 에러 처리
            return "redirect:" + redirectChaum + failParam + "GCL02";
        }

        /*
            로그아웃 처리 로직
         */
        HttpSession oldSession = request.getSession(false);
        log.info("SSO LOGOUT oldSession Delete Start");

        // getSession(false) returns null instead of creating a session, so there may be nothing to
        // invalidate.
        if (oldSession != null) {
            log.info("SSO LOGOUT oldSession invalidate");
            oldSession.invalidate();
        }

        // Clears the authentication held by the current thread, in addition to the session that
        // was just dropped.
        SecurityContextHolder.clearContext();

        return "redirect:" + redirectChaum;
    }

    // status404Code 로 404 리다이렉트
    private void return404Page(
            HttpServletRequest request,
            HttpServletResponse response,
            RedirectAttributes ra,
            Model model
    ) throws IOException {
        response.setStatus(404);
        // The status and flash attributes give the /error page the code and message to show.
        // sendRedirect bypasses Spring's redirect view, so the flash attributes are saved here;
        // it then answers with a redirect to that page.
        request.setAttribute("javax.servlet.error.status_code", 404);
        model.addAttribute("statusCode", 404);
        ra.addFlashAttribute("statusCode", 404);
        ra.addFlashAttribute("errorMessage", "요청을 찾을 수 없습니다.");
        // The flash map is saved against the same context path plus "/error?statusCode=404" that
        // sendRedirect uses, so the two targets must stay identical.
        String redirect404Url = "/error?statusCode=404";
        RequestContextUtils.getOutputFlashMap(request).putAll(ra.getFlashAttributes());
        RequestContextUtils.saveOutputFlashMap(request.getContextPath() + redirect404Url, request, response);
        response.sendRedirect(request.getContextPath() + redirect404Url);
    }

    @GetMapping("/page/sso/{site}")
    public void ssoSitePage(
            HttpServletRequest request,
            HttpServletResponse response,
            RedirectAttributes ra,
            Model model,
            @PathVariable("site") String site,
            Principal principal
    ) throws IOException {
        // An unknown site name gives null and ends in the 404 redirect.
        SSOSite ssoSite = SSOSite.findSite(site);

        if (ssoSite == null) {
            log.error("sso site not found : {}", site);
            return404Page(request, response, ra, model); // 404 페이지로 리다이렉트
            return;
        }

        // Only EBOOK, HOME_PAGE and DELIVERY_BOOK map to settings. Any other SSOSite leaves domain
        // and contextPath null, and the emptiness check below turns that into a 404.
        String domain = null;
        if (SSOSite.EBOOK == ssoSite) {
            domain = env.getEbookDomain();
        } else if (SSOSite.HOME_PAGE == ssoSite) {
            domain = env.getHomePageDomain();
        } else if (SSOSite.DELIVERY_BOOK == ssoSite) {
            domain = env.getDeliveryBookDomain();
        }

        String contextPath = null;
        if (SSOSite.EBOOK == ssoSite) {
            contextPath = env.getEbookContextPath();
        } else if (SSOSite.HOME_PAGE == ssoSite) {
            contextPath = env.getHomePageContextPath();
        } else if (SSOSite.DELIVERY_BOOK == ssoSite) {
            contextPath = env.getDeliveryBookContextPath();
        }

        if (EcoStringUtil.isEmpty(domain) || EcoStringUtil.isEmpty(contextPath)) {
            log.error("sso site domain or contextPath not found : {}", site);
            return404Page(request, response, ra, model);
            return;
        }

        // A missing rd becomes an empty string, so an anonymous visitor lands on the site's
        // context path.
        String redirectUrl = request.getParameter("rd") == null ? "" : request.getParameter("rd");

        String scheme = request.getScheme();
        // The target URL reuses the scheme of the incoming request.
        String ssoDomain = scheme + "://" + domain;

        // LoginUser.of is only called when a principal exists; a null principal takes the
        // anonymous branch.
        LoginUser loginUser = Optional.ofNullable(principal)
                .isPresent() ? LoginUser.of(principal) : null;

        if (loginUser == null) {

            // The context path is prefixed unless rd already contains it or it is "/". For
            // example, contextPath "/ebook" with rd "/list" gives "/ebook/list" under ssoDomain.
            if (!redirectUrl.contains(contextPath) && !contextPath.equals("/")) {
                redirectUrl = contextPath + redirectUrl;
            }

            String redirectURL = ssoDomain + redirectUrl;
            // 허용 도메인이 포함된 URL 만 리다이렉트
            if (!redirectURL.contains("sitehost.example")) {
                log.error("sso site redirectURL is not valid URL ssoSitePage01  : {}", redirectURL);
                return404Page(request, response, ra, model);
                return;
            }
            String redirectURLDecoded = EcoStringUtil.urlDecode(redirectURL);
            // The decoded URL must start with ssoDomain followed by its end, '/', '?' or '#'. This
            // rules out a host that merely begins with the configured domain.
            if (!isUnderDomain(redirectURLDecoded, ssoDomain)) {
                log.error("sso site redirectURL is not valid URL ssoSitePage01  : {}", redirectURLDecoded);
                return404Page(request, response, ra, model);
                return;
            }
            log.info("ssoRequestURI NOT LOGIN DECODED : {}", redirectURLDecoded);
            response.sendRedirect(redirectURLDecoded);
            return;
        }

        // The token is signed with the site's own secret key and carries only the user's uuid.
        String key = ssoSite.getSecretKey();
        SSOUser ssoUser = new SSOUser(loginUser.getUuid());
        String token = SSOTokenUtil.generateJwtToken(ssoUser, key);

        if (token == null) {
            log.error("sso site token is null SITE[" + ssoSite.getSite() + "]");
            return404Page(request, response, ra, model);
            return;
        }

        String queryParam;

        // The EBOOK site takes the target as "redirectUrl"; the other sites take it as "rd". The
        // target is encoded as a query parameter value, so its own query stays inside it.
        if (SSOSite.EBOOK == ssoSite) { // redirectUrl equals redirectUrl
            queryParam = "?token=" + token + "&redirectUrl=" + UriUtils.encodeQueryParam(redirectUrl, StandardCharsets.UTF_8);
        } else { // rd equals redirectUrl
            queryParam = "?token=" + token + "&rd=" + UriUtils.encodeQueryParam(redirectUrl, StandardCharsets.UTF_8);
        }

        // When contextPath is "/" and the site URI starts with "/", the result begins with "//".
        // replaceAll then collapses every "//", so "/" + "/sso/login" becomes "/sso/login".
        String ssoPageURI = contextPath + ssoSite.getSsoRequestURI();

        if (ssoPageURI.startsWith("//")) {
            ssoPageURI = ssoPageURI.replaceAll("//", "/");
        }

        String ssoRequestURI = ssoDomain + ssoPageURI + queryParam;
        // The browser is only redirected when ServletRequestUtil.isSafeURL accepts the full URL
        // including the token query.
        boolean isSafeUrl = ServletRequestUtil.isSafeURL(ssoRequestURI);

        // 토큰이 로그에 남지 않도록 쿼리 파라미터는 제외
        log.info("ssoRequestURI : {}", ssoDomain + ssoPageURI);
        if (isSafeUrl) {
            response.sendRedirect(ssoRequestURI);
        } else {
            log.error("sso site redirectURL is not valid URL ssoSitePage02 : {}", ssoDomain + ssoPageURI);
            return404Page(request, response, ra, model);
        }
    }

    // URL 이 지정한 도메인(scheme://host) 바로 뒤에 경로, 쿼리, 프래그먼트만 이어지는지 확인
    private boolean isUnderDomain(String url, String domainUrl) {
        if (url == null || !url.startsWith(domainUrl)) {
            return false;
        }
        if (url.length() == domainUrl.length()) {
            return true;
        }
        char next = url.charAt(domainUrl.length());
        return next == '/' || next == '?' || next == '#';
    }

    /**
     * Spring supplies both collaborators through this constructor; the controller holds no other
     * state.
     */
    public SSOController(final EnvironmentUtil env, final JwtTokenService jwtTokenService) {
        this.env = env;
        this.jwtTokenService = jwtTokenService;
    }
}
