// Stand-in for the maker's ooo.reindeer.logging library, which can't be had.
package ooo.reindeer.logging;

public interface ILogger {

    void info(String format, Object... arguments);
}
