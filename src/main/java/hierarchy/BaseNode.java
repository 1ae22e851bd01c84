package hierarchy;

/**
 * <p>Title: BaseNode</p>
 * <p>Description: 节点基类</p>
 */

public class BaseNode {
}
