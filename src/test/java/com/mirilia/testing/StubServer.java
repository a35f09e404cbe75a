package com.mirilia.testing;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;

/**
 * Starts the backend stand-in (stubs/server/server.py) once for the test JVM, on the port that the
 * app's setting `server_url` names, and stops it when the JVM ends.
 */
public final class StubServer {

    private static Process process;

    private StubServer() {
    }

    public static synchronized void start() throws Exception {
        if (process != null) {
            return;
        }
        String base = System.getProperty("mirilia.basedir", ".");
        String port = System.getProperty("mirilia.server.port", "8765");
        try (java.net.Socket probe = new java.net.Socket("127.0.0.1", Integer.parseInt(port))) {
            return; // one is up already (another test run on this machine): share it
        } catch (java.io.IOException free) {
            // none yet: start one
        }
        File data = Files.createTempDirectory("mirilia-server").toFile();
        ProcessBuilder builder = new ProcessBuilder("python3", base + "/stubs/server/server.py",
                "--port", port, "--data", data.getPath());
        builder.redirectErrorStream(true);
        process = builder.start();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line;
        while ((line = reader.readLine()) != null && !line.contains("ready")) {
            System.out.println("[server] " + line);
        }
        if (line == null) {
            throw new IllegalStateException("server stand-in did not start");
        }
        Thread drain = new Thread(() -> {
            try {
                while (reader.readLine() != null) {
                    // keep the pipe open
                }
            } catch (Exception ignored) {
            }
        });
        drain.setDaemon(true);
        drain.start();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> process.destroy()));
    }
}
