/*
 * On logout, issues a fresh cyber access token for the user who is logging out and stores it as
 * the request attribute "ch-token", so later logout steps in the same request can read it. The
 * principal must be a LoginSecurityUser. Whether its LoginUser has a region key decides the
 * YesOrNo flag passed to JwtTokenService. A null authentication or null principal only logs at
 * info level and leaves the attribute unset.
 */
package com.spring.eco.global.servlet.handler;

import com.spring.eco.domain.common.service.chaum.JwtTokenService;
import com.spring.eco.domain.user.service.LogOutService;
import com.spring.eco.global.model.LoginSecurityUser;
import com.spring.eco.global.model.LoginUser;
import com.spring.eco.global.model.YesOrNo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.logout.LogoutHandler;

@Configuration
public class CustomLogoutHandler implements LogoutHandler {

  private static final Logger log = LoggerFactory.getLogger(CustomLogoutHandler.class);

  private final LogOutService logOutService;

  private final JwtTokenService jwtTokenService;

  /**
   * Token lifetime in milliseconds: 1000 × 60 × 2880 = 172,800,000 ms, which is 2880 minutes or 48
   * hours.
   */
  final long expireMillis = 1000L * 60 * 2880;   //48 시간

  @Override
  public void logout(HttpServletRequest request, HttpServletResponse response, Authentication authentication) {

    if(null != authentication){
      // The cast throws ClassCastException if the principal is any non-null object other than a
      // LoginSecurityUser.
      LoginSecurityUser loginSecurityUser = (LoginSecurityUser) authentication.getPrincipal();
      if(null != loginSecurityUser){
        LoginUser loginUser = loginSecurityUser.getLoginUser();

        long newUserKey = loginUser.getNewUserKey();

        Long regionKey = loginUser.getRegionKey();

        YesOrNo isDomin;

        // A present region key marks the user as YES, and a null one as NO. The key's value itself
        // is not used.
        if (regionKey != null) {
          isDomin = YesOrNo.YES;
        } else {
          isDomin = YesOrNo.NO;
        }

        String token = jwtTokenService.generateCyberAccessTokenV2(newUserKey, isDomin, expireMillis);
        // 새롭게 생성한 ch-token 반환
        request.setAttribute("ch-token", token);
      } else {
        // 이상 케이스
        log.info("not found loginUser in logout process");
      }
    } else {
      // 이상 케이스
      log.info("authentication is null in logout process");
    }
  }

  public CustomLogoutHandler(final LogOutService logOutService, final JwtTokenService jwtTokenService) {
    this.logOutService = logOutService;
    this.jwtTokenService = jwtTokenService;
  }
}
