import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Build step: makes the app's resource package with Debian's aapt so that every resource keeps the number
 * that R.java gives it. Run by the pom as
 * {@code java ResourcePackage.java R.java AndroidManifest.xml res android-all.jar outDir}.
 *
 * <p>aapt always gives type 1 to attr, while R.java numbers color 1, drawable 2, id 3, mipmap 4. So a
 * public.xml written from R.java pins each entry with its type raised by one, and the built resources.arsc
 * then has every type lowered by one and attr moved last.
 */
public final class ResourcePackage {
  private static final Pattern TYPE = Pattern.compile("static final class (\\w+) \\{");
  private static final Pattern ENTRY = Pattern.compile("static final int (\\w+) = 0x([0-9a-fA-F]{8});");

  public static void main(String[] args) throws Exception {
    Path rJava = Path.of(args[0]);
    Path manifest = Path.of(args[1]);
    Path res = Path.of(args[2]);
    Path androidJar = Path.of(args[3]);
    Path out = Path.of(args[4]);

    Path publicRes = out.resolve("public-res");
    Files.createDirectories(publicRes.resolve("values"));
    Files.writeString(publicRes.resolve("values/public.xml"), publicXml(Files.readString(rJava)));

    Path apk = out.resolve("resources.ap_");
    Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.toString(), "-S", res.toString(),
        "-S", publicRes.toString(), "--auto-add-overlay", "-I", androidJar.toString(), "-F", apk.toString())
        .inheritIO().start();
    if (aapt.waitFor() != 0) {
      throw new IllegalStateException("aapt failed with exit code " + aapt.exitValue());
    }

    try (FileSystem zip = FileSystems.newFileSystem(apk, Map.of("noCompression", "true"))) {
      Path arsc = zip.getPath("resources.arsc");
      byte[] table = Files.readAllBytes(arsc);
      lowerTypes(ByteBuffer.wrap(table).order(ByteOrder.LITTLE_ENDIAN));
      Files.write(arsc, table);
    }
  }

  /** A public.xml that gives each entry of R.java its number, with the type byte raised by one. */
  static String publicXml(String rJava) {
    StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    String type = null;
    for (String line : rJava.split("\n")) {
      Matcher t = TYPE.matcher(line);
      Matcher e = ENTRY.matcher(line);
      if (t.find()) {
        type = t.group(1);
      } else if (e.find()) {
        int id = Integer.parseUnsignedInt(e.group(2), 16) + 0x10000;
        xml.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\" />%n", type, e.group(1), id));
      }
    }
    return xml.append("</resources>\n").toString();
  }

  /** Lowers each type id of the package by one and makes attr, type 1, the last type. */
  static void lowerTypes(ByteBuffer table) {
    int pkg = table.getShort(2);
    while (table.getShort(pkg) != 0x0200) {
      pkg += table.getInt(pkg + 4);
    }
    int typeStrings = pkg + table.getInt(pkg + 268);
    int typeCount = table.getInt(typeStrings + 8);
    int offsets = typeStrings + table.getShort(typeStrings + 2);
    int attr = table.getInt(offsets);
    for (int i = 1; i < typeCount; i++) {
      table.putInt(offsets + 4 * (i - 1), table.getInt(offsets + 4 * i));
    }
    table.putInt(offsets + 4 * (typeCount - 1), attr);

    int end = pkg + table.getInt(pkg + 4);
    for (int chunk = pkg + table.getShort(pkg + 2); chunk < end; chunk += table.getInt(chunk + 4)) {
      short kind = table.getShort(chunk);
      if (kind == 0x0201 || kind == 0x0202) {
        int id = table.get(chunk + 8);
        table.put(chunk + 8, (byte) (id == 1 ? typeCount : id - 1));
      }
    }
  }
}
