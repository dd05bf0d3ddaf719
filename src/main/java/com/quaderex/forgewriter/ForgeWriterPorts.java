/*
 * Port layout for the Forge writer node: one mandatory input column holding the project to write,
 * and no output ports.
 */
package com.quaderex.forgewriter;

import com.quaderex.Port;
import com.quaderex.Ports;
import com.quaderex.forgereader.ForgeProjectValue;

final class ForgeWriterPorts extends Ports
{
    private static final Port.Builder builder = Port.builder();

    private static final Port[] INPUTS = new Port[]
    {
        builder.id("forge_project").type(Port.Type.MANDATORY).addValue(ForgeProjectValue.class).label("Forge project").toolTip("The column containing the Forge project to write").create()
    };
    @Override
    public Port[] inputs()
    {
        return INPUTS;
    }

    // Zero outputs
    private static final Port[] OUTPUTS = new Port[]
    {
    };
    @Override
    public Port[] outputs()
    {
        return OUTPUTS;
    }

}
