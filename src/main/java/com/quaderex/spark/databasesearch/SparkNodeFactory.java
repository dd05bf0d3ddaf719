/*
 * KNIME factory for the database-search node. It creates the node's model and settings dialog and
 * declares that the node has no views.
 */
package com.quaderex.spark.databasesearch;

import org.knime.core.node.NodeDialogPane;
import org.knime.core.node.NodeFactory;
import org.knime.core.node.NodeView;

public final class SparkNodeFactory extends NodeFactory<SparkNodeModel>
{
    public SparkNodeModel createNodeModel()
    {
        return new SparkNodeModel();
    }

    /**
     * There are no views, so createNodeView has no valid index to serve and returns null.
     */
    public int getNrNodeViews()
    {
        return 0;
    }

    public NodeView<SparkNodeModel> createNodeView(final int viewIndex, final SparkNodeModel nodeModel)
    {
        return null;
    }

    /**
     * The dialog offers the ports, the databases, the starter molecule's selection, the filters and the search settings.
     */
    public boolean hasDialog()
    {
        return true;
    }

    public NodeDialogPane createNodeDialogPane()
    {
        // Each call builds a new dialog instance.
        return new SparkNodeDialog();
    }
}
