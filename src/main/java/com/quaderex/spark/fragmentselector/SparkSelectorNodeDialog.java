/*
 * Builds the selector node's dialog: a single Basic tab with one Ports group, where the user picks
 * the input column.
 */
package com.quaderex.spark.fragmentselector;

import com.quaderex.NodeDialog;

final class SparkSelectorNodeDialog extends NodeDialog
{
    SparkSelectorNodeDialog()
    {
        // Uses the same port layout as the node model, so the dialog's Ports group matches the
        // model's input.
        SparkSelectorPorts ports = new SparkSelectorPorts();
        setDefaultTabTitle("Basic");
        createNewGroup("Ports");
        addPorts(ports);
    }
}
