/*
 * Declares the alignment node's fixed port tables as static arrays shared by every instance. Each
 * input accepts SDF or Mol2 columns.
 */
package com.quaderex.falign;

import com.quaderex.Port;
import com.quaderex.Ports;

import org.knime.chem.types.Mol2Value;
import org.knime.chem.types.SdfValue;

/**
 * Port 0 holds the reference molecules, port 1 the molecules to align and the optional port 2 the
 * protein that the protein hardness option refers to. One output: the aligned molecules.
 */
final class FAlignPorts extends Ports {
    private static final Port.Builder builder = Port.builder();

    /**
     * The model reads inData by these indices, so reordering the entries changes which table is
     * written after --reference.
     */
    private static final Port[] INPUTS = new Port[] {
        builder.id("reference").type(Port.Type.MANDATORY).label("Reference molecules")
            .toolTip("The column in the first input datatable containing the reference molecules to align to.")
            .addValue(SdfValue.class).addValue(Mol2Value.class).create(),
        builder.id("molecules").type(Port.Type.MANDATORY).label("Molecules to align")
            .toolTip("The column in the second input datatable containing the molecules to align.")
            .addValue(SdfValue.class).addValue(Mol2Value.class).create(),
        builder.id("protein").type(Port.Type.OPTIONAL).label("Protein")
            .toolTip("The column in the optional third input datatable containing the protein that the alignments must avoid.")
            .addValue(SdfValue.class).addValue(Mol2Value.class).create()
    };

    /**
     * The output accepts SDF only, matching the SDF spec that the model builds for output 0.
     */
    private static final Port[] OUTPUTS = new Port[] {
        builder.id("aligned").type(Port.Type.MANDATORY).addValue(SdfValue.class).create()
    };

    @Override
    public Port[] inputs() {
        // Returns the shared static array itself, so writing into it changes the ports of every
        // instance.
        return INPUTS;
    }

    @Override
    public Port[] outputs() {
        return OUTPUTS;
    }
}
