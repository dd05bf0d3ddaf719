/*
 * KNIME factory for the templater node. It builds the node model and its settings dialog, and
 * declares that the node has no views.
 */
package com.quaderex.ftemplater;

import org.knime.core.node.NodeDialogPane;
import org.knime.core.node.NodeFactory;
import org.knime.core.node.NodeView;

public final class FTemplaterNodeFactory extends NodeFactory<FTemplaterNodeModel>
{
    /**
     * Each call returns a new model, and the model's constructor gives it its own ports and
     * options.
     */
    public FTemplaterNodeModel createNodeModel()
    {
        return new FTemplaterNodeModel();
    }

    /**
     * There are no views, so createNodeView has no valid index to serve and returns null.
     */
    public int getNrNodeViews()
    {
        return 0;
    }

    public NodeView<FTemplaterNodeModel> createNodeView(final int viewIndex, final FTemplaterNodeModel nodeModel)
    {
        return null;
    }

    /**
     * The dialog offers the port and every templating option.
     */
    public boolean hasDialog()
    {
        return true;
    }

    public NodeDialogPane createNodeDialogPane()
    {
        return new FTemplaterNodeDialog();
    }
}
