/*
 * KNIME factory for the database-generation node. It creates the model and the dialog and declares
 * that the node has no views.
 */
package com.quaderex.spark.generatedatabase;

import org.knime.core.node.NodeDialogPane;
import org.knime.core.node.NodeFactory;
import org.knime.core.node.NodeView;

public final class GenDbNodeFactory extends NodeFactory<GenDbNodeModel>
{
    public GenDbNodeModel createNodeModel()
    {
        // Each call returns a new model, and its constructor gives it a fresh GenDbPorts and
        // GenDbOptions.
        return new GenDbNodeModel();
    }

    /**
     * There are no views, so createNodeView has no valid index to serve and returns null.
     */
    public int getNrNodeViews()
    {
        return 0;
    }

    public NodeView<GenDbNodeModel> createNodeView(final int viewIndex, final GenDbNodeModel nodeModel)
    {
        return null;
    }

    /**
     * The dialog offers the ports, the title and extra tag columns, the database file and the fragmentation settings.
     */
    public boolean hasDialog()
    {
        return true;
    }

    public NodeDialogPane createNodeDialogPane()
    {
        return new GenDbNodeDialog();
    }
}
