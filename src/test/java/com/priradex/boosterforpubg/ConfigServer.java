/*
 * Test helper that runs a local static HTTP server as a child process. publish writes the JSON
 * files into a folder under target and starts the server when none is alive. start launches the
 * process and probes the port until it connects, and stop destroys the process and waits for it.
 * One process at a time is held in a static field, and a shutdown hook stops it when the JVM
 * exits.
 */
package com.priradex.boosterforpubg;

import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * The stub config server: python3's http.server over a folder, bound to 127.0.0.1 on the port
 * that native-lib's URLs name (config.port in pom.xml).
 */
final class ConfigServer {
    static final Path STUBS = Paths.get("stubs", "server");
    static final Path PUBLISHED = Paths.get("target", "config-server");
    /**
     * Integer.getInteger falls back to 8765 when the config.port property is missing or is not a
     * number.
     */
    private static final int PORT = Integer.getInteger("config.port", 8765);
    private static Process server;

    static {
        // The hook ends the child process when the JVM exits, so the port is not left held after
        // the test run.
        Runtime.getRuntime().addShutdownHook(new Thread(ConfigServer::stop));
    }

    private ConfigServer() {
    }

    /** Serves folder, after stopping a server that this class started before. */
    static synchronized void start(Path folder) throws IOException, InterruptedException {
        // Stopping first frees the port. Otherwise the new process could fail to bind while the
        // old one went on answering, and the probe below would pass against the old folder.
        stop();
        // Output and errors are merged and discarded, so nothing fills an unread pipe and blocks
        // the server.
        server = new ProcessBuilder("python3", "-m", "http.server", String.valueOf(PORT),
                "--bind", "127.0.0.1", "--directory", folder.toString())
                .redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                .start();
        // Tries up to 100 times, 50 ms apart, which is about five seconds. It returns at the first
        // connection that succeeds.
        for (int i = 0; i < 100; i++) {
            try (Socket ignored = new Socket("127.0.0.1", PORT)) {
                return;
            } catch (IOException notYet) {
                // A process that has already exited will never answer, so the failure is reported
                // at once instead of after the whole wait.
                if (!server.isAlive()) {
                    throw new IOException("the config server did not start on port " + PORT);
                }
                Thread.sleep(50);
            }
        }
        throw new IOException("the config server does not answer on port " + PORT);
    }

    /** Serves stubs/server's update.json and an ads.json whose data[0] is adsData. */
    static void publish(String adsData) throws IOException, InterruptedException {
        Files.createDirectories(PUBLISHED);
        // REPLACE_EXISTING lets repeated publish calls overwrite the previous files.
        Files.copy(STUBS.resolve("update.json"), PUBLISHED.resolve("update.json"), StandardCopyOption.REPLACE_EXISTING);
        // adsData is placed inside a JSON string literal as it is, so callers must pass text that
        // contains no quotes or backslashes.
        Files.write(PUBLISHED.resolve("ads.json"),
                ("{\"data\":[\"" + adsData + "\"]}").getBytes(StandardCharsets.UTF_8));
        // The server reads files from disk on each request, so a server that is already running
        // serves the new files without a restart.
        if (server == null || !server.isAlive()) {
            start(PUBLISHED);
        }
    }

    static synchronized void stop() {
        if (server != null) {
            server.destroy();
            try {
                // Waiting until the process has really ended releases the port before any new
                // start. If interrupted, the interrupt flag is restored.
                server.waitFor();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            server = null;
        }
    }
}
