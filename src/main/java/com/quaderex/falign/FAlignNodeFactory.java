/*
 * Plugs the alignment node into KNIME. It creates this package's model and dialog and offers no
 * views.
 */
package com.quaderex.falign;

import org.knime.core.node.NodeDialogPane;
import org.knime.core.node.NodeFactory;
import org.knime.core.node.NodeView;

public final class FAlignNodeFactory extends NodeFactory<FAlignNodeModel>
{
    public FAlignNodeModel createNodeModel()
    {
        // Each call builds a new model with its own ports and options.
        return new FAlignNodeModel();
    }

    /**
     * There are no views, so createNodeView has no valid index to serve and returns null.
     */
    public int getNrNodeViews()
    {
        return 0;
    }

    public NodeView<FAlignNodeModel> createNodeView(final int viewIndex, final FAlignNodeModel nodeModel)
    {
        // This is never called, because getNrNodeViews reports zero views.
        return null;
    }

    /**
     * The dialog offers the ports and every alignment option.
     */
    public boolean hasDialog()
    {
        return true;
    }

    public NodeDialogPane createNodeDialogPane()
    {
        // Each dialog builds its own options object, separate from the one inside the model.
        return new FAlignNodeDialog();
    }
}
