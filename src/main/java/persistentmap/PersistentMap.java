/*
 * Persistent hash map from Key to State that also serves as a CompositionLocalMap. Reads check the
 * argument type first, so a key that is not a Key, or a value that is not a State, gives false,
 * null or the default instead of a cast failure. put returns a new map that shares structure, or
 * this map when nothing changed, and the nested Builder collects edits and publishes them through
 * build.
 */
package persistentmap;

import runtime.CompositionLocalMap;
import runtime.Key;
import runtime.MapOps;
import runtime.State;
import runtime.Visitor;

import persistent.BaseBuilder;
import persistent.Node;
import persistent.PersistentMapBase;

import ownership.OwnershipToken;

public final class PersistentMap extends PersistentMapBase implements CompositionLocalMap {
  @Override
  public final Object apply(Visitor visitor) {
    return MapOps.apply(this, visitor);
  }

  @Override
  public final boolean containsKey(Object key) {
    if (!(key instanceof Key)) {
      return false;
    }
    return super.containsKey((Key) key);
  }

  @Override
  public final boolean containsValue(Object value) {
    if (!(value instanceof State)) {
      return false;
    }
    return super.containsValue((State) value);
  }

  @Override
  public final Object get(Object key) {
    if (!(key instanceof Key)) {
      return null;
    }
    return super.get((Key) key);
  }

  @Override
  public final Object getOrDefault(Object key, Object defaultValue) {
    if (!(key instanceof Key)) {
      return defaultValue;
    }
    // A non-null default that is not a State throws ClassCastException here.
    return super.getOrDefault((Key) key, (State) defaultValue);
  }

  public PersistentMap(Node node, int i) {
    super(node, i);
  }

  public final Builder builder() {
    Builder builder = new Builder((PersistentMap) this);
    // Records this map so build can return it unchanged when no edit has moved the root.
    builder.map = this;
    return builder;
  }

  @Override
  public final Builder createEntries() {
    return builder();
  }

  @Override
  public final PersistentMap put(
          Key key,
          State value) {
    // Inserts starting at the root level; returns this map when nothing changed.
    Node.Result result = node.put(key,key.hashCode(),0,value);
    // The new size adds sizeDelta to the old one; for example, size 3 with sizeDelta 1 gives 4.
    return result == null ? (PersistentMap) this : new PersistentMap(result.node, result.sizeDelta + this.size);
  }

  public static final class Builder extends BaseBuilder {

    public PersistentMap map;

    @Override
    public final boolean containsKey(Object key) {
      if (!(key instanceof Key)) {
        return false;
      }
      return super.containsKey((Key) key);
    }

    @Override
    public final boolean containsValue(Object value) {
      if (!(value instanceof State)) {
        return false;
      }
      return super.containsValue((State) value);
    }

    @Override
    public final Object get(Object key) {
      if (!(key instanceof Key)) {
        return null;
      }
      return super.get((Key) key);
    }

    @Override
    public final Object getOrDefault(Object key, Object defaultValue) {
      if (!(key instanceof Key)) {
        return defaultValue;
      }
      return super.getOrDefault((Key) key, (State) defaultValue);
    }

    @Override
    public final Object remove(Object key) {
      // A key that is not a Key returns null without touching the builder.
      if (!(key instanceof Key)) {
        return null;
      }
      return super.remove((Key) key);
    }

    public Builder(PersistentMapBase map) {
      super(map);
    }

    @Override
    public final PersistentMap build() {
      Node map = super.root;
      PersistentMap persistentMap = this.map;
      // A new map is only created when the root changed since the last build.
      if (map != persistentMap.node) {
        // A fresh ownership token replaces the old one whenever a new map is published.
        this.ownership = new OwnershipToken();
        persistentMap = new PersistentMap(super.root, count());
      }
      // Repeated builds without edits therefore return the same instance.
      this.map = persistentMap;
      return persistentMap;
    }
  }

  /**
   * Shared empty map, with the empty root node and size 0.
   */
  public static final PersistentMap EMPTY = new PersistentMap(Node.EMPTY, 0);
}
