/*
 * Registers the project-reader node, pairing its model with its file-chooser dialog and no views.
 */
package com.quaderex.forgereader;

import org.knime.core.node.NodeDialogPane;
import org.knime.core.node.NodeFactory;
import org.knime.core.node.NodeView;

public final class ForgeReaderNodeFactory extends NodeFactory<ForgeReaderNodeModel>
{
    public ForgeReaderNodeModel createNodeModel()
    {
        // The model has no input ports and one output.
        return new ForgeReaderNodeModel();
    }

    /**
     * There are no views, so createNodeView has no valid index to serve and returns null.
     */
    public int getNrNodeViews()
    {
        return 0;
    }

    public NodeView<ForgeReaderNodeModel> createNodeView(final int viewIndex, final ForgeReaderNodeModel nodeModel)
    {
        // This is never called, because getNrNodeViews reports zero views.
        return null;
    }

    /**
     * The dialog offers the project file to read.
     */
    public boolean hasDialog()
    {
        return true;
    }

    public NodeDialogPane createNodeDialogPane()
    {
        // Each dialog builds its own options object, separate from the model's.
        return new ForgeReaderNodeDialog();
    }
}
