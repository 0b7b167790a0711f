// Stand-in for the maker's ooo.reindeer.commons library, which can't be had.
package ooo.reindeer.commons.utils;

public class SerialNumberUtil {

    public static int getTimestamp() {
        return (int) (System.currentTimeMillis() / 1000);
    }
}
