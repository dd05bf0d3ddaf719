/*
 * Registers the project-writer node, pairing its model with its column-and-file dialog and no
 * views.
 */
package com.quaderex.forgewriter;

import org.knime.core.node.NodeDialogPane;
import org.knime.core.node.NodeFactory;
import org.knime.core.node.NodeView;

public final class ForgeWriterNodeFactory extends NodeFactory<ForgeWriterNodeModel>
{
    public ForgeWriterNodeModel createNodeModel()
    {
        // The model has one input port and no outputs.
        return new ForgeWriterNodeModel();
    }

    /**
     * There are no views, so createNodeView has no valid index to serve and returns null.
     */
    public int getNrNodeViews()
    {
        return 0;
    }

    public NodeView<ForgeWriterNodeModel> createNodeView(final int viewIndex, final ForgeWriterNodeModel nodeModel)
    {
        // This is never called, because getNrNodeViews reports zero views.
        return null;
    }

    /**
     * The dialog offers the project column and the file to write.
     */
    public boolean hasDialog()
    {
        return true;
    }

    public NodeDialogPane createNodeDialogPane()
    {
        // Each dialog builds its own ports and options, separate from the model's.
        return new ForgeWriterNodeDialog();
    }
}
