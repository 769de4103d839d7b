/*
 * Build helper for the stand-in of the app's backend server (which can't be had): makes the test TLS
 * material and the hosts file that point every host name the app uses at the backend (127.0.0.1 by default).
 * Run as `java build/TestHttps.java <outDir> [address]` (JDK single-file program, no dependencies). Each file is
 * made only if absent (the hosts file is written each time):
 *   <outDir>/server.p12     key pair and certificate (keytool, RSA 2048, PKCS12, password changeit, SAN = all hosts + 127.0.0.1)
 *   <outDir>/truststore.p12 that certificate as a trusted entry (PKCS12, password changeit)
 *   <outDir>/hosts          hosts file for -Djdk.net.hosts.file: the app's hosts, localhost and this machine's name
 */
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class TestHttps {
    /** Every host name the app's code spells (shared notes endpoints.md section 12), IP literals left out. */
    static final String HOSTS = """
            ad.toutiao.com ask.app.example ask.example ask.learnapp.example ask.learning-service.example ask.qa-service.example
            ask.service.example ask.studyapp.example ask.studysite.example ask.tutor-app.example ask.tutorhub.example downloads.example
            image.app.example image.courses.example img9.studysite.example learning-site.example login.appserver.example
            login.service.example login.study-portal.example login.studyapp.example m.app-host.example m.classapp.example
            m.classroom.example m.demoapp.example m.edu-portal.example m.learning-site.example m.payapp.example m.paycenter.example
            m.payshop.example m.service.example m.shop-portal.example m.shop.example m.study-desk.example m.study-live.example
            m.study-portal.example m.study.example m.studyapp.example m.studyhub.example m.studysite.example m.tutor-app.example
            m.tutorhub.example m.updates.example m.webapp.example pay.example reg1.app.example reg1.appserver.example
            reg1.learnshop.example reg1.payapp.example reg1.study-portal.example reg1.study.example reg1.studyapp.example
            reg2.studyapp.example reg4.study-portal.example shop.example study-portal.example www.api-host.example www.app.example
            www.appserver.example www.classroom.example www.course-host.example www.course-site.example www.coursehub.example
            www.demoapp.example www.deskmate-demo.example www.edu-portal.example www.learnapp.example www.learnhub.example
            www.learning-app.example www.learning-site.example www.learnshop.example www.liveclass.example www.notice-host.example
            www.payapp.example www.paycenter.example www.payshop.example www.photohost.example www.school.example
            www.service.example www.shop-portal.example www.shop.example www.study-desk.example www.study-live.example
            www.study-portal.example www.study-service.example www.study.example www.studyapp.example www.studyhub.example
            www.studysite.example www.tutor-app.example www.tutorhub.example
            """;

    public static void main(String[] args) throws Exception {
        if (args.length < 1) throw new IllegalArgumentException("usage: java build/TestHttps.java <outDir> [backend address]");
        Path out = Path.of(args[0]);
        Files.createDirectories(out);
        String[] hosts = HOSTS.trim().split("\\s+");
        String keytool = Path.of(System.getProperty("java.home"), "bin", "keytool").toString();
        Path server = out.resolve("server.p12"), trust = out.resolve("truststore.p12"), cert = out.resolve("server.cer");
        if (!Files.exists(server)) {
            Files.deleteIfExists(trust);
            StringBuilder san = new StringBuilder("SAN=");
            for (String h : hosts) san.append("dns:").append(h).append(',');
            san.append("dns:localhost,ip:127.0.0.1");
            run(keytool, "-genkeypair", "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "36500",
                    "-dname", "CN=backend stand-in", "-ext", san.toString(), "-storetype", "PKCS12",
                    "-keystore", server.toString(), "-storepass", "changeit", "-keypass", "changeit");
        }
        if (!Files.exists(trust)) {
            run(keytool, "-exportcert", "-alias", "backend", "-keystore", server.toString(), "-storetype", "PKCS12",
                    "-storepass", "changeit", "-file", cert.toString());
            run(keytool, "-importcert", "-noprompt", "-alias", "backend", "-file", cert.toString(), "-storetype", "PKCS12",
                    "-keystore", trust.toString(), "-storepass", "changeit");
            Files.deleteIfExists(cert);
        }
        // The app's hosts go to the backend's address (args[1], default 127.0.0.1: another loopback address
        // lets two test runs on one machine each have their own ports 80 and 443).
        String ip = args.length > 1 ? args[1] : "127.0.0.1";
        String line = "127.0.0.1 localhost";
        String me = machineName();
        if (!me.isEmpty() && !me.equals("localhost")) line += " " + me;
        Files.writeString(out.resolve("hosts"), line + "\n" + ip + " " + String.join(" ", hosts) + "\n::1 localhost\n");
    }

    /** This machine's name, which the JDK resolves for InetAddress.getLocalHost() through the hosts file too. */
    static String machineName() {
        try {
            Path p = Path.of("/proc/sys/kernel/hostname");
            if (Files.exists(p)) return Files.readString(p).trim();
            return InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {
            String env = System.getenv("HOSTNAME");
            return env == null ? "" : env.trim();
        }
    }

    static void run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("keytool failed: " + String.join(" ", cmd));
    }
}
