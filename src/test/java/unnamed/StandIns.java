package unnamed;

import java.io.File;
import java.net.Socket;

/** Starts the stand-in servers from stubs/ (compiled with the tests) once per JVM, as processes. */
public final class StandIns {

    public static final int QUOTE_PORT = 18001;
    public static final int HTTP_PORT = 18080;

    private StandIns() {
    }

    public static synchronized void start() throws Exception {
        // a system property is shared by all of Robolectric's class loaders
        if (System.getProperty("standins.started") != null) {
            return;
        }
        System.setProperty("standins.started", "true");
        launchQuote(QUOTE_PORT);
        launchHttp();
    }

    /** The HTTP stand-in (news, files), unless something listens on its port already. */
    static void launchHttp() throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        launch(HTTP_PORT, java, "-cp", "target/test-classes", "NewsServer", String.valueOf(HTTP_PORT), "stubs/http");
    }

    /** Stops the HTTP stand-in that this JVM started, as a lost network leaves it out of reach. */
    static void stopHttp() {
        ProcessHandle.current().children().filter(p -> p.info().commandLine().orElse("").contains("NewsServer"))
                .forEach(p -> {
                    p.destroy();
                    p.onExit().join();
                });
    }

    /** A quote stand-in on the port, unless something listens there already. */
    static void launchQuote(int port) throws Exception {
        launch(port, "python3", "stubs/quote/quote_server.py", String.valueOf(port), "stubs/quote");
    }

    private static void launch(int port, String... command) throws Exception {
        if (isOpen(port)) {
            return;
        }
        final Process p = new ProcessBuilder(command).redirectErrorStream(true)
                .redirectOutput(new File("target/stand-in-" + port + ".log")).start();
        // the next test JVM starts its own: wait until this one is gone
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            p.destroy();
            try {
                p.waitFor();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }));
        for (int i = 0; i < 100; i++) {
            if (isOpen(port)) {
                return;
            }
            Thread.sleep(100);
        }
        throw new IllegalStateException(String.join(" ", command) + " did not start on port " + port);
    }

    private static boolean isOpen(int port) {
        try (Socket s = new Socket("127.0.0.1", port)) {
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }
}
