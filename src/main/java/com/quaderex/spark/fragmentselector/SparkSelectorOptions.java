/*
 * Options holder for the fragment selector node. It registers nothing, so the program receives no
 * option switches.
 */
package com.quaderex.spark.fragmentselector;

import com.quaderex.CommandLineOptions;

final class SparkSelectorOptions extends CommandLineOptions
{
    // No options: the selection is made in the program
    SparkSelectorOptions()
    {
        registerOptions();
    }

    /**
     * Nothing to register, so the option set stays empty.
     */
    @Override
    public void registerOptions()
    {
        return;
    }
}
