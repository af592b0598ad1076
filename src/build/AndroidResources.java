/*
 * Prepares Android resources and library classes so the app can be built and tested on a plain
 * JVM. main unpacks each listed AAR, or reuses an earlier unpack recorded in a stamp file, and
 * passes the app's res plus every library res folder to aapt in one call. It then adds back the
 * stripped framework attributes to aapt's symbol list, and writes one R class per library package
 * using the app's final ids. Resource rewriting must happen before aapt runs, and
 * addDroppedAttributes must finish before the first writeR call. Last, it writes the properties
 * file that points the tests at the manifest and the resource package.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by Maven in generate-sources (what the Android Gradle plugin would do):
 * unpacks the AARs' classes into the class folders, runs Debian's aapt over the app's and the
 * AARs' res, writes an R class for each library package and for com.fenrivex with the app's ids,
 * and tells Robolectric where the manifest and the resource APK are.
 */
public class AndroidResources {
    static final String APP_PACKAGE = "com.seldano.audioedit";
    static final String[] EXTRA_PACKAGES = {"com.fenrivex"};
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        // args[0] is the build output folder; everything else lives under its android, classes and
        // test-classes subfolders.
        Path target = Paths.get(args[0]);
        Path android = target.resolve("android");
        List<Path> aars = readList(android.resolve("aars.txt"));
        List<Path> testAars = readList(android.resolve("test-aars.txt"));
        // An AAR on both lists is handled only as a main AAR, so its classes are not unpacked a
        // second time into test-classes.
        testAars.removeAll(aars);

        Path stamp = android.resolve("unpacked.txt");
        // The stamp key is the string form of both lists, so any change in either list, or in its
        // order, forces a fresh unpack.
        String key = aars + "|" + testAars;
        // Unpacking is skipped only when the stamp matches and the classes folder still exists; if
        // that folder was deleted, the AARs are unpacked again.
        boolean unpacked = Files.exists(stamp) && Files.readString(stamp).equals(key)
                && Files.isDirectory(target.resolve("classes"));
        // Keyed by manifest package in a TreeMap so R classes are written in a stable order; two
        // AARs with the same package pool their R.txt lines.
        Map<String, List<String>> librarySymbols = new TreeMap<>();
        List<String> resDirs = new ArrayList<>();
        for (Path aar : aars) {
            Path dir = android.resolve("aar").resolve(aar.getFileName().toString().replace(".aar", ""));
            if (!unpacked) {
                deleteTree(dir);
                unzip(aar, dir);
                unpackClasses(dir, target.resolve("classes"));
                // Resources are rewritten only on a fresh unpack; on reuse, the res folders
                // already rewritten earlier are used as they are.
                fixResources(dir.resolve("res"));
            }
            // Package, symbols and res folder are read on every run, reused or not, because aapt
            // output and the R classes are regenerated each time.
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            Path rTxt = dir.resolve("R.txt");
            if (Files.exists(rTxt)) {
                librarySymbols.computeIfAbsent(pkg, k -> new ArrayList<>()).addAll(Files.readAllLines(rTxt));
            }
            if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res").toString());
        }
        if (!unpacked) {
            for (Path aar : testAars) {
                // Test AARs contribute only classes to test-classes; their res and symbols are
                // never used.
                Path dir = android.resolve("test-aar").resolve(aar.getFileName().toString().replace(".aar", ""));
                deleteTree(dir);
                unzip(aar, dir);
                unpackClasses(dir, target.resolve("test-classes"));
            }
            // The stamp is written last, so a run that fails while unpacking repeats the whole
            // unpack next time.
            Files.writeString(stamp, key);
        }

        Path gen = android.resolve("gen");
        // gen is cleared each run so that R classes of libraries no longer listed do not linger.
        deleteTree(gen);
        Files.createDirectories(gen);
        // -m writes R.java under package folders in gen, -F writes the resource package,
        // --output-text-symbols writes R.txt into the android folder, and --auto-add-overlay lets
        // later -S folders add resources the first one lacks.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", "src/main/AndroidManifest.xml", "-I", FRAMEWORK,
                "-J", gen.toString(), "-F", android.resolve("resources.ap_").toString(),
                "--output-text-symbols", android.toString(), "-S", "src/main/res"));
        // The app's res is the first -S folder and aapt gives earlier folders precedence, so app
        // resources override library resources of the same name.
        for (String res : resDirs) {
            cmd.add("-S");
            cmd.add(res);
        }
        if (Files.isDirectory(Paths.get("src/main/assets"))) {
            cmd.add("-A");
            cmd.add("src/main/assets");
        }
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero aapt exit stops the build before any R class or config file is written.
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // Lines read 'int type name value' or 'int[] styleable name { v, ... }', carrying the
        // app's final ids.
        List<String> appSymbols = Files.readAllLines(android.resolve("R.txt"));
        // Every library's dropped attributes are added before the first writeR, so each R class
        // sees the completed arrays and indexes.
        for (List<String> lines : librarySymbols.values()) addDroppedAttributes(appSymbols, lines);
        for (Map.Entry<String, List<String>> e : librarySymbols.entrySet()) {
            Set<String> wanted = new HashSet<>();
            for (String line : e.getValue()) {
                String[] parts = line.split(" ");
                // Each library line contributes 'type name', e.g. 'attr colorAccent', so the
                // library R gets only the symbols it declared, but with the app's values.
                if (parts.length > 2) wanted.add(parts[1] + " " + parts[2]);
            }
            // No separate R is written for a library whose package equals APP_PACKAGE, so nothing
            // here overwrites an R.java that aapt may have placed at that path.
            if (!e.getKey().equals(APP_PACKAGE)) writeR(gen, e.getKey(), appSymbols, wanted);
        }
        // null means no filter, so each extra package gets every app symbol.
        for (String pkg : EXTRA_PACKAGES) writeR(gen, pkg, appSymbols, null);

        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + Paths.get("src/main/AndroidManifest.xml").toAbsolutePath()
                + "\nandroid_resource_apk=" + android.resolve("resources.ap_").toAbsolutePath()
                + "\nandroid_custom_package=" + APP_PACKAGE + "\n");
    }

    static List<Path> readList(Path file) throws IOException {
        // A missing list file yields an empty mutable list, which removeAll in main accepts.
        if (!Files.exists(file)) return new ArrayList<>();
        // Entries are split on the platform path separator; blanks left by leading, trailing or
        // doubled separators are dropped.
        return Arrays.stream(Files.readString(file).trim().split(File.pathSeparator))
                .filter(s -> !s.isEmpty()).map(Paths::get).collect(Collectors.toCollection(ArrayList::new));
    }

    static String manifestPackage(Path manifest) throws IOException {
        // Takes the first package attribute found anywhere in the text, without parsing the XML,
        // or an empty string when there is none.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : "";
    }

    /**
     * Styleable entries of framework attributes that fixResources dropped (newer than aapt knows,
     * such as android:lStar) are added back: the attribute takes its sorted place in the app's
     * array and the entries after it move up by one, as a newer aapt would have written them.
     */
    static void addDroppedAttributes(List<String> appSymbols, List<String> libraryLines) {
        // Maps each library styleable array name to its brace list, e.g. 'Foo' to '{ 0x10, 0x7f01
        // }'.
        Map<String, String> libraryArrays = new HashMap<>();
        for (String line : libraryLines) {
            String[] parts = line.split(" ", 4);
            if (parts.length == 4 && parts[0].equals("int[]")) libraryArrays.put(parts[2], parts[3]);
        }
        for (String line : libraryLines) {
            String[] parts = line.split(" ", 4);
            // Only library lines of the form 'int styleable X_android_attr index' count, and only
            // when the app lacks that entry. The second check also stops a later library with the
            // same entry from inserting it twice.
            if (parts.length < 4 || !parts[0].equals("int") || !parts[1].equals("styleable")
                    || !parts[2].contains("_android_") || appSymbols.stream().anyMatch(s -> s.startsWith("int styleable " + parts[2] + " "))) continue;
            // The array name is the text before '_android_', e.g. 'Foo' from 'Foo_android_lStar'.
            String array = parts[2].substring(0, parts[2].indexOf("_android_"));
            // indexOf on the empty fallback gives -1 when the app has no line for this array.
            int at = appSymbols.indexOf(appSymbols.stream().filter(s -> s.startsWith("int[] styleable " + array + " ")).findFirst().orElse(""));
            if (at < 0 || !libraryArrays.containsKey(array)) continue;
            // The library entry's value is its index into the library's own array, so the
            // attribute id is picked from there.
            String attr = libraryArrays.get(array).replaceAll("[{} ]", "").split(",")[Integer.parseInt(parts[3])];
            // remove("") drops the single empty element that an empty '{ }' array produces.
            List<String> values = new ArrayList<>(Arrays.asList(appSymbols.get(at).split(" ", 4)[3].replaceAll("[{} ]", "").split(",")));
            values.remove("");
            // Long.decode compares hex ids by value; the insert point is the count of smaller ids.
            // For example, app {0x10, 0x7f01, 0x7f02} with attr 0x30 gives position 1.
            int position = (int) values.stream().filter(v -> Long.decode(v) < Long.decode(attr)).count();
            values.add(position, attr);
            appSymbols.set(at, "int[] styleable " + array + " { " + String.join(", ", values) + " }");
            // Shifts the index entries after the array line: with position 1, entries 1 and 2
            // become 2 and 3, while entry 0 stays. The loop stops at the first line not starting
            // with 'int styleable ', so it relies on the entries directly following their array.
            for (int k = at + 1; k < appSymbols.size() && appSymbols.get(k).startsWith("int styleable "); k++) {
                String[] entry = appSymbols.get(k).split(" ");
                int n = Integer.parseInt(entry[3]);
                if (n >= position) appSymbols.set(k, "int styleable " + entry[2] + " " + (n + 1));
            }
            // The new entry goes right after the array line; writeR emits lines in list order, so
            // this only affects where it appears in the class.
            appSymbols.add(at + 1, "int styleable " + parts[2] + " " + position);
        }
    }

    /** Writes the R class of one package: the symbols it names (all when null) with the app's ids. */
    static void writeR(Path gen, String pkg, List<String> appSymbols, Set<String> wanted) throws IOException {
        // One builder per resource type, kept in a TreeMap so the nested classes come out sorted
        // by type name.
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : appSymbols) {
            String[] parts = line.split(" ", 4);
            // Skips lines with fewer than four parts and, when a filter is given, any symbol the
            // package did not declare.
            if (parts.length < 4 || (wanted != null && !wanted.contains(parts[1] + " " + parts[2]))) continue;
            // Array values lose their spaces, so '{ 0x1, 0x2 }' becomes '{0x1,0x2}', a valid Java
            // array initializer.
            String value = parts[0].equals("int[]") ? parts[3].replace(" ", "") : parts[3];
            types.computeIfAbsent(parts[1], k -> new StringBuilder()).append("    public static final ")
                    .append(parts[0]).append(' ').append(parts[2]).append(" = ").append(value).append(";\n");
        }
        StringBuilder src = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> t : types.entrySet()) {
            src.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
        }
        src.append("}\n");
        Path file = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(file.getParent());
        Files.writeString(file, src);
    }

    /** Rewrites or drops what the Android 10 aapt cannot read in a library's res. */
    static void fixResources(Path res) throws IOException {
        if (!Files.isDirectory(res)) return;
        Pattern newer = Pattern.compile(".*-v(\\d+).*");
        try (Stream<Path> dirs = Files.list(res)) {
            for (Path dir : dirs.collect(Collectors.toList())) {
                Matcher m = newer.matcher(dir.getFileName().toString());
                // Qualifier folders with -v above 29 are deleted whole, e.g. values-v31 goes and
                // values-v21 stays.
                if (m.matches() && Integer.parseInt(m.group(1)) > 29) deleteTree(dir);
            }
        }
        // The walk starts after the deletions, so it only reaches the kept folders.
        try (Stream<Path> files = Files.walk(res)) {
            for (Path f : files.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                String xml = Files.readString(f);
                // Lines mentioning android:lStar are removed whole, and android: attr declarations
                // lose their format. <id> elements become <item type="id">, and @id/ references
                // become @+id/.
                String fixed = xml.replaceAll("(?m)^.*android:lStar.*$\\n?", "")
                        .replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:")
                        .replaceAll("<id name=", "<item type=\"id\" name=")
                        .replace("=\"@id/", "=\"@+id/");
                // Only files whose text actually changed are written back.
                if (!fixed.equals(xml)) Files.writeString(f, fixed);
            }
        }
    }

    static void unpackClasses(Path aarDir, Path classes) throws IOException {
        List<Path> jars = new ArrayList<>();
        // classes.jar and every jar under libs unzip into the same folder; a later jar replaces a
        // file at the same path.
        if (Files.exists(aarDir.resolve("classes.jar"))) jars.add(aarDir.resolve("classes.jar"));
        if (Files.isDirectory(aarDir.resolve("libs"))) {
            try (Stream<Path> libs = Files.list(aarDir.resolve("libs"))) {
                libs.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
            }
        }
        for (Path jar : jars) unzip(jar, classes);
    }

    static void unzip(Path zip, Path dest) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String name = e.getName();
                // module-info.class and the signature and manifest files under META-INF are not
                // copied.
                if (name.equals("module-info.class") || name.matches("META-INF/.*\\.(SF|RSA|DSA|MF)")) continue;
                Path out = dest.resolve(name).normalize();
                // Entries whose normalized path would land outside dest are skipped.
                if (!out.startsWith(dest)) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    // Parent folders are created for each file because an archive need not list
                    // its directory entries.
                    Files.createDirectories(out.getParent());
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> walk = Files.walk(dir)) {
            // Reverse order puts each path after its children, so contents are deleted before
            // their folder.
            for (Path p : walk.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
