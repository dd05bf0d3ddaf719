/*
 * Option set for the model-info node, which registers no command-line options.
 */
package com.quaderex.forgemodelinfo;

import com.quaderex.CommandLineOptions;

final class ForgeModelInfoOptions extends CommandLineOptions
{
    // Currently no configurable options here
    ForgeModelInfoOptions()
    {
        // Called here so that the options are registered as soon as the object is constructed.
        registerOptions();
    }

    @Override
    public void registerOptions()
    {
        return;
    }
}
