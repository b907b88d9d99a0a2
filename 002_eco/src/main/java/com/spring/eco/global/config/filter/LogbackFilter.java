package com.spring.eco.global.config.filter;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.filter.Filter;
import ch.qos.logback.core.spi.FilterReply;

/**
 * Drops log events whose message contains the NO_LOGGING_SQL marker and accepts all others.
 */
public class LogbackFilter extends Filter<ILoggingEvent> {

  @Override
  public FilterReply decide(ILoggingEvent event) {
    final String noLogString = "NO_LOGGING_SQL";
    // getMessage is the unformatted pattern, so the marker must be in the pattern text, not in an
    // argument. An event logged with a null message is accepted.
    if (event.getMessage() != null && event.getMessage().contains(noLogString)) {
      return FilterReply.DENY;
    }
    return FilterReply.ACCEPT;
  }

}
