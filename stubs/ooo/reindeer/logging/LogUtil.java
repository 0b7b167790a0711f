// Stand-in for the maker's ooo.reindeer.logging library, which can't be had; hands on to SLF4J.
package ooo.reindeer.logging;

import org.slf4j.LoggerFactory;

public class LogUtil {

    public static ILogger getLogger(Class<?> clazz) {
        return LoggerFactory.getLogger(clazz)::info;
    }
}
