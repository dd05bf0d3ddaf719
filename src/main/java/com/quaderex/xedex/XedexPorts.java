/*
 * Holds the port declarations in static arrays, so inputs() and outputs() return the same array
 * objects on every call.
 */
package com.quaderex.xedex;

import com.quaderex.Port;
import com.quaderex.Ports;

import org.knime.chem.types.Mol2Value;
import org.knime.chem.types.SdfValue;

/**
 * One input, the molecules; one output, their conformers.
 */
final class XedexPorts extends Ports {
    /**
     * One builder serves both arrays. Because create starts it afresh (see PortTest), the output
     * does not inherit the input's label, tooltip or Mol2 value. It must be declared above INPUTS
     * and OUTPUTS because static fields initialise in textual order.
     */
    private static final Port.Builder builder = Port.builder();

    private static final Port[] INPUTS = new Port[] {
        builder.id("molecules").type(Port.Type.MANDATORY).label("Molecules")
            .toolTip("The column in the input datatable containing the molecules to generate conformers for.")
            .addValue(SdfValue.class).addValue(Mol2Value.class).create()
    };

    private static final Port[] OUTPUTS = new Port[] {
        builder.id("conformers").type(Port.Type.MANDATORY).addValue(SdfValue.class).create()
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
