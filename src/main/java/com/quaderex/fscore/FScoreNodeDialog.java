/*
 * Dialog with only a Ports group; no option controls are added.
 */
package com.quaderex.fscore;

import com.quaderex.NodeDialog;

final class FScoreNodeDialog extends NodeDialog
{
    FScoreNodeDialog()
    {
        // Uses the same port layout as the node model, so the dialog's Ports group matches the
        // model's inputs.
        FScorePorts ports = new FScorePorts();
        setDefaultTabTitle("Basic");
        createNewGroup("Ports");
        addPorts(ports);
    }
}
