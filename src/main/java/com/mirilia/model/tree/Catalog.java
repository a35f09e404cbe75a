/*
 * Serializable tree description: a label, a root Node, a list of child Nodes and a depth. Depth
 * has only a setter here. Nothing in this class keeps depth or children consistent with root.
 */
package com.mirilia.model.tree;

import java.io.Serializable;
import java.util.List;

public class Catalog implements Serializable
{

    private String               label;
    private Node                 root;
    private List<Node>           children;
    private int                  depth;

    public String getLabel()
    {
        return label;
    }

    public void setDepth(int depth)
    {
        this.depth = depth;
    }

    public void setRoot(Node root)
    {
        this.root = root;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public void setChildren(List<Node> children)
    {
        this.children = children;
    }

    public Node getRoot()
    {
        return root;
    }

    public List<Node> getChildren()
    {
        return children;
    }

}
