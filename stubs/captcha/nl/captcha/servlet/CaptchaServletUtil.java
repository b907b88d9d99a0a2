/*
 * STAND-IN: nl.captcha.servlet.CaptchaServletUtil of SimpleCaptcha. The served package
 * io.imunity.simplecaptcha:simplecaptcha:1.3.0 holds the rest of nl.captcha but not this class,
 * and no served artifact has it for javax.servlet. Only writeImage, the one call the app makes,
 * is here: it writes the image as an uncached PNG to the response. Built into 002_eco through
 * build-helper-maven-plugin (002_eco/pom.xml).
 */
package nl.captcha.servlet;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletResponse;

public final class CaptchaServletUtil {

    private CaptchaServletUtil() {
    }

    public static void writeImage(HttpServletResponse response, BufferedImage bi) {
        response.setHeader("Cache-Control", "private,no-cache,no-store");
        response.setContentType("image/png");
        try (OutputStream os = response.getOutputStream()) {
            ImageIO.write(bi, "png", os);
        } catch (IOException e) {
            throw new IllegalStateException("captcha image could not be written", e);
        }
    }
}
