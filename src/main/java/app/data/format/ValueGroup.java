/*
 * Base for groups that keep items in order and render them as one string.
 */
package app.data.format;

import java.util.ArrayList;
import java.util.List;

public abstract class ValueGroup {
    protected final List<ValueItem> items = new ArrayList<>();

    public abstract String format();
}
