// Stand-in for the maker's ooo.reindeer.commons library, which can't be had.
package ooo.reindeer.commons;

import java.util.HashMap;

public class Property extends HashMap<String, Object> {

    public <T> T getValue(String key, T defaultValue) {
        return containsKey(key) ? (T) get(key) : defaultValue;
    }
}
