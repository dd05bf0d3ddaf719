/*
 * Declares the templater node's ports as static arrays shared by every instance: one mandatory
 * molecule input that takes SDF or Mol2 cells, and one mandatory SDF output.
 */
package com.quaderex.ftemplater;

import com.quaderex.Port;
import com.quaderex.Ports;

import org.knime.chem.types.Mol2Value;
import org.knime.chem.types.SdfValue;

/**
 * One input, the molecules to find templates for; one output, the templates.
 */
final class FTemplaterPorts extends Ports {
    /**
     * The same builder serves every port declared below.
     */
    private static final Port.Builder builder = Port.builder();

    private static final Port[] INPUTS = new Port[] {
        builder.id("molecules").type(Port.Type.MANDATORY).label("Molecules to template")
            .toolTip("The column in the input datatable containing the molecules to find common templates for.")
            .addValue(SdfValue.class).addValue(Mol2Value.class).create()
    };

    /**
     * The output port gets only an id, a type and SDF as its value type; it has no label or
     * tooltip.
     */
    private static final Port[] OUTPUTS = new Port[] {
        builder.id("templates").type(Port.Type.MANDATORY).addValue(SdfValue.class).create()
    };

    @Override
    public Port[] inputs() {
        return INPUTS;
    }

    @Override
    public Port[] outputs() {
        return OUTPUTS;
    }
}
