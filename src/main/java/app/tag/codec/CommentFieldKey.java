package app.tag.codec;

public enum CommentFieldKey {
    VENDOR("VENDOR");

    private final String fieldId;

    CommentFieldKey(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getFieldId() {
        return fieldId;
    }
}
