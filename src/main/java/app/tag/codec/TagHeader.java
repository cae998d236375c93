package app.tag.codec;

import app.audio.tag.Tag;
import app.audio.tag.TagField;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A tag whose first field is its vendor name.
 */
public class TagHeader implements Tag {
    private final String name;
    private final List<TagField> fields = new ArrayList<>();

    public TagHeader(String name) {
        this.name = name;
        fields.add(new CommentField(CommentFieldKey.VENDOR.getFieldId(), name));
    }

    public String getName() {
        return name;
    }

    public void addField(TagField field) {
        fields.add(field);
    }

    @Override
    public int getTagCount() {
        return fields.size();
    }

    @Override
    public Iterator<TagField> getTags() {
        return fields.iterator();
    }
}
