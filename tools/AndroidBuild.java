// Build step run by exec-maven-plugin (generate-sources): what the Android Gradle plugin would do.
// 1. links src/main/java minus the pom's excludes, and stubs/*/, into target/generated-sources/app (the one source root);
// 2. unpacks each AAR's classes.jar and libs/*.jar into target/classes;
// 3. compiles the AARs' and the app's resources with Debian's aapt2, links them into target/resources.ap_,
//    and compiles com.bellera.app.top.R and each library's R (from its R.txt) into target/classes;
// 4. writes com/android/tools/test_config.properties so that Robolectric finds the linked resources.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.*;

public class AndroidBuild {
    static Path base, target, classes, aapt;
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    static final Set<String> TEST_STUBS = Set.of("portal", "spinproxy", "sensepass", "pago", "pinpad");

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        String androidAll = args[1];
        List<String> excludes = Arrays.stream(args.length > 2 ? args[2].trim().split("\\s+") : new String[0])
                .filter(s -> !s.isEmpty()).collect(Collectors.toList());
        target = base.resolve("target");
        classes = target.resolve("classes");
        aapt = target.resolve("aapt");
        Files.createDirectories(classes);
        Files.createDirectories(aapt);
        linkSources(excludes);
        List<Path> aars = unpackAars();
        resources(aars, androidAll);
    }

    static void linkSources(List<String> excludes) throws IOException {
        Path src = base.resolve("src/main/java"), out = target.resolve("generated-sources/app");
        deleteTree(out);
        Files.createDirectories(out);
        List<PathMatcher> matchers = new ArrayList<>();
        for (String e : excludes) matchers.add(FileSystems.getDefault().getPathMatcher("glob:" + e));
        link(src, out, matchers);
        // the stand-ins for outside code, stubs/<name>/<package path>/..., join the same tree; the stand-in
        // servers that only the tests start (TEST_STUBS) are compiled with the tests instead (the pom's test roots)
        Path stubs = base.resolve("stubs");
        if (Files.isDirectory(stubs)) try (Stream<Path> dirs = Files.list(stubs)) {
            for (Path d : (Iterable<Path>) dirs.filter(Files::isDirectory)::iterator)
                if (!TEST_STUBS.contains(d.getFileName().toString())) link(d, out, List.of());
        }
    }

    static void link(Path src, Path out, List<PathMatcher> matchers) throws IOException {
        try (Stream<Path> files = Files.walk(src)) {
            for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                Path rel = src.relativize(p);
                String name = rel.toString();
                if (!name.endsWith(".java") && !name.endsWith(".kt")) continue;
                if (matchers.stream().anyMatch(m -> m.matches(rel))) continue;
                Path link = out.resolve(rel);
                Files.createDirectories(link.getParent());
                Files.createSymbolicLink(link, p);
            }
        }
    }

    static List<Path> unpackAars() throws IOException {
        List<Path> result = new ArrayList<>();
        Path dir = target.resolve("aars");
        if (!Files.isDirectory(dir)) return result;
        try (Stream<Path> s = Files.list(dir)) {
            for (Path aar : s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList())) {
                String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                Path x = target.resolve("aar-x").resolve(name);
                if (!Files.exists(x.resolve(".done"))) {
                    deleteTree(x);
                    unzip(aar, x);
                    for (Path jar : jarsOf(x)) unzip(jar, classes);
                    Files.createFile(x.resolve(".done"));
                }
                result.add(x);
            }
        }
        return result;
    }

    static List<Path> jarsOf(Path x) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(x.resolve("classes.jar"))) jars.add(x.resolve("classes.jar"));
        Path libs = x.resolve("libs");
        if (Files.isDirectory(libs)) try (Stream<Path> s = Files.list(libs)) {
            s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
        }
        return jars;
    }

    static void resources(List<Path> aars, String androidAll) throws Exception {
        List<String> link = new ArrayList<>();
        Map<String, Path> libRTxt = new LinkedHashMap<>();
        for (Path x : aars) {
            Path res = x.resolve("res");
            Path zip = aapt.resolve(x.getFileName() + ".zip");
            if (Files.isDirectory(res) && hasFiles(res)) {
                if (!Files.exists(zip)) {
                    replaceMacros(res);
                    run("aapt2", "compile", "--dir", res.toString(), "-o", zip.toString());
                }
                link.add(zip.toString());
            }
            Path rtxt = x.resolve("R.txt");
            if (Files.exists(rtxt) && Files.size(rtxt) > 0) {
                String pkg = manifestPackage(x.resolve("AndroidManifest.xml"));
                if (pkg != null) libRTxt.merge(pkg, rtxt, (a, b) -> a);
            }
        }
        Path appRes = base.resolve("src/main/res");
        if (Files.isDirectory(appRes) && hasFiles(appRes)) {
            Path zip = aapt.resolve("app.zip");
            Files.deleteIfExists(zip);
            run("aapt2", "compile", "--dir", appRes.toString(), "-o", zip.toString());
            link.add(zip.toString());
        }
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path apk = target.resolve("resources.ap_"), gen = aapt.resolve("r-java"), symbols = aapt.resolve("R.txt");
        Path extra = aapt.resolve("framework-extra.apk");
        Set<String> missing = new TreeSet<>();
        if (Files.exists(aapt.resolve("framework-extra.txt")))
            missing.addAll(Files.readAllLines(aapt.resolve("framework-extra.txt")));
        for (int attempt = 0; ; attempt++) {
            deleteTree(gen);
            Files.createDirectories(gen);
            List<String> cmd = new ArrayList<>(List.of("aapt2", "link", "-o", apk.toString(), "-I", FRAMEWORK));
            if (!missing.isEmpty()) cmd.addAll(List.of("-I", extra.toString()));
            cmd.addAll(List.of("--manifest", manifest.toString(), "--auto-add-overlay", "--java", gen.toString(),
                    "--output-text-symbols", symbols.toString(), "--min-sdk-version", "21", "--target-sdk-version", "34"));
            Path assets = base.resolve("src/main/assets");
            if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
            for (Path x : aars) if (Files.isDirectory(x.resolve("assets"))) cmd.addAll(List.of("-A", x.resolve("assets").toString()));
            for (String z : link) cmd.addAll(List.of("-R", z));
            String out = exec(cmd);
            if (out == null) break;
            Set<String> more = new TreeSet<>();
            Matcher m = Pattern.compile("android:(attr|color|dimen|style|drawable|string|integer|bool|id)/([A-Za-z0-9_.]+)").matcher(out);
            while (m.find()) more.add(m.group(1) + "/" + m.group(2));
            more.removeAll(missing);
            if (more.isEmpty() || attempt > 30) {
                System.err.println(out);
                throw new RuntimeException("aapt2 link failed");
            }
            missing.addAll(more);
            frameworkExtra(missing, androidAll, extra);
            Files.write(aapt.resolve("framework-extra.txt"), missing);
        }
        compileR(gen, symbols, libRTxt);
        Path cfg = classes.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + manifest + "\nandroid_resource_apk=" + apk
                + "\nandroid_custom_package=" + manifestPackage(manifest) + "\n");
    }

    // framework-res.apk is API 29: newer names that AndroidX resources use get their real ids (from android.R in
    // the android-all jar) in a small extra package "android", which aapt2 numbers 0x01.
    static void frameworkExtra(Set<String> names, String androidAll, Path apk) throws Exception {
        Path dir = aapt.resolve("framework-extra");
        deleteTree(dir);
        Files.createDirectories(dir.resolve("res/values"));
        StringBuilder values = new StringBuilder("<resources>\n"), pub = new StringBuilder("<resources>\n");
        try (java.net.URLClassLoader cl = new java.net.URLClassLoader(new java.net.URL[]{new File(androidAll).toURI().toURL()}, null)) {
            for (String n : names) {
                String type = n.substring(0, n.indexOf('/')), name = n.substring(n.indexOf('/') + 1);
                int id = cl.loadClass("android.R$" + type).getField(name.replace('.', '_')).getInt(null);
                switch (type) {
                    case "attr": values.append("<attr name=\"").append(name).append("\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>\n"); break;
                    case "color": values.append("<color name=\"").append(name).append("\">#000000</color>\n"); break;
                    case "dimen": values.append("<dimen name=\"").append(name).append("\">0dp</dimen>\n"); break;
                    case "style": values.append("<style name=\"").append(name).append("\"/>\n"); break;
                    case "integer": values.append("<integer name=\"").append(name).append("\">0</integer>\n"); break;
                    case "bool": values.append("<bool name=\"").append(name).append("\">false</bool>\n"); break;
                    case "string": values.append("<string name=\"").append(name).append("\"></string>\n"); break;
                    default: values.append("<item type=\"").append(type).append("\" name=\"").append(name).append("\"/>\n");
                }
                pub.append(String.format("<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, name, id));
            }
        }
        Files.writeString(dir.resolve("res/values/values.xml"), values + "</resources>\n");
        Files.writeString(dir.resolve("res/values/public.xml"), pub + "</resources>\n");
        Files.writeString(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        run("aapt2", "compile", "--dir", dir.resolve("res").toString(), "-o", dir.resolve("res.zip").toString());
        run("aapt2", "link", "-o", apk.toString(), "--manifest", dir.resolve("AndroidManifest.xml").toString(),
                dir.resolve("res.zip").toString());
    }

    // The app's R comes from aapt2; each library's R holds the names of its R.txt with the linked values.
    static void compileR(Path gen, Path symbols, Map<String, Path> libs) throws Exception {
        Path stamp = aapt.resolve("r.stamp");
        String digest = Integer.toHexString(Arrays.hashCode(Files.readAllBytes(symbols))) + libs.keySet();
        if (Files.exists(stamp) && Files.readString(stamp).equals(digest)) return;
        Map<String, String> values = new HashMap<>();
        for (String line : Files.readAllLines(symbols)) {
            String[] f = line.split(" ", 4);
            if (f.length == 4) values.put(f[1] + "/" + f[2], f[3]);
        }
        List<File> sources = new ArrayList<>();
        try (Stream<Path> s = Files.walk(gen)) { s.filter(p -> p.toString().endsWith(".java")).forEach(p -> sources.add(p.toFile())); }
        Path libGen = aapt.resolve("r-lib");
        deleteTree(libGen);
        for (Map.Entry<String, Path> e : libs.entrySet()) {
            String pkg = e.getKey();
            if (pkg.equals(manifestPackage(base.resolve("src/main/AndroidManifest.xml")))) continue;
            Map<String, StringBuilder> byType = new TreeMap<>();
            for (String line : Files.readAllLines(e.getValue())) {
                String[] f = line.split(" ", 4);
                if (f.length < 3) continue;
                String v = values.get(f[1] + "/" + f[2]);
                if (v == null) continue;
                byType.computeIfAbsent(f[1], k -> new StringBuilder())
                        .append("    public static final ").append(f[0]).append(' ').append(f[2]).append(" = ")
                        .append(v).append(";\n");
            }
            StringBuilder java = new StringBuilder("package " + pkg + ";\npublic final class R {\n");
            byType.forEach((t, b) -> java.append("  public static final class ").append(t).append(" {\n").append(b).append("  }\n"));
            Path f = libGen.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, java.append("}\n"));
            sources.add(f.toFile());
        }
        Path rClasses = aapt.resolve("r-classes");
        deleteTree(rClasses);
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        try (StandardJavaFileManager fm = javac.getStandardFileManager(null, null, null)) {
            boolean ok = javac.getTask(null, fm, null, List.of("-d", rClasses.toString(), "-nowarn", "-proc:none", "--release", "17"),
                    null, fm.getJavaFileObjectsFromFiles(sources)).call();
            if (!ok) throw new RuntimeException("R classes did not compile");
        }
        try (Stream<Path> s = Files.walk(rClasses)) {
            for (Path p : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                Path to = classes.resolve(rClasses.relativize(p).toString());
                Files.createDirectories(to.getParent());
                Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        Files.writeString(stamp, digest);
    }

    // material >= 1.7 uses <macro> resources, which aapt2 2.19 doesn't know: put each value in place of its name.
    static void replaceMacros(Path res) throws IOException {
        Map<String, String> macros = new HashMap<>();
        Pattern def = Pattern.compile("\\s*<macro name=\"([^\"]+)\">([^<]*)</macro>");
        List<Path> xmls;
        try (Stream<Path> s = Files.walk(res)) { xmls = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()); }
        for (Path p : xmls) {
            Matcher m = def.matcher(Files.readString(p));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        if (macros.isEmpty()) return;
        Pattern use = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
        for (Path p : xmls) {
            String text = Files.readString(p), before = text;
            text = def.matcher(text).replaceAll("");
            for (int i = 0; i < 5 && text.contains("@macro/"); i++)
                text = use.matcher(text).replaceAll(r -> Matcher.quoteReplacement(macros.getOrDefault(r.group(1), r.group())));
            if (!text.equals(before)) Files.writeString(p, text);
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
    }

    static void run(String... cmd) throws Exception {
        String out = exec(Arrays.asList(cmd));
        if (out != null) { System.err.println(out); throw new RuntimeException(String.join(" ", cmd).substring(0, 60) + " failed"); }
    }

    /** Runs a command; null when it succeeds, else what it printed. */
    static String exec(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        return p.waitFor() == 0 ? null : out;
    }

    static void unzip(Path zip, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = to.resolve(e.getName()).normalize();
                if (!out.startsWith(to)) continue;
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir, LinkOption.NOFOLLOW_LINKS)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
