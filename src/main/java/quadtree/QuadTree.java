/*
 * Spatial index of items keyed by a 2D point. A node starts as a leaf holding items in an
 * insertion-ordered set. When a leaf grows past MAX_ITEMS below MAX_DEPTH, it creates four
 * children and reinserts its items; from then on, inserts and queries only descend into the
 * children. Reinsertion uses each item's getBounds() point rather than the coordinates first
 * passed to insert, so an item whose passed coordinates differ may change quadrant on a split.
 */
package quadtree;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

import m9.a_2;
import m9.b_2;

public final class QuadTree<T extends QuadTree.Item> {
    public static final int MAX_ITEMS = 50;
    public static final int MAX_DEPTH = 40;
    public final a_2 bounds;
    public LinkedHashSet items;
    public ArrayList children;
    public final int depth;

    public QuadTree(double minX, double maxX, double minY, double maxY, int depth) {
        this(new a_2(minX, maxX, minY, maxY), depth);
    }

    public QuadTree(a_2 bounds, int depth) {
        this.children = null;
        this.bounds = bounds;
        this.depth = depth;
    }

    public final void insert(double itemX, double itemY, T item) {
        ArrayList<QuadTree> quads = this.children;
        a_2 bounds = this.bounds;

        // Once split, every item goes to the quadrant holding its point
        if (quads != null) {
            // Strict less-than tests send a point that lies exactly on bounds.e or bounds.f to the
            // higher-index quadrant. For example, x equal to bounds.e goes to child 1 or 3.
            if (itemY < bounds.f) {
                if (itemX < bounds.e) {
                    quads.get(0).insert(itemX, itemY, item);
                } else {
                    quads.get(1).insert(itemX, itemY, item);
                }
            } else {
                if (itemX < bounds.e) {
                    quads.get(2).insert(itemX, itemY, item);
                } else {
                    quads.get(3).insert(itemX, itemY, item);
                }
            }
            return;
        }

        if (this.items == null) {
            this.items = new LinkedHashSet();
        }

        // Because this is a set, adding an item equal to one already held leaves the size
        // unchanged and cannot trigger a split.
        this.items.add(item);
        // With MAX_ITEMS at 50, the 51st distinct item splits the leaf. At depth 40 no split
        // happens, and the leaf grows without limit.
        if (this.items.size() > MAX_ITEMS && this.depth < MAX_DEPTH) {
            this.children = new ArrayList(4);
            int nextDepth = this.depth + 1;

            double minX = bounds.a;
            double minY = bounds.b;
            double maxX = bounds.c;
            double maxY = bounds.d;

            double midX = bounds.e;
            double midY = bounds.f;

            // Child order matches the routing above: 0 is low x and low y, 1 is high x and low y,
            // 2 is low x and high y, 3 is high x and high y.
            this.children.add(new QuadTree(minX, midX, minY, midY, nextDepth));
            this.children.add(new QuadTree(midX, maxX, minY, midY, nextDepth));
            this.children.add(new QuadTree(minX, midX, midY, maxY, nextDepth));
            this.children.add(new QuadTree(midX, maxX, midY, maxY, nextDepth));

            LinkedHashSet oldItems = this.items;
            // After the split this node keeps no items of its own. Because children is already
            // set, the reinserts below route each item down to a child.
            this.items = null;

            Iterator iterator = oldItems.iterator();

            while (iterator.hasNext()) {
                Item subItem = (Item) iterator.next();

                double subItemX = subItem.getBounds().a;
                double subItemY = subItem.getBounds().b;
                this.insert(subItemX, subItemY, (T) subItem);
            }
        }
    }

    // Collects the items whose points lie inside queryBounds
    public final void query(a_2 queryBounds, ArrayList results) {
        a_2 bounds = this.bounds;

        // Strict overlap test: a node that only touches the query rectangle along an edge is
        // skipped.
        if (bounds.a < queryBounds.c && bounds.c > queryBounds.a
                && bounds.b < queryBounds.d && bounds.d > queryBounds.b) {

            if (this.children != null) {
                Iterator<QuadTree> iterator = this.children.iterator();

                while (iterator.hasNext()) {
                    QuadTree child = iterator.next();
                    child.query(queryBounds, results);
                }

                return;
            }

            if (this.items != null) {
                // When this leaf lies wholly inside the query, its items are added in bulk and the
                // per-item check is skipped.
                if (bounds.a >= queryBounds.a && bounds.c <= queryBounds.c
                        && bounds.b >= queryBounds.b && bounds.d <= queryBounds.d) {
                    results.addAll(this.items);
                } else {
                    Iterator iterator = this.items.iterator();

                    while (iterator.hasNext()) {
                        Item item = (Item) iterator.next();
                        b_2 itemPoint = item.getBounds();

                        if (queryBounds.a(itemPoint.a, itemPoint.b)) {
                            results.add(item);
                        }
                    }
                }
            }
        }
    }

    public interface Item {
        b_2 getBounds();
    }

}
