/*
 * Holds the writer's only setting, the target project-file path, registered with the shared
 * options base so it is saved and loaded.
 */
package com.quaderex.forgewriter;

import com.quaderex.CommandLineOptions;
import com.quaderex.DialogComponentFileChooserOption;

final class ForgeWriterOptions extends CommandLineOptions
{
    ForgeWriterOptions()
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
     * The file to write. It has no switch: the model writes the file itself.
     */
    final DialogComponentFileChooserOption file = DialogComponentFileChooserOption.builder()
        .modelId("file")
        .historyId("forge_writer_history")
        .extensions(".fqj")
        .label("Forge project file")
        .toolTip("The Forge project (.fqj) file to write.")
        .create();
}
