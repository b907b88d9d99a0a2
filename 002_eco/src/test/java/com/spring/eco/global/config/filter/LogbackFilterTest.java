/*
 * Loads logback-spring.xml into a LoggerContext of its own, separate from the application's, and
 * captures System.out to see what the console keeps. A message whose raw text contains
 * NO_LOGGING_SQL is dropped, while the same word passed as an argument survives, which shows the
 * filter reads the unformatted message. Debug output below the root level is dropped. An error
 * with a null message still prints its exception.
 */
package com.spring.eco.global.config.filter;

import static org.assertj.core.api.Assertions.assertThat;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class LogbackFilterTest {

    @Test
    void loggingConfigDropsNoLoggingSqlEvents() throws Exception {
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        LoggerContext context = new LoggerContext();
        try {
            // System.out is swapped before any event is logged and restored in finally, even if
            // configuration fails.
            System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
            JoranConfigurator configurator = new JoranConfigurator();
            configurator.setContext(context);
            configurator.doConfigure(getClass().getResource("/logback-spring.xml"));

            Logger logger = context.getLogger("com.spring.eco.mapper.UserMapper");
            logger.info("==>  Preparing: SELECT 1 /* NO_LOGGING_SQL */");
            // The marker arrives only through {} substitution, so it is absent from the raw
            // message the filter checks.
            logger.info("==>  Preparing: SELECT {} /* kept */", "NO_LOGGING_SQL");
            logger.debug("below the root level");
            // A null message exercises the filter's handling of events without text; the exception
            // must still be printed.
            logger.error(null, new IllegalStateException("logged with a null message"));
        } finally {
            System.setOut(stdout);
            // Stopping the private context stops its appenders before the captured output is read.
            context.stop();
        }

        String logged = out.toString(StandardCharsets.UTF_8);
        assertThat(logged).doesNotContain("SELECT 1").doesNotContain("below the root level");
        assertThat(logged).contains("SELECT NO_LOGGING_SQL /* kept */").contains("INFO");
        assertThat(logged).contains("IllegalStateException: logged with a null message");
    }
}
