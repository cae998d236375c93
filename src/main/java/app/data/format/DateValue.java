package app.data.format;

import java.util.Iterator;

public class DateValue extends ValueGroup{
    @Override
    public String format(){
        // The second item's two-character halves are written in swapped order
        Iterator<ValueItem> it = items.iterator();
        // Needs at least two items, otherwise next() throws NoSuchElementException.
        String first = it.next().format();
        ValueItem second = it.next();
        // Second item must format to at least four characters; "0312" gives "first-12-03".
        return first
                + "-"
                + second.format().substring(2, 4)
                + "-"
                + second.format().substring(0, 2);
    }
}
