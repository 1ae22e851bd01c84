package hierarchy;

/**
 <p>Title: MidNode</p>
 <p>Description:中间节点</p>
 */

public class MidNode extends BaseNode {
}
