/*
 * Port layout for the fscore node: aligned molecules from the first input table, a Forge project
 * holding a QSAR model from the second, and one mandatory results output.
 */
package com.quaderex.fscore;

import com.quaderex.Port;
import com.quaderex.Ports;
import com.quaderex.forgereader.ForgeProjectValue;

import org.knime.chem.types.Mol2Value;
import org.knime.chem.types.SdfValue;

final class FScorePorts extends Ports
{
    private static final Port.Builder builder = Port.builder();

    private static final Port[] INPUTS = new Port[]
    {
        builder.id("aligned_mols").type(Port.Type.MANDATORY).label("Aligned molecules to calculate predicted activities for").toolTip("The column in the first input datatable containing the molecules to apply the QSAR model to.").addValue(SdfValue.class).addValue(Mol2Value.class).create(),
        builder.id("forge_project").type(Port.Type.MANDATORY).label("Forge project").toolTip("The column in the second input datatable containing the Forge project (which must have a QSAR model).").addValue(ForgeProjectValue.class).create()
    };
    @Override
    public Port[] inputs()
    {
        return INPUTS;
    }

    private static final Port[] OUTPUTS = new Port[]
    {
        builder.id("results").type(Port.Type.MANDATORY).addValue(SdfValue.class).create()
    };
    @Override
    public Port[] outputs()
    {
        return OUTPUTS;
    }
}
