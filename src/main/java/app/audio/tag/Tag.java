package app.audio.tag;

import java.util.Iterator;

public interface Tag {
    int getTagCount();

    Iterator<TagField> getTags();
}
