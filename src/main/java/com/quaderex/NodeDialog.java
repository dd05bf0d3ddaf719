/*
 * Base dialog that lays out components in the order they are added: column selectors from
 * addPorts, and each option's own component with its tooltip from addOption.
 */
package com.quaderex;

import org.knime.core.node.defaultnodesettings.DefaultNodeSettingsPane;
import org.knime.core.node.defaultnodesettings.DialogComponentColumnNameSelection;

/**
 * A node's dialog: a column choice for each input port, and a component for each option added.
 */
public abstract class NodeDialog extends DefaultNodeSettingsPane {

    /**
     * Adds, for each input port, the choice of its column among those of the port's value types.
     */
    @SuppressWarnings("unchecked")
    protected void addPorts(final Ports ports) {
        final Port[] inputs = ports.inputs();
        for (int i = 0; i < inputs.length; i++) {
            // The index i tells the selector which input table's columns to list; a mandatory
            // port's selector requires a column, while an optional port's selector may be left
            // empty.
            final DialogComponentColumnNameSelection column = new DialogComponentColumnNameSelection(inputs[i].columnModel(),
                inputs[i].getLabel(), i, !inputs[i].isOptional(), inputs[i].getSupportedDataValues().toArray(new Class[0]));
            if (inputs[i].getToolTip() != null) {
                column.setToolTipText(inputs[i].getToolTip());
            }
            addDialogComponent(column);
        }
    }

    protected void addOption(final AbstractOption<?> option) {
        // dialogComponent attaches the option's tooltip before the component is added.
        addDialogComponent(option.dialogComponent());
    }
}
