/*
 * Registers the scoring node, pairing its model with a ports-only dialog and no views.
 */
package com.quaderex.fscore;

import org.knime.core.node.NodeDialogPane;
import org.knime.core.node.NodeFactory;
import org.knime.core.node.NodeView;

public final class FScoreNodeFactory extends NodeFactory<FScoreNodeModel>
{
    public FScoreNodeModel createNodeModel()
    {
        // Each call builds a new model with its own ports and options.
        return new FScoreNodeModel();
    }

    /**
     * There are no views, so createNodeView has no valid index to serve and returns null.
     */
    public int getNrNodeViews()
    {
        return 0;
    }

    public NodeView<FScoreNodeModel> createNodeView(final int viewIndex, final FScoreNodeModel nodeModel)
    {
        // This is never called, because getNrNodeViews reports zero views.
        return null;
    }

    /**
     * The dialog only offers the ports' column selection, because the options class registers nothing.
     */
    public boolean hasDialog()
    {
        return true;
    }

    public NodeDialogPane createNodeDialogPane()
    {
        // The dialog builds its own ports object, separate from the model's.
        return new FScoreNodeDialog();
    }
}
