// Stand-in for the Batch SDK's user data editor (see Batch.java): the identifier is kept locally.
package com.batch.android;

public class BatchUserDataEditor {
    private String identifier;
    private boolean identifierSet;

    public BatchUserDataEditor setIdentifier(String identifier) {
        this.identifier = identifier;
        this.identifierSet = true;
        return this;
    }

    public void save() {
        if (identifierSet) Batch.User.setIdentifier(identifier);
    }
}
