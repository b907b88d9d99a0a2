/*
 * Static helpers that create a numeric image captcha, keep it in the HTTP session under the key
 * "simpleCaptcha", check answers against it and render it as PNG. A captcha must first be stored
 * by setCaptcha or getImgCaptCha before isValidCaptcha can succeed. A successful check removes it,
 * so each captcha passes only once.
 */
package com.spring.eco.global.utils.captcha;

import com.spring.eco.global.utils.object.EcoStringUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import lombok.NonNull;

import nl.captcha.Captcha;
import nl.captcha.backgrounds.GradiatedBackgroundProducer;
import nl.captcha.servlet.CaptchaServletUtil;
import nl.captcha.text.producer.NumbersAnswerProducer;
import nl.captcha.text.renderer.DefaultWordRenderer;

import org.springframework.core.io.ByteArrayResource;
import org.springframework.core.io.Resource;

public class SimpleCaptchaUtil {

  /**
   * A null or empty answer is rejected before the library comparison is reached.
   */
  private static boolean isValidCaptcha(@NonNull Captcha captcha, String answer) {
    boolean result = false;

    if (EcoStringUtil.isEmpty(answer)) {
      return result;
    }

    return captcha.isCorrect(answer);
  }

  public static boolean isValidCaptcha(HttpSession session, String ans) {
    boolean result = false;

    Captcha captcha = getCaptcha(session);

    // A session without a stored captcha always fails the check.
    if (captcha == null) {
      return result;
    }

    if (isValidCaptcha(captcha, ans)) {
      // Removal on success makes a second submission of the same answer fail.
      session.removeAttribute("simpleCaptcha");
      result = true;
    }

    return result;
  }

  public static Captcha getCaptcha(HttpSession session) {
    return (Captcha) session.getAttribute("simpleCaptcha");
  }

  public static Captcha getCaptcha(HttpServletRequest req) {
    return getCaptcha(req.getSession());
  }

  /**
   * Any existing captcha is removed before the new one is set, so the session always holds at most
   * the latest captcha.
   */
  public static void setCaptcha(HttpServletRequest req, Captcha captcha) {

    if(getCaptcha(req) != null) {
      req.getSession().removeAttribute("simpleCaptcha");
    }
    req.getSession().setAttribute("simpleCaptcha", captcha);
  }

  /**
   * Unlike the other helpers, this one is an instance method. It stores a default 150×50 captcha
   * without returning it.
   */
  public void setCaptcha(HttpServletRequest req) {
    req.getSession().setAttribute("simpleCaptcha", getDefaultCaptcha());
  }

  public static Resource getCaptchaImage(Captcha captcha) throws IOException {
    return getImage(captcha.getImage());
  }

  public static Resource getImage(BufferedImage captcha) throws IOException {
    ByteArrayOutputStream bos = new  ByteArrayOutputStream();

    // Encodes the image as PNG into memory. The bytes are wrapped as a Spring Resource that can be
    // returned as a response body.
    ImageIO.write(captcha, "png", bos);
    byte[] imageBytes = bos.toByteArray();

    bos.close();

    return new ByteArrayResource(imageBytes);
  }

  public static Captcha getDefaultCaptcha(Integer width, Integer height) {

    List<Font> fontList = new ArrayList<>();
    fontList.add(new Font("", Font.ITALIC, 40));
    fontList.add(new Font("Courier", Font.ITALIC, 40));
    fontList.add(new Font("", Font.PLAIN, 40));

    List<Color> colorList = new ArrayList<>();
    colorList.add(Color.BLACK);

    // Builds a six-digit numeric answer drawn in black with one of three 40-point fonts, then adds
    // noise, a border and a gradient background.
    Captcha.Builder captcha = new Captcha.Builder(width, height)
      .addText(new NumbersAnswerProducer(6), new DefaultWordRenderer(colorList, fontList))
      .addNoise()
      .addBorder()
      .addBackground(new GradiatedBackgroundProducer());

    return captcha.build();
  }

  public static Captcha getDefaultCaptcha() {
    return getDefaultCaptcha(150, 50);
  }

  public void getImgCaptCha(HttpServletRequest req, HttpServletResponse res) {
    Captcha captcha = getDefaultCaptcha();
    // The captcha is stored in the session before the image is written, so a later isValidCaptcha
    // call in the same session finds the answer.
    setCaptcha(req, captcha);

    CaptchaServletUtil.writeImage(res, captcha.getImage());
  }

}
