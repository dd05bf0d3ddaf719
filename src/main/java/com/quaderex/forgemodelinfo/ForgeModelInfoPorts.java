/*
 * Port layout for the model-info node: one mandatory input column holding a Forge project, and two
 * mandatory outputs for the log and the statistics.
 */
package com.quaderex.forgemodelinfo;

import com.quaderex.Port;
import com.quaderex.Ports;
import com.quaderex.forgereader.ForgeProjectValue;

import org.knime.chem.types.SdfValue;

final class ForgeModelInfoPorts extends Ports
{
    /**
     * One builder is shared by every port definition below, each chain ending in create().
     */
    private static final Port.Builder builder = Port.builder();

    private static final Port[] INPUTS = new Port[]
    {
        builder.id("forge_project").type(Port.Type.MANDATORY).label("The Forge project") .toolTip("The column in the input datatable containing the Forge project.").addValue(ForgeProjectValue.class).create()
    };
    @Override
    public Port[] inputs()
    {
        return INPUTS;
    }

    /**
     * The order matters: index 0 is the model log and index 1 the statistics, matching
     * outputTables in the node model.
     */
    private static final Port[] OUTPUTS = new Port[]
    {
        builder.id("model_log").type(Port.Type.MANDATORY).addValue(SdfValue.class).create(),
        builder.id("model_statistics").type(Port.Type.MANDATORY).addValue(SdfValue.class).create()
    };
    @Override
    public Port[] outputs()
    {
        return OUTPUTS;
    }
}
