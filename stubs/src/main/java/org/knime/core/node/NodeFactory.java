/*
 * Stand-in for the KNIME Analytics Platform (the host program), written from this project's calls.
 */
package org.knime.core.node;

/** Makes a node's model and dialog; plugin.xml names each factory. */
public abstract class NodeFactory<T extends NodeModel> {
    public abstract T createNodeModel();

    public abstract int getNrNodeViews();

    public abstract NodeView<T> createNodeView(int viewIndex, T nodeModel);

    public abstract boolean hasDialog();

    public abstract NodeDialogPane createNodeDialogPane();
}
