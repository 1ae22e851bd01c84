package lazylayout;

import Y.M_2;

public final class ReleasableRef implements M_2 {
    public final Object value;
    public final ReleasePool owner;

    public ReleasableRef(ReleasePool owner, Object value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void dispose() {
        // Disposing returns value to the owner's pool, and the ref keeps its own copy.
        this.owner.refs.add(this.value);
    }
}
