/*
 * Gives the tests one external process and points this JVM at it. start launches the process,
 * waits for its ready line, then loads the trust store it wrote. stop reads the saved previous SSL
 * defaults back from the static fields, so the two calls must be used as a pair.
 */
package com.spring.eco.global.infra.restapi;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Starts stubs/ext-server/ExtServerStub.java for a test class and points this JVM at it, as the README's flags
 * do for the app: https proxy settings and the stand-in's trust store (as the default SSL context, since the
 * JVM may have made its default one already). stop() undoes both and ends the process.
 */
public final class ExtStandIn {

    /**
     * Static state shared by start and stop; a second start replaces these references.
     */
    private static Process process;
    private static SSLContext oldContext;
    private static SSLSocketFactory oldFactory;
    /**
     * Stays zero until start runs, so http(...) called earlier builds a URL on port 0.
     */
    public static int httpPort;

    private ExtStandIn() {
    }

    public static void start() throws Exception {
        int proxyPort = freePort();
        httpPort = freePort();
        Path dir = Paths.get("target", "ext-stub");
        // Runs the stub as a source file with the java binary of the running JDK; the relative
        // stub path is resolved against the working directory.
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        process = new ProcessBuilder(java, "../stubs/ext-server/ExtServerStub.java", "--proxy-port", String.valueOf(proxyPort),
                "--http-port", String.valueOf(httpPort), "--dir", dir.toString()).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String line;
        // Prints the child's lines until one contains ready; redirectErrorStream merges stderr, so
        // startup errors show here as well. A null line means the process ended first.
        while ((line = out.readLine()) != null && !line.contains("ready")) {
            System.out.println(line);
        }
        if (line == null) {
            throw new IllegalStateException("stand-in did not start");
        }
        // Keeps draining the output on a background thread so the child does not stall on a full
        // pipe.
        new Thread(() -> out.lines().forEach(System.out::println)).start();

        KeyStore trust = KeyStore.getInstance("PKCS12");
        // Read from the directory passed as --dir, and only after the ready line has been seen.
        try (InputStream in = Files.newInputStream(dir.resolve("truststore.p12"))) {
            trust.load(in, "changeit".toCharArray());
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(null, tmf.getTrustManagers(), null);
        oldContext = SSLContext.getDefault();
        oldFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        SSLContext.setDefault(ctx);
        HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(proxyPort));
    }

    public static void stop() {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        // oldContext is null only when start never got this far, and then there is nothing to
        // restore.
        if (oldContext != null) {
            SSLContext.setDefault(oldContext);
            HttpsURLConnection.setDefaultSSLSocketFactory(oldFactory);
        }
        if (process != null) {
            // destroy asks the process to end and does not wait for it to exit.
            process.destroy();
        }
    }

    public static String http(String path) {
        return "http://127.0.0.1:" + httpPort + path;
    }

    private static int freePort() throws Exception {
        // Port 0 lets the OS choose an unused port; the socket closes on return so that the child
        // can bind it.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }
}
