/*
 * Tests AntiCrashLogFilter, which loading the plug-in installs so that log events holding a
 * ${jndi: lookup in any letter case are dropped. One test records what the root logger really
 * writes; the other pins checkArgs' Result for mixed arguments.
 */
package io.dradenia.anticrash;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.Filter.Result;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.junit.jupiter.api.Test;

class LogGuardTest {
    /** Keeps the text of every event the root logger writes. */
    static final class Written extends AbstractAppender {
        final List<String> lines = new ArrayList<>();

        Written() {
            // No filter or layout of its own, so whatever arrives was let through by the logger
            // configuration.
            super("written", null, null, true, Property.EMPTY_ARRAY);
        }

        @Override
        public void append(LogEvent event) {
            lines.add(event.getMessage().getFormattedMessage());
        }
    }

    @Test
    void aRootLoggerEventHoldingAJndiLookupIsNotWritten() throws Exception {
        new CraftServer().loadPlugin();
        Written written = new Written();
        // log4j does not hand events to an appender that has not been started.
        written.start();
        LoggerContext context = (LoggerContext) LogManager.getContext(false);
        context.getConfiguration().getRootLogger().addAppender(written, null, null);
        // Makes already created loggers, such as chat, pick up the new appender.
        context.updateLoggers();
        Logger logger = LogManager.getLogger("chat");

        logger.info("${JNDI:ldap://attacker.invalid/a}");
        logger.info("<{}> {}", "Steve", "${jndi:LDAP://attacker.invalid/a}");
        logger.info("<{}> {}", "Steve", "hello");

        // Only the plain line is written; the plug-in's enable messages came before the appender
        // was attached.
        assertEquals(List.of("<Steve> hello"), written.lines);
    }

    @Test
    void checkArgsSkipsNonStringsAndIsNeutralWhenNothingMatches() {
        AntiCrashLogFilter filter = new AntiCrashLogFilter();

        assertEquals(Result.DENY, filter.checkArgs(42, "plain", "x ${Jndi:dns://a}"));
        // A StringBuilder holding the lookup is not a String, so it is skipped and the result
        // stays NEUTRAL.
        assertEquals(Result.NEUTRAL, filter.checkArgs(new StringBuilder("${jndi:"), "plain"));
        assertEquals(Result.NEUTRAL, filter.checkArgs());
    }
}
