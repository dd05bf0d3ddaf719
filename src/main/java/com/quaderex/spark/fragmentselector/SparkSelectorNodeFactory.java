/*
 * KNIME factory for the fragment selector node. It supplies the node's model and a dialog, and
 * declares that the node has no views.
 */
package com.quaderex.spark.fragmentselector;

import org.knime.core.node.NodeDialogPane;
import org.knime.core.node.NodeFactory;
import org.knime.core.node.NodeView;

public final class SparkSelectorNodeFactory extends NodeFactory<SparkSelectorNodeModel>
{
    public SparkSelectorNodeModel createNodeModel()
    {
        return new SparkSelectorNodeModel();
    }

    /**
     * There are no views, so createNodeView has no valid index to serve and returns null.
     */
    public int getNrNodeViews()
    {
        return 0;
    }

    public NodeView<SparkSelectorNodeModel> createNodeView(final int viewIndex, final SparkSelectorNodeModel nodeModel)
    {
        return null;
    }

    /**
     * The dialog only offers port column selection, because the options class registers nothing.
     */
    public boolean hasDialog()
    {
        return true;
    }

    public NodeDialogPane createNodeDialogPane()
    {
        // Each call returns a new dialog, which builds its own SparkSelectorPorts so its Ports
        // group matches the model's input.
        return new SparkSelectorNodeDialog();
    }
}
