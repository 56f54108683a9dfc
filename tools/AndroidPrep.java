/*
 * Prepares the Android pieces a plain JVM build needs to run Robolectric tests. main reads
 * key=value arguments into opt, then walks every aar in target/aar/all. Class jars go into classes
 * when the aar also sits in aar/main, else into test-classes, and res, assets and R.txt are taken
 * out. sanitize rewrites the extracted res so aapt v1 accepts it. aapt then packages app and
 * library res into one resource apk and writes R.java plus an R.txt id table, whose ids feed an R
 * class for each main aar package. The steps run in this order because each one uses the one
 * before.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.*;

/**
 * Run by exec-maven-plugin (generate-sources): java tools/AndroidPrep.java key=value ...
 * 1. unpacks aar classes into target/classes (test-only aars: target/test-classes);
 * 2. aapt v1 over app res + sanitized aar res: target/android/resources.ap_, R.java of package and extraPackages;
 * 3. one R class per aar package (ids of the app's R.txt); 4. test_config.properties for Robolectric.
 */
public class AndroidPrep {
  static Map<String, String> opt = new HashMap<>();

  static String o(String k, String d) { return opt.getOrDefault(k, d); }

  public static void main(String[] args) throws Exception {
    // Each argument splits at the first '=', so a value may itself hold '='; an argument with no
    // '=' makes substring throw. A repeated key keeps its last value.
    for (String a : args) { int i = a.indexOf('='); opt.put(a.substring(0, i), a.substring(i + 1)); }
    Path target = Paths.get(o("target", "target")).toAbsolutePath();
    Path mainAars = target.resolve("aar/main"), allAars = target.resolve("aar/all");
    Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
    Path work = target.resolve("android");
    Path genR = target.resolve("generated-sources/r");
    Path manifest = Paths.get(o("manifest", "src/main/AndroidManifest.xml")).toAbsolutePath();
    Path appRes = Paths.get(o("res", "src/main/res")).toAbsolutePath();
    Path appAssets = Paths.get(o("assets", "src/main/assets")).toAbsolutePath();
    String pkg = o("package", null), extra = o("extraPackages", "").trim();

    // An aar present in aar/all but not in aar/main is treated as test-only.
    Set<String> mainNames = list(mainAars).stream().map(p -> p.getFileName().toString()).collect(Collectors.toSet());
    List<Path> aars = list(allAars);
    Path resRoot = work.resolve("aar-res"), assetsOut = work.resolve("assets");
    // Res and assets are rebuilt on every run, so resources of a removed aar do not linger;
    // unpacked classes are not cleared.
    deleteTree(resRoot); deleteTree(assetsOut);
    Files.createDirectories(resRoot); Files.createDirectories(assetsOut); Files.createDirectories(classes); Files.createDirectories(testClasses);
    List<Path> resDirs = new ArrayList<>();
    Map<String, List<String>> libSymbols = new TreeMap<>(); // package -> R.txt lines
    for (Path aar : aars) {
      String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
      boolean isMain = mainNames.contains(aar.getFileName().toString());
      Path dest = isMain ? classes : testClasses;
      Path stamp = work.resolve("stamps/" + name + (isMain ? ".main" : ".test"));
      String stampVal = Files.size(aar) + ":" + Files.getLastModifiedTime(aar).toMillis();
      // When the aar's size and modification time match the last run's stamp, only the jar
      // unpacking below is skipped. Res and assets were deleted above and are taken out again
      // regardless.
      boolean upToDate = Files.exists(stamp) && Files.readString(stamp).equals(stampVal);
      String aarPkg = null; List<String> rtxt = new ArrayList<>();
      Path resOut = resRoot.resolve(name + "/res");
      boolean hasRes = false;
      try (ZipFile z = new ZipFile(aar.toFile())) {
        for (ZipEntry e : Collections.list(z.entries())) {
          String n = e.getName();
          if (e.isDirectory()) continue;
          if (n.equals("AndroidManifest.xml")) {
            // Takes the first package="..." in the raw manifest text; an aar without one gets no R
            // class.
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
            if (m.find()) aarPkg = m.group(1);
          } else if (n.equals("R.txt")) {
            rtxt = new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8).lines().filter(l -> !l.isBlank()).collect(Collectors.toList());
          } else if (n.startsWith("res/")) {
            hasRes = true;
            // Drops the res/ prefix, so res/values/values.xml goes to
            // aar-res/<name>/res/values/values.xml.
            copy(z.getInputStream(e), resOut.resolve(n.substring(4)));
          } else if (n.startsWith("assets/")) {
            // All aars share one assets folder, and the aars are sorted by file name, so on the
            // same path the later aar's file wins.
            copy(z.getInputStream(e), assetsOut.resolve(n.substring(7)));
          } else if (!upToDate && (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar")))) {
            unjar(new ZipInputStream(z.getInputStream(e)), dest);
          }
        }
      }
      // The stamp is written only after the jars were unpacked, so a run that fails before this
      // point unpacks again next time.
      if (!upToDate) { Files.createDirectories(stamp.getParent()); Files.writeString(stamp, stampVal); }
      if (hasRes) resDirs.add(resOut);
      // Only main aars with both a package and an R.txt get an R class. Several aars with one
      // package have their lines merged, and duplicates are skipped later.
      if (aarPkg != null && !rtxt.isEmpty() && isMain) {
        libSymbols.computeIfAbsent(aarPkg, k -> new ArrayList<>()).addAll(rtxt);
      }
    }
    String fw = o("frameworkRes", "/usr/share/android-framework-res/framework-res.apk");
    // Resource folders with a -vN qualifier above API 29 are deleted before aapt sees them.
    int[] stats = sanitize(resDirs, 29, frameworkSymbols(o("aapt", "aapt"), fw));

    // ---- aapt v1 ----
    deleteTree(genR); Files.createDirectories(genR);
    Path symDir = work.resolve("symbols"); deleteTree(symDir); Files.createDirectories(symDir);
    Path apk = work.resolve("resources.ap_");
    List<String> cmd = new ArrayList<>(List.of(o("aapt", "aapt"), "package", "-f", "-m", "--auto-add-overlay",
        "--no-version-vectors", "-M", manifest.toString(), "-I", fw));
    // aapt v1 takes the first match among the -S folders from left to right, so the app's res
    // comes ahead of the aar res.
    if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
    for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
    // App assets are copied after the aar assets, so the app's file wins on the same path.
    if (Files.isDirectory(appAssets)) copyTree(appAssets, assetsOut);
    cmd.addAll(List.of("-A", assetsOut.toString(), "-J", genR.toString(), "--output-text-symbols", symDir.toString(), "-F", apk.toString()));
    // R.java is written in the custom package and again in each colon-separated extra package.
    if (pkg != null) { cmd.add("--custom-package"); cmd.add(pkg); }
    if (!extra.isEmpty()) { cmd.add("--extra-packages"); cmd.add(extra); }
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    // The merged output is read to its end before waitFor, so aapt cannot stall on a full pipe.
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = p.waitFor();
    Files.writeString(work.resolve("aapt.log"), out);
    if (rc != 0) {
      System.err.println(String.join(" ", cmd) + "\n" + out);
      throw new RuntimeException("aapt failed (rc=" + rc + "), see " + work.resolve("aapt.log"));
    }

    // ---- library R classes: only each aar's own symbols, values from the app table ----
    Map<String, String> values = new HashMap<>(); // "type name" -> "int 0x..." / "int[] {...}"
    // Each line reads "int attr name 0x7f..." or "int[] styleable Name { ... }", and the split
    // limit of 4 keeps the array whole in the last field. The key "attr name" then maps to "int
    // 0x7f...".
    for (String l : Files.readAllLines(symDir.resolve("R.txt"))) {
      String[] f = l.split(" ", 4);
      if (f.length == 4) values.put(f[1] + " " + f[2], f[0] + " " + f[3]);
    }
    Path libSrc = work.resolve("lib-r-src"); deleteTree(libSrc);
    List<File> srcs = new ArrayList<>(); int[] missing = {0};
    for (Map.Entry<String, List<String>> en : libSymbols.entrySet()) {
      // Packages aapt already wrote an R for are skipped, so no class is defined twice.
      if (en.getKey().equals(pkg) || Arrays.asList(extra.split(":")).contains(en.getKey())) continue;
      Map<String, StringBuilder> byType = new TreeMap<>();
      // Holds the "type name" keys already written. Repeated lines from merged R.txt files are
      // skipped, and styleable children are added here so the outer loop does not write them
      // again.
      Set<String> done = new HashSet<>();
      List<String> lines = en.getValue();
      for (int i = 0; i < lines.size(); i++) {
        String[] f = lines.get(i).split(" ", 4); // declType type name value
        if (f.length < 4 || !done.add(f[1] + " " + f[2])) continue;
        StringBuilder sbT = byType.computeIfAbsent(f[1], k -> new StringBuilder());
        if (f[0].equals("int[]")) {
          // styleable: children follow; framework attr ids are stable, app attr ids come from the app table
          String[] old = f[3].replaceAll("[{}\\s]", "").split(",");
          List<String[]> kids = new ArrayList<>(); // name, idx
          while (i + 1 < lines.size() && lines.get(i + 1).startsWith("int styleable ")) {
            String[] k = lines.get(++i).split(" ");
            kids.add(new String[] {k[2], k[3]});
          }
          List<long[]> ids = new ArrayList<>(); // id, kidIndex
          for (int j = 0; j < kids.size(); j++) {
            int idx = Integer.parseInt(kids.get(j)[1]);
            // An index past the old array, or an empty array, gives 0, which sends the child to
            // the lookup by name.
            long oldId = idx < old.length && !old[idx].isEmpty() ? Long.decode(old[idx]) : 0;
            long id;
            // Ids below 0x7f000000 are kept as they are. Others are looked up in the app table by
            // the child name without its parent prefix: child MyView_color of MyView looks up
            // "attr color".
            if (oldId != 0 && oldId < 0x7f000000L) id = oldId;
            else {
              String attr = kids.get(j)[0].substring(f[2].length() + 1);
              String v = values.get("attr " + attr);
              // A missing attribute gets id 0 and is counted in the summary.
              if (v == null) { missing[0]++; id = 0; }
              else id = Long.decode(v.split(" ", 2)[1]);
            }
            ids.add(new long[] {id, j});
          }
          // Ids are sorted, and each child constant gets its position in that order, so a child's
          // index points at its own id in the array. List.sort is stable, so equal ids keep their
          // order.
          ids.sort(Comparator.comparingLong(a -> a[0]));
          StringBuilder arr = new StringBuilder();
          for (int j = 0; j < ids.size(); j++) {
            arr.append(j == 0 ? "" : ", ").append(String.format("0x%08x", ids.get(j)[0]));
            sbT.append("    public static final int ").append(kids.get((int) ids.get(j)[1])[0]).append(" = ").append(j).append(";\n");
            done.add("styleable " + kids.get((int) ids.get(j)[1])[0]);
          }
          sbT.append("    public static final int[] ").append(f[2]).append(" = { ").append(arr).append(" };\n");
        } else {
          // Plain symbols take their id from the app table, never the aar's own value; a missing
          // one becomes 0 and is counted.
          String v = values.get(f[1] + " " + f[2]);
          if (v == null) missing[0]++;
          sbT.append("    public static final int ").append(f[2]).append(" = ").append(v == null ? "0" : v.split(" ", 2)[1]).append(";\n");
        }
      }
      StringBuilder sb = new StringBuilder("package " + en.getKey() + ";\n\npublic final class R {\n");
      for (Map.Entry<String, StringBuilder> t : byType.entrySet())
        sb.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
      sb.append("}\n");
      Path f = libSrc.resolve(en.getKey().replace('.', '/') + "/R.java");
      Files.createDirectories(f.getParent()); Files.writeString(f, sb.toString()); srcs.add(f.toFile());
    }
    if (!srcs.isEmpty()) {
      JavaCompiler jc = ToolProvider.getSystemJavaCompiler();
      try (StandardJavaFileManager fm = jc.getStandardFileManager(null, null, StandardCharsets.UTF_8)) {
        // Compiles into classes beside the unpacked library classes, for Java 8 and without debug
        // info.
        boolean ok = jc.getTask(null, fm, null, List.of("-d", classes.toString(), "-nowarn", "-g:none", "--release", "8"), null,
            fm.getJavaFileObjectsFromFiles(srcs)).call();
        if (!ok) throw new RuntimeException("compiling library R classes failed");
      }
    }

    // ---- Robolectric test config (what AGP's unitTests.includeAndroidResources writes) ----
    Path cfg = testClasses.resolve("com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    Properties pr = new Properties();
    // The manifest is given as is; nothing here merges the aar manifests into it.
    pr.setProperty("android_merged_manifest", manifest.toString());
    pr.setProperty("android_merged_assets", assetsOut.toString());
    pr.setProperty("android_resource_apk", apk.toString());
    if (pkg != null) pr.setProperty("android_custom_package", pkg);
    try (Writer w = Files.newBufferedWriter(cfg)) { pr.store(w, "generated by tools/AndroidPrep.java"); }
    System.out.printf("[AndroidPrep] %d aars, %d library R packages (%d unresolved symbols); sanitized: %d dirs dropped, %d files edited%n",
        aars.size(), srcs.size(), missing[0], stats[0], stats[1]);
  }

  /** type -> names defined by the framework apk aapt compiles against. */
  static Map<String, Set<String>> frameworkSymbols(String aapt, String fw) throws Exception {
    // Parses lines such as "spec resource 0x01010000 android:attr/name:" into type "attr" and name
    // "name"; only ids starting 0x01 are read.
    Process p = new ProcessBuilder(aapt, "dump", "resources", fw).redirectErrorStream(true).start();
    Map<String, Set<String>> m = new HashMap<>();
    Matcher mt = Pattern.compile("spec resource 0x01[0-9a-f]{6} android:([a-z]+)/([^:]+):").matcher(new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    while (mt.find()) m.computeIfAbsent(mt.group(1), k -> new HashSet<>()).add(mt.group(2));
    p.waitFor();
    // No match means the apk path or aapt was wrong. Stopping here avoids a sanitize that would
    // strip every android: attribute.
    if (m.isEmpty()) throw new RuntimeException("could not read framework symbols of " + fw);
    return m;
  }

  /** Makes aapt2-era aar resources digestible by aapt v1 against an older framework-res.apk. */
  static int[] sanitize(List<Path> resDirs, int fwApi, Map<String, Set<String>> fwk) throws IOException {
    Set<String> attrs = fwk.getOrDefault("attr", Set.of());
    int dropped = 0, edited = 0;
    Map<String, String> macros = new HashMap<>();
    // Matches only a trailing -vN: at fwApi 29, values-night-v31 is dropped and values-v21 is
    // kept.
    Pattern vq = Pattern.compile("-v(\\d+)$");
    Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>\\s*");
    List<Path> files = new ArrayList<>();
    for (Path r : resDirs) {
      List<Path> subs; try (Stream<Path> st = Files.list(r)) { subs = st.collect(Collectors.toList()); }
      for (Path d : subs) {
        Matcher m = vq.matcher(d.getFileName().toString());
        if (m.find() && Integer.parseInt(m.group(1)) > fwApi) { deleteTree(d); dropped++; continue; }
        // Only .xml files one level below each res folder are edited.
        try (Stream<Path> st = Files.list(d)) { st.filter(x -> x.toString().endsWith(".xml")).forEach(files::add); }
      }
    }
    // Macros are gathered from every values file before any file is edited, so a macro defined in
    // one aar's file is replaced in another's.
    for (Path f : files) if (f.getParent().getFileName().toString().startsWith("values")) {
      Matcher m = macro.matcher(Files.readString(f));
      while (m.find()) macros.put(m.group(1), m.group(2).trim());
    }
    Pattern styleable = Pattern.compile("(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)", Pattern.DOTALL);
    Pattern fwAttrDecl = Pattern.compile("<attr\\s+(?:format=\"[^\"]*\"\\s+)?name=\"android:([^\"]+)\"(?:\\s+format=\"[^\"]*\")?\\s*/>");
    Pattern styleItem = Pattern.compile("<item name=\"android:([^\"]+)\"[^>]*>[^<]*</item>");
    Pattern xmlAttr = Pattern.compile("\\s+android:([A-Za-z_]+)=\"[^\"]*\"");
    Pattern macroRef = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    for (Path f : files) {
      String src = Files.readString(f), s = src;
      boolean values = f.getParent().getFileName().toString().startsWith("values");
      if (values) {
        // Turns <id> elements into id items, so <id name="x"/> becomes <item name="x" type="id"/>.
        s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item name=\"$1\" type=\"id\"/>");
        s = s.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item name=\"$1\" type=\"id\"/>");
        s = macro.matcher(s).replaceAll("");
        s = s.replaceAll("<dimen name=\"([^\"]+)\">([-0-9.]+%)</dimen>", "<item name=\"$1\" type=\"dimen\">$2</item>");
        s = replace(styleable, s, m -> {
          Set<String> seen = new HashSet<>();
          // Inside each declare-styleable, an android: attr declaration is kept only when the
          // framework knows the name, once per name, and it loses its format.
          String body = replace(fwAttrDecl, m.group(2), a ->
              (!attrs.contains(a.group(1)) || !seen.add(a.group(1))) ? "" : "<attr name=\"android:" + a.group(1) + "\"/>");
          return m.group(1) + body + m.group(3);
        });
        s = replace(styleItem, s, m -> attrs.contains(m.group(1)) ? m.group() : "");
      } else {
        // In layouts and other non-values XML, android: attributes the framework lacks are
        // removed.
        s = replace(xmlAttr, s, m -> attrs.contains(m.group(1)) ? m.group() : "");
        s = s.replace("\"@id/", "\"@+id/"); // aapt v1 has no forward references to ids
      }
      // Up to 5 passes run, so a macro whose value names another macro resolves to a depth of 5;
      // an unknown macro stays as written.
      for (int pass = 0; pass < 5 && s.contains("@macro/"); pass++)
        s = replace(macroRef, s, m -> macros.getOrDefault(m.group(1), m.group()));
      if (!s.equals(src)) { Files.writeString(f, s); edited++; }
    }
    return new int[] {dropped, edited};
  }

  static String replace(Pattern p, String s, java.util.function.Function<MatchResult, String> fn) {
    // quoteReplacement keeps $ and \ in the new text literal.
    return p.matcher(s).replaceAll(m -> Matcher.quoteReplacement(fn.apply(m)));
  }

  static List<Path> list(Path dir) throws IOException {
    if (!Files.isDirectory(dir)) return new ArrayList<>();
    // A missing folder gives an empty list; the sort fixes the order in which aars are read.
    try (Stream<Path> s = Files.list(dir)) { return s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
  }

  static void copy(InputStream in, Path to) throws IOException {
    Files.createDirectories(to.getParent());
    Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
  }

  static void unjar(ZipInputStream zin, Path dest) throws IOException {
    ZipEntry e;
    while ((e = zin.getNextEntry()) != null) {
      String n = e.getName();
      // Skips the jar manifest, module-info and signature files; every other file goes into dest.
      if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")
          || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA)")) continue;
      Path to = dest.resolve(n).normalize();
      // An entry whose name resolves outside dest, for example through ../, is skipped.
      if (!to.startsWith(dest)) continue;
      Files.createDirectories(to.getParent());
      Files.copy(zin, to, StandardCopyOption.REPLACE_EXISTING);
    }
  }

  static void copyTree(Path from, Path to) throws IOException {
    try (Stream<Path> s = Files.walk(from)) {
      // Files.walk lists a folder before its contents, so each folder exists before its files are
      // copied.
      for (Path p : (Iterable<Path>) s::iterator) {
        Path t = to.resolve(from.relativize(p).toString());
        if (Files.isDirectory(p)) Files.createDirectories(t); else Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      // Reverse order puts each file before its folder, so folders are empty when they are
      // deleted.
      for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
    }
  }
}
