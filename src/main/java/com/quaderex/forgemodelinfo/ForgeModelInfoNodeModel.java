/*
 * Runs the Forge fscore binary in info mode on a Forge project taken from the single input table,
 * then turns the tool's error-stream output into two tables. createArgsString writes the project
 * to a temporary file and passes its path after "--info". populateOutputTableForPorts then reads
 * the error-output file line by line. Every line goes into the log table. Tab-separated rows that
 * follow a known statistics header are parsed into one row per component count. configure declares
 * the same two output specs in advance, so the parsing code and the declared specs must change
 * together.
 */
package com.quaderex.forgemodelinfo;

import com.quaderex.CommandLineNodeModel;
import com.quaderex.EditableTableData;
import com.quaderex.Port;
import com.quaderex.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.knime.base.node.io.filereader.InterruptedExecutionException;
import org.knime.chem.base.util.MolSyntaxException;
import org.knime.core.data.DataCell;
import org.knime.core.data.DataColumnSpec;
import org.knime.core.data.DataColumnSpecCreator;
import org.knime.core.data.DataTableSpec;
import org.knime.core.data.def.BooleanCell;
import org.knime.core.data.def.DoubleCell;
import org.knime.core.data.def.IntCell;
import org.knime.core.data.def.StringCell;
import org.knime.core.node.BufferedDataTable;
import org.knime.core.node.CanceledExecutionException;
import org.knime.core.node.ExecutionContext;
import org.knime.core.node.InvalidSettingsException;
import org.knime.core.node.NodeLogger;

final class ForgeModelInfoNodeModel extends CommandLineNodeModel<ForgeModelInfoPorts, ForgeModelInfoOptions>
{
    private static final NodeLogger logger = NodeLogger.getLogger(ForgeModelInfoNodeModel.class);

    ForgeModelInfoNodeModel()
    {
        super(new ForgeModelInfoPorts(), new ForgeModelInfoOptions());
    }

    @Override
    public void addTags()
    {
        return;
    }

    @Override
    public List<String[]> linuxPath()
    {
        // Relative path segments to the binary on Linux, beside the Windows form that names the
        // executable directly.
        return Collections.singletonList(new String[] {"Forge", "bin", "fscore"});
    }

    @Override
    public List<String[]> windowsPath()
    {
        return Collections.singletonList(new String[] {"Forge", "fscore.exe"});
    }

    @Override
    public String environmentVariableForBinary()
    {
        // Environment variable that can point straight at the fscore executable.
        return "CRESSET_FORGESCORE_EXE";
    }

    @Override
    public String prefix()
    {
        return "fscore";
    }

    @Override
    public List<String> createArgsString(BufferedDataTable[] inData, ExecutionContext exec) throws CanceledExecutionException, IOException
    {
        List<String> args = new ArrayList<>();
        // The project cell is written to a temporary ".fqj"-style file, because fscore reads a
        // project from disk rather than from stdin.
        File forgeProject = Util.createTempFile("ForgeProject", "fqj");
        Util.writeForgeProject(getPorts().input(0), inData[0], forgeProject);

        // "--info" must come just before the project path, since the tool takes the file as that
        // option's argument.
        args.add("--info");
        args.add(forgeProject.getAbsolutePath());
        return args;
    }

    @Override
    protected void populateOutputTableForPorts(BufferedDataTable[] inData, ExecutionContext exec, Port[] ports, String outputName, String errName, BufferedDataTable[] outputTables) throws IOException, MolSyntaxException, InterruptedExecutionException, CanceledExecutionException
    {
        // The log and statistics come from the error-output file named by errName; the standard
        // output file is not read.
        BufferedReader in = new BufferedReader(new FileReader(errName));
        List<String> logFile = new ArrayList<>();
        List<Statistics> statistics = new ArrayList<>();
        try
        {
            boolean readingStatistics = false;
            for (String line = in.readLine(); line != null; line = in.readLine())
            {
                // Keep everything in log file
                logFile.add(line);

                // Only this exact header, with tabs and no surrounding spaces, starts a statistics
                // block; a header with different spacing leaves the rows after it unparsed.
                if (line.equals("Comps\tR^2\tQ^2\tTest R^2\tRMSE\tRMSEpred\tTau\tTau-pred"))
                {
                    // Found beginning of a statistics block
                    readingStatistics = true;
                    continue;
                }

                // A blank or whitespace-only line ends the block, so two blocks separated by a
                // blank line both get parsed.
                if (line.trim().isEmpty())
                {
                    // Empty line, so end of a statistics block
                    readingStatistics = false;
                    continue;
                }

                if (readingStatistics)
                {
                    try
                    {
                        String[] split = line.split("\t");
                        // The spec has nine columns and one is the derived Recommend flag, so a
                        // data row needs exactly eight tab fields; any other count is logged and
                        // skipped.
                        if (split.length == Statistics.specs().getNumColumns() - 1)
                        {
                            Statistics s = new Statistics();
                            String components = split[0];
                            // An asterisk marks the recommended component count; for example the
                            // field "3*" gives components 3 and recommend true.
                            if (components.contains("*"))
                            {
                                s.recommend = true;
                                components = components.replace("*", "");
                            }
                            else
                            {
                                s.recommend = false;
                            }
                            s.components = Integer.parseInt(components);
                            s.r2 = Double.parseDouble(split[1]);
                            s.q2 = Double.parseDouble(split[2]);
                            s.testR2 = Double.parseDouble(split[3]);
                            s.rmse = Double.parseDouble(split[4]);
                            s.predictedRmse = Double.parseDouble(split[5]);
                            s.tau = Double.parseDouble(split[6]);
                            s.predictedTau = Double.parseDouble(split[7]);
                            statistics.add(s);
                        }
                        else
                        {
                            logger.warn("Statistics line in unexpected format. Line=" + line);
                        }
                    }
                    catch (NumberFormatException e)
                    {
                        // A non-numeric field, such as an empty value, skips only that row; the
                        // log still holds the line.
                        logger.warn("Statistics line in unexpected format. Line=" + line, e);
                    }
                }
            }
        }
        finally
        {
            // Closed in finally so the file handle is released even if reading throws.
            in.close();
        }

        EditableTableData logFileData = new EditableTableData(new DataTableSpec(new DataColumnSpec[] {new DataColumnSpecCreator("Model Log", StringCell.TYPE).createSpec()}));
        for (int i = 0; i < logFile.size(); i++)
        {
            logFileData.addRow("Line " + (i + 1), Collections.singletonList(new StringCell(logFile.get(i))));
        }
        // Output index 0 is the log and index 1 the statistics, matching the order of the declared
        // output ports and of configure.
        outputTables[0] = logFileData.createTable(exec);

        EditableTableData statisticsData = new EditableTableData(Statistics.specs());
        for (Statistics s : statistics)
        {
            List<DataCell> row = new ArrayList<>();
            row.add(new IntCell(s.components));
            row.add(new DoubleCell(s.r2));
            row.add(new DoubleCell(s.q2));
            row.add(new DoubleCell(s.testR2));
            row.add(new DoubleCell(s.rmse));
            row.add(new DoubleCell(s.predictedRmse));
            row.add(new DoubleCell(s.tau));
            row.add(new DoubleCell(s.predictedTau));
            // Cells are added in the same order as Statistics.specs(), with Recommend last.
            row.add(BooleanCell.get(s.recommend));

            // Each row is keyed by its component count as text, such as "3".
            statisticsData.addRow(String.valueOf(s.components), row);
        }
        outputTables[1] = statisticsData.createTable(exec);
    }

    @Override
    protected void configure(DataTableSpec[] inSpecs, DataTableSpec[] outTables) throws InvalidSettingsException
    {
        // This single "Model Log" string column must match the spec built in
        // populateOutputTableForPorts.
        outTables[0] = new DataTableSpec(new DataColumnSpec[] {new DataColumnSpecCreator("Model Log", StringCell.TYPE).createSpec()});
        outTables[1] = Statistics.specs();
    }

    @Override
    protected List<String> createAdditionalOptionString(BufferedDataTable[] inData) throws IOException, CanceledExecutionException
    {
        return Collections.emptyList();
    }

    @Override
    protected void validateInSpecs(DataTableSpec[] inSpecs) throws InvalidSettingsException
    {
        return;
    }

    /**
     * Holds one parsed statistics row; specs() defines the column layout used both by configure
     * and when building the statistics table.
     */
    private static class Statistics
    {
        public int components;
        public double r2;
        public double q2;
        public double testR2;
        public double rmse;
        public double predictedRmse;
        public double tau;
        public double predictedTau;
        public boolean recommend;

        public static DataTableSpec specs()
        {
            List<DataColumnSpec> specs = new ArrayList<>();
            specs.add(new DataColumnSpecCreator("Components", IntCell.TYPE).createSpec());
            specs.add(new DataColumnSpecCreator("R^2", DoubleCell.TYPE).createSpec());
            specs.add(new DataColumnSpecCreator("Q^2", DoubleCell.TYPE).createSpec());
            specs.add(new DataColumnSpecCreator("Test R^2", DoubleCell.TYPE).createSpec());
            specs.add(new DataColumnSpecCreator("RMSE", DoubleCell.TYPE).createSpec());
            specs.add(new DataColumnSpecCreator("Predicted RMSE", DoubleCell.TYPE).createSpec());
            specs.add(new DataColumnSpecCreator("Tau", DoubleCell.TYPE).createSpec());
            specs.add(new DataColumnSpecCreator("Predicted Tau", DoubleCell.TYPE).createSpec());
            specs.add(new DataColumnSpecCreator("Recommend", BooleanCell.TYPE).createSpec());

            return new DataTableSpec(specs.toArray(new DataColumnSpec[specs.size()]));
        }
    }
}
