/*
 * Holds the reader's only setting, the project-file path, registered with the shared options base
 * so it is saved and loaded.
 */
package com.quaderex.forgereader;

import com.quaderex.CommandLineOptions;
import com.quaderex.DialogComponentFileChooserOption;

final class ForgeReaderOptions extends CommandLineOptions
{
    ForgeReaderOptions()
    {
        // Field initialisers run before this body, so file is already built when it is registered.
        registerOptions();
    }

    @Override
    public void registerOptions()
    {
        register(file);
    }

    /**
     * The project file to read. It has no switch: the model reads the file itself.
     */
    final DialogComponentFileChooserOption file = DialogComponentFileChooserOption.builder()
        .modelId("file")
        .historyId("forge_reader_history")
        .extensions(".fqj")
        .label("Forge project file")
        .toolTip("The Forge project (.fqj) file to read.")
        .create();
}
