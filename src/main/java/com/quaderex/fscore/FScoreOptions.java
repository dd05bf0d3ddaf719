/*
 * Holds the fscore node's command-line options; registerOptions adds nothing, so no option
 * switches are produced.
 */
package com.quaderex.fscore;

import com.quaderex.CommandLineOptions;

final class FScoreOptions extends CommandLineOptions
{
    // Currently no configurable options here
    FScoreOptions()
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
