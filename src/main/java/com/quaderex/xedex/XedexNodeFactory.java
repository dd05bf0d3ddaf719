/*
 * Connects the xedex model and dialog to the node framework, which asks the factory for a model, a
 * view count and a dialog pane. Each create call returns a new object, and the node has no views.
 */
package com.quaderex.xedex;

import org.knime.core.node.NodeDialogPane;
import org.knime.core.node.NodeFactory;
import org.knime.core.node.NodeView;

public final class XedexNodeFactory extends NodeFactory<XedexNodeModel>
{
    public XedexNodeModel createNodeModel()
    {
        return new XedexNodeModel();
    }

    /**
     * There are no views, so createNodeView has no valid index to serve and returns null.
     */
    public int getNrNodeViews()
    {
        return 0;
    }

    public NodeView<XedexNodeModel> createNodeView(final int viewIndex, final XedexNodeModel nodeModel)
    {
        return null;
    }

    /**
     * The dialog offers the port and every conformer option.
     */
    public boolean hasDialog()
    {
        return true;
    }

    public NodeDialogPane createNodeDialogPane()
    {
        return new XedexNodeDialog();
    }
}
