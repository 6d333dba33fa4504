package me.ralrovio.security;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import standin.Console;

/**
 * Runs the plug-in in the stand-in server, in a temporary folder, through its console lines.
 */
public abstract class ServerTestCase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Console console;

    protected void start() throws Exception {
        console = new Console(folder.getRoot(), new PrintStream(output, true, "UTF-8"));
    }

    /** Runs the lines and returns what they printed, one entry a line. */
    protected List<String> run(String... lines) throws Exception {
        output.reset();
        for (String line : lines) {
            console.handle(line);
        }
        List<String> printed = new ArrayList<>();
        for (String line : output.toString("UTF-8").split("\\R")) {
            if (!line.isEmpty()) printed.add(line);
        }
        return printed;
    }

    protected File dataFile(String name) {
        return new File(folder.getRoot(), "plugins/Security/" + name);
    }

    protected void write(String name, String text) throws Exception {
        dataFile(name).getParentFile().mkdirs();
        Files.write(dataFile(name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** The lines of a log file, each without its leading "[date time] ". */
    protected List<String> log(String name) throws Exception {
        List<String> lines = new ArrayList<>();
        if (!dataFile("logs/" + name).exists()) return lines;
        for (String line : Files.readAllLines(dataFile("logs/" + name).toPath())) {
            lines.add(line.replaceFirst("^\\[\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\] ", ""));
        }
        return lines;
    }
}
