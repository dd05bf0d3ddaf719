/*
 * Factory that gives the Forge model-info node its model and its dialog; the node has no views.
 */
package com.quaderex.forgemodelinfo;

import org.knime.core.node.NodeDialogPane;
import org.knime.core.node.NodeFactory;
import org.knime.core.node.NodeView;

public final class ForgeModelInfoNodeFactory extends NodeFactory<ForgeModelInfoNodeModel>
{
    public ForgeModelInfoNodeModel createNodeModel()
    {
        return new ForgeModelInfoNodeModel();
    }

    public int getNrNodeViews()
    {
        return 0;
    }

    public NodeView<ForgeModelInfoNodeModel> createNodeView(final int viewIndex, final ForgeModelInfoNodeModel nodeModel)
    {
        // No view is ever built, because getNrNodeViews reports zero views.
        return null;
    }

    public boolean hasDialog()
    {
        return true;
    }

    public NodeDialogPane createNodeDialogPane()
    {
        // The dialog builds its own port set rather than sharing the model's.
        return new ForgeModelInfoNodeDialog();
    }
}
