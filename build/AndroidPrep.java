// Build step run by exec-maven-plugin (generate-sources): what the Android Gradle plugin would do for a Maven build.
//   java build/AndroidPrep.java <project dir> <target dir>
// 1. unpacks the AARs listed in target/aars.txt; their classes.jar and libs/*.jar go into target/classes;
// 2. copies each AAR's res/ rewritten for aapt v1 (aapt2-only forms);
// 3. pins the values of the hand-written src/main/java/com/ixranor/R.java for the names res/ defines (public.xml);
// 4. runs Debian's aapt on the manifest, res/ and assets/ -> target/resources.ap_ and the app's R (final ids);
// 5. writes each AAR's R class with the app table's values, and Robolectric's test_config.properties.
// Settings: -Daapt=..., -DframeworkRes=..., -DresExclude=<regex of AAR paths whose res is left out>.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Stateless: main runs the five steps in order, and the static helpers below hold no fields, so
 * each run works only from the files under the project and target directories.
 */
public class AndroidPrep {
    /**
     * Package of the app's own R. It is also put into the done set so that no AAR whose manifest
     * names the same package overwrites the app's R, and it is written as Robolectric's custom
     * package.
     */
    static final String APP_PACKAGE = "com.ixranor";
    /**
     * Only fields in these inner classes of the hand-written R are pinned; fields of any other
     * class, such as layout or attr, get whatever value aapt assigns.
     */
    static final List<String> PINNED = List.of("array", "color", "dimen", "drawable", "id", "string", "style", "xml");

    public static void main(String[] args) throws Exception {
        Path project = Paths.get(args[0]).toAbsolutePath(), target = Paths.get(args[1]).toAbsolutePath();
        String aapt = System.getProperty("aapt", "aapt");
        String frameworkRes = System.getProperty("frameworkRes", "/usr/share/android-framework-res/framework-res.apk");
        // Matched against the whole AAR path after backslashes become slashes, so the default
        // pattern also matches Windows paths.
        Pattern resExclude = Pattern.compile(System.getProperty("resExclude",
                ".*/com/android/support/(support-compat|coordinatorlayout)/.*"));
        List<String> aars = new ArrayList<>();
        // aars.txt holds one classpath-style string; entries that are plain jars are dropped, and
        // the list order decides which AAR wins when two ship the same class.
        for (String p : Files.readString(target.resolve("aars.txt")).trim().split(File.pathSeparator))
            if (p.endsWith(".aar")) aars.add(p);

        Path aarDir = target.resolve("aar"), classes = target.resolve("classes");
        Files.createDirectories(classes);
        Set<String> seen = new HashSet<>();
        List<Path> libRes = new ArrayList<>();
        List<Path> unpacked = new ArrayList<>();
        Path stamp = classes.resolve(".aar-classes");
        // Classes are re-extracted only when the AAR list differs from the stamp; otherwise
        // target/classes is left as it is and seen stays empty.
        boolean extract = !Files.exists(stamp) || !Files.readString(stamp).equals(String.join("\n", aars));
        for (String aar : aars) {
            Path jar = Paths.get(aar);
            // Named from the grandparent folder plus the file name; in a Maven repository layout,
            // .../support-compat/28.0.0/support-compat-28.0.0.aar becomes
            // support-compat-support-compat-28.0.0.aar.
            Path dir = aarDir.resolve(jar.getParent().getParent().getFileName() + "-" + jar.getFileName());
            // .done is written only after unzip returns, so an interrupted unpack is redone; unzip
            // clears the directory first.
            if (!Files.exists(dir.resolve(".done"))) {
                unzip(jar, dir);
                Files.writeString(dir.resolve(".done"), "");
            }
            unpacked.add(dir);
            if (extract) {
                List<Path> jars = new ArrayList<>();
                if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
                if (Files.isDirectory(dir.resolve("libs")))
                    try (var s = Files.list(dir.resolve("libs"))) { s.filter(f -> f.toString().endsWith(".jar")).sorted().forEach(jars::add); }
                for (Path j : jars) extractClasses(j, classes, seen);
            }
            Path res = dir.resolve("res");
            if (Files.isDirectory(res) && !resExclude.matcher(aar.replace('\\', '/')).matches()) {
                Path out = dir.resolve("res-aapt1");
                // The aapt v1 copy is made once per unpacked AAR directory and reused on later
                // runs.
                if (!Files.exists(out)) sanitize(res, out);
                libRes.add(out);
            }
        }
        // Written only after every jar is extracted, so a run that fails midway extracts again
        // next time.
        if (extract) Files.writeString(stamp, String.join("\n", aars));

        // app res with the pinned ids of the hand-written R
        Path appRes = target.resolve("app-res");
        // Rebuilt from scratch so files deleted from src/main/res do not linger and public.xml is
        // regenerated.
        deleteTree(appRes);
        Path srcRes = project.resolve("src/main/res");
        if (Files.isDirectory(srcRes)) copyTree(srcRes, appRes);
        // Created even when the project has no src/main/res, because public.xml always goes there.
        Files.createDirectories(appRes.resolve("values"));
        Files.writeString(appRes.resolve("values/public.xml"),
                publicXml(project.resolve("src/main/java/com/ixranor/R.java"), appRes));

        Path gen = target.resolve("generated-sources/r"), symbols = target.resolve("aapt");
        Files.createDirectories(symbols);
        Path tmpGen = target.resolve("aapt/r");
        // Cleared so that only this run's aapt output is copied into generated-sources.
        deleteTree(tmpGen);
        Files.createDirectories(tmpGen);
        // -m puts R.java under package directories in -J, and --output-text-symbols writes R.txt
        // into the aapt directory. Among several -S directories aapt lets the first take
        // precedence, so app-res comes before every AAR; --auto-add-overlay lets the later ones
        // add resources the first lacks.
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", project.resolve("src/main/AndroidManifest.xml").toString(), "-I", frameworkRes,
                "-J", tmpGen.toString(), "--output-text-symbols", symbols.toString(),
                "-F", target.resolve("resources.ap_").toString(), "-S", appRes.toString()));
        for (Path r : libRes) { cmd.add("-S"); cmd.add(r.toString()); }
        if (Files.isDirectory(project.resolve("src/main/assets"))) { cmd.add("-A"); cmd.add(project.resolve("src/main/assets").toString()); }
        Process p;
        try {
            p = new ProcessBuilder(cmd).inheritIO().start();
        } catch (IOException e) {
            // start() fails with IOException when the aapt binary cannot be run at all; a nonzero
            // exit is reported separately below.
            throw new IllegalStateException("cannot run aapt (apt-get install aapt android-framework-res)", e);
        }
        // inheritIO sends aapt's own messages to the build log; only the exit code is checked
        // here.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        String appR = APP_PACKAGE.replace('.', '/') + "/R.java";
        // writeIfChanged leaves the generated R untouched when its content is the same.
        writeIfChanged(gen.resolve(appR), Files.readString(tmpGen.resolve(appR)));

        // the AARs' R classes: their own symbols, the app table's values
        Map<String, String> table = new HashMap<>();
        // Each R.txt line is "type class name value", e.g. "int id toolbar 0x7f0a0001" or "int[]
        // styleable Foo { 0x7f040001, 0x7f040002 }". The limit of 4 keeps an array value in one
        // piece. The key "class name" (here "id toolbar") maps to the whole line.
        for (String line : Files.readAllLines(symbols.resolve("R.txt"))) {
            String[] f = line.split(" ", 4);
            table.put(f[1] + " " + f[2], line);
        }
        // Also drops a second AAR that declares a package already written.
        Set<String> done = new HashSet<>(Set.of(APP_PACKAGE));
        for (Path dir : unpacked) {
            Path rtxt = dir.resolve("R.txt"), manifest = dir.resolve("AndroidManifest.xml");
            // An AAR without R.txt, with an empty one, or without a manifest gets no R class.
            if (!Files.exists(rtxt) || Files.size(rtxt) == 0 || !Files.exists(manifest)) continue;
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
            // Uses the first package attribute found in the manifest text.
            if (!m.find() || !done.add(m.group(1))) continue;
            // TreeMap orders the inner classes by name, so the output is the same on each run and
            // writeIfChanged can skip it.
            Map<String, StringBuilder> types = new TreeMap<>();
            for (String line : Files.readAllLines(rtxt)) {
                String[] f = line.split(" ", 4);
                if (f.length < 4) continue;
                String own = table.get(f[1] + " " + f[2]);
                // A symbol missing from the app's table, for example one from an excluded res
                // folder, is left out of this AAR's R.
                if (own == null) continue;
                String[] o = own.split(" ", 4);
                // Type and value come from the app's line, not the AAR's. An int[] value loses its
                // outer braces and is rewrapped, e.g. "{ 0x7f040001,0x7f040002 }" becomes "{
                // 0x7f040001,0x7f040002 }" with one space inside each brace.
                String value = o[0].equals("int[]") ? "{ " + o[3].replaceAll("^\\{\\s*|\\s*\\}$", "") + " }" : o[3];
                types.computeIfAbsent(f[1], k -> new StringBuilder())
                        .append("    public static final ").append(o[0]).append(' ').append(f[2]).append(" = ").append(value).append(";\n");
            }
            StringBuilder src = new StringBuilder("package " + m.group(1) + ";\n\npublic final class R {\n");
            // Fields inside each class keep the order of the AAR's R.txt.
            types.forEach((t, body) -> src.append("  public static final class ").append(t).append(" {\n").append(body).append("  }\n"));
            writeIfChanged(gen.resolve(m.group(1).replace('.', '/') + "/R.java"), src.append("}\n").toString());
        }

        // Lands under test-classes so it is on the test classpath, with absolute paths to the
        // manifest and the packaged resources.
        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        writeIfChanged(cfg, "android_merged_manifest=" + project.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n");
    }

    /** public.xml entries giving each name of the hand-written R that res/ defines its value there. */
    static String publicXml(Path handR, Path res) throws IOException {
        Map<String, Set<String>> defined = definedNames(res);
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        if (Files.exists(handR)) {
            String type = null;
            // Line-based scan: a "class X {" line sets the current type, and later "int name =
            // value;" lines, decimal or hex, belong to it.
            Pattern cls = Pattern.compile("class (\\w+) \\{"), field = Pattern.compile("int (\\w+) = (0x[0-9A-Fa-f]+|\\d+);");
            for (String line : Files.readAllLines(handR)) {
                Matcher c = cls.matcher(line), f = field.matcher(line);
                if (c.find()) type = c.group(1);
                else if (f.find() && PINNED.contains(type)) {
                    String name = null;
                    for (String n : defined.getOrDefault(type, Set.of()))
                        if (n.replace('.', '_').equals(f.group(1))) name = n;
                    // A field whose resource res does not define is skipped, so public.xml never
                    // names a resource that does not exist.
                    if (name != null)
                        out.append(type.equals("id") ? "  <item type=\"id\" name=\"" + name + "\"/>\n" : "")
                                .append("  <public type=\"").append(type).append("\" name=\"").append(name)
                                .append("\" id=\"").append(String.format("0x%08x", Long.decode(f.group(2)))).append("\"/>\n");
                }
            }
        }
        return out.append("</resources>\n").toString();
    }

    static Map<String, Set<String>> definedNames(Path res) throws IOException {
        Map<String, Set<String>> names = new HashMap<>();
        // Only opening tags are matched; group 2 is the attribute text searched below for name and
        // type.
        Pattern value = Pattern.compile("<(string-array|integer-array|string|color|dimen|style|drawable|array|item)\\b([^>]*)>");
        Pattern name = Pattern.compile("\\bname=\"([^\"]+)\""), type = Pattern.compile("\\btype=\"([^\"]+)\"");
        Pattern newId = Pattern.compile("@\\+id/(\\w+)");
        List<Path> files;
        try (var s = Files.walk(res)) { files = s.filter(Files::isRegularFile).toList(); }
        for (Path f : files) {
            // Qualifiers are dropped: "values-v21" gives "values", "drawable-hdpi" gives
            // "drawable".
            String dir = f.getParent().getFileName().toString().split("-")[0];
            // Everything from the first dot is cut, so "icon.9.png" gives "icon".
            String base = f.getFileName().toString().replaceAll("\\..*$", "");
            // File-based types; mipmap files are counted as drawable, the class the hand-written R
            // would use.
            if (dir.equals("drawable") || dir.equals("mipmap") || dir.equals("xml") || dir.equals("color"))
                names.computeIfAbsent(dir.equals("mipmap") ? "drawable" : dir, k -> new HashSet<>()).add(base);
            if (!f.toString().endsWith(".xml")) continue;
            String text = Files.readString(f);
            Matcher id = newId.matcher(text);
            while (id.find()) names.computeIfAbsent("id", k -> new HashSet<>()).add(id.group(1));
            if (!dir.equals("values")) continue;
            Matcher v = value.matcher(text);
            while (v.find()) {
                Matcher n = name.matcher(v.group(2)), t = type.matcher(v.group(2));
                if (!n.find()) continue;
                // string-array and integer-array count as array; an item counts only when it has a
                // type attribute, which becomes its kind.
                String kind = v.group(1).endsWith("array") ? "array" : v.group(1);
                if (kind.equals("item")) { if (!t.find()) continue; kind = t.group(1); }
                names.computeIfAbsent(kind, k -> new HashSet<>()).add(n.group(1));
            }
        }
        return names;
    }

    /** aapt v1 rejects some aapt2 forms: rewrite them. */
    static void sanitize(Path res, Path out) throws IOException {
        Files.createDirectories(out);
        List<Path> files;
        try (var s = Files.walk(res)) { files = s.filter(Files::isRegularFile).toList(); }
        for (Path f : files) {
            Path to = out.resolve(res.relativize(f).toString());
            Files.createDirectories(to.getParent());
            if (!f.toString().endsWith(".xml")) { Files.copy(f, to); continue; }
            String text = Files.readString(f);
            if (f.getParent().getFileName().toString().startsWith("values")) {
                // A self-closing <id name="x"/> becomes the equivalent <item type="id" name="x"/>.
                text = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                Matcher m = Pattern.compile("(?s)<declare-styleable\\b.*?</declare-styleable>").matcher(text);
                StringBuilder sb = new StringBuilder();
                while (m.find()) {
                    Set<String> attrs = new HashSet<>();
                    StringBuilder block = new StringBuilder();
                    // Matches either a self-closing attr or one with a body up to </attr>; the
                    // text between matches is copied unchanged from last.
                    Matcher a = Pattern.compile("(?s)<attr\\b[^>]*?name=\"([^\"]+)\"[^>]*?(/>|>.*?</attr>)").matcher(m.group());
                    int last = 0;
                    while (a.find()) {
                        block.append(m.group(), last, a.start());
                        String attr = a.group();
                        // Attributes in the android: namespace lose their format attribute.
                        if (a.group(1).startsWith("android:")) attr = attr.replaceAll("\\s+format=\"[^\"]*\"", "");
                        // Only the first attr of each name in a styleable is kept; later
                        // duplicates are dropped.
                        if (attrs.add(a.group(1))) block.append(attr);
                        last = a.end();
                    }
                    block.append(m.group().substring(last));
                    // quoteReplacement keeps any $ or \ in the block from being read as group
                    // references.
                    m.appendReplacement(sb, Matcher.quoteReplacement(block.toString()));
                }
                m.appendTail(sb);
                text = sb.toString();
            } else {
                // Outside values, every "@id/x" reference becomes "@+id/x", so the reference
                // itself declares the id.
                text = text.replace("\"@id/", "\"@+id/");
            }
            Files.writeString(to, text);
        }
    }

    static void extractClasses(Path jar, Path classes, Set<String> seen) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String n = e.getName();
                // Directories, META-INF and module-info.class are never copied into the shared
                // classes tree.
                if (e.isDirectory() || n.startsWith("META-INF/") || n.endsWith("module-info.class")) continue;
                // seen spans all jars of the run, so the first AAR in list order wins.
                if (!seen.add(n)) { System.out.println("[AndroidPrep] duplicate kept from the first AAR: " + n); continue; }
                Path to = classes.resolve(n);
                Files.createDirectories(to.getParent());
                // REPLACE_EXISTING overwrites class files left from an earlier extraction.
                Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void unzip(Path zip, Path dir) throws IOException {
        // A fresh directory, so no files from an earlier unpack remain.
        deleteTree(dir);
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path to = dir.resolve(e.getName()).normalize();
                // An entry whose normalized path leaves dir, such as one using "../", is skipped.
                if (!to.startsWith(dir)) continue;
                if (e.isDirectory()) { Files.createDirectories(to); continue; }
                Files.createDirectories(to.getParent());
                Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (var s = Files.walk(from)) {
            // Files.walk returns a directory before its contents, so each parent exists before its
            // files are copied.
            for (Path f : s.toList()) {
                Path t = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(t);
                else Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (var s = Files.walk(dir)) {
            // Reverse order puts children before their parent, so every directory is empty when it
            // is deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(f);
        }
    }

    static void writeIfChanged(Path file, String text) throws IOException {
        // Identical content is not rewritten, so the file keeps its timestamp.
        if (Files.exists(file) && Files.readString(file).equals(text)) return;
        Files.createDirectories(file.getParent());
        Files.writeString(file, text, StandardCharsets.UTF_8);
    }
}
