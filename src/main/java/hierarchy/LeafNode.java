package hierarchy;

/**
 * <p>Title: LeafNode</p>
 * <p>Description:叶子节点</p>
 */

public class LeafNode extends MidNode {
}
