#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): the Android part of the build.

1. Unpacks every AAR that Maven copied (target/aars, test-only ones in target/test-aars) and puts
   its classes.jar and libs/*.jar into target/classes (target/test-classes).
2. Rewrites the few aapt2-era constructs in the AARs' resources that Debian's aapt (aapt1) rejects.
3. Links the app's resources with every AAR's resources against Debian's framework-res.apk:
   org.eu.thedoc.valbenex.R, target/resources.ap_ (read by Robolectric) and the merged R.txt.
4. Writes the R class of every AAR package from its own R.txt with the merged ids.
5. Writes com/android/tools/test_config.properties for Robolectric.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

BASE = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else ".")
TARGET = os.path.join(BASE, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "org.eu.thedoc.valbenex"
UNPACKED = os.path.join(TARGET, "aar")
GEN = os.path.join(TARGET, "generated-sources", "r")
SYMBOLS = os.path.join(TARGET, "r-symbols")
NEWER_QUALIFIER = re.compile(r"-v(3[0-9]|[4-9][0-9])\b")


def unpack_jar(data_or_path, dest):
    """Extracts a jar into dest, skipping signatures and the manifest."""
    with zipfile.ZipFile(data_or_path) as jar:
        for entry in jar.infolist():
            name = entry.filename
            if name.endswith("/") or name == "META-INF/MANIFEST.MF" or re.match(r"META-INF/.*\.(SF|RSA|DSA|EC)$", name):
                continue
            out = os.path.join(dest, name)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with jar.open(entry) as src, open(out, "wb") as dst:
                shutil.copyfileobj(src, dst)


def unpack_aars(folder, classes_dir, skip=()):
    """Returns [(package, res dir or None, R.txt path or None)] for the AARs in folder."""
    found = []
    if not os.path.isdir(folder):
        return found
    for name in sorted(os.listdir(folder)):
        if not name.endswith(".aar") or name in skip:
            continue
        dest = os.path.join(UNPACKED, name[:-4])
        shutil.rmtree(dest, ignore_errors=True)
        # The copy step names each AAR by its group and artifact.
        with zipfile.ZipFile(os.path.join(folder, name)) as aar:
            aar.extractall(dest)
        os.makedirs(classes_dir, exist_ok=True)
        if os.path.exists(os.path.join(dest, "classes.jar")):
            unpack_jar(os.path.join(dest, "classes.jar"), classes_dir)
        libs = os.path.join(dest, "libs")
        if os.path.isdir(libs):
            for jar in sorted(os.listdir(libs)):
                if jar.endswith(".jar"):
                    unpack_jar(os.path.join(libs, jar), classes_dir)
        manifest = open(os.path.join(dest, "AndroidManifest.xml"), encoding="utf-8").read()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        res = os.path.join(dest, "res")
        has_res = os.path.isdir(res) and any(os.scandir(res))
        if has_res:
            rewrite_resources(res)
        rtxt = os.path.join(dest, "R.txt")
        found.append((package, res if has_res else None, rtxt if os.path.exists(rtxt) else None))
    return found


def rewrite_resources(res):
    """Rewrites the aapt2-only constructs of one AAR's res folder in place."""
    for sub in list(os.listdir(res)):
        if NEWER_QUALIFIER.search(sub):
            shutil.rmtree(os.path.join(res, sub))
    macros = {}
    declared_ids = set()
    used_ids = set()
    xml_files = []
    for root, _, files in os.walk(res):
        for f in files:
            if f.endswith(".xml"):
                xml_files.append(os.path.join(root, f))
    for path in xml_files:
        text = open(path, encoding="utf-8").read()
        for m in re.finditer(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', text, re.S):
            macros[m.group(1)] = m.group(2).strip()
    for path in xml_files:
        text = open(path, encoding="utf-8").read()
        new = re.sub(r'\s*<macro\s+name="[^"]+"\s*>.*?</macro>', "", text, flags=re.S)
        for _ in range(3):
            new = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), m.group(0)), new)
        new = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
        new = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', new)
        new = re.sub(r'<dimen\s+name="([^"]+)"\s*>([-0-9.]+%p?)</dimen>',
                     r'<item type="dimen" format="fraction" name="\1">\2</item>', new)
        new = re.sub(r'<attr\s+name="android:lStar"\s*/>', "", new)
        if os.path.basename(os.path.dirname(path)).startswith("values") and re.search(r"<(declare-styleable|attr)\b", new):
            new = split_attrs(path, new)
        if new != text:
            open(path, "w", encoding="utf-8").write(new)
        declared_ids.update(re.findall(r'<item\s+type="id"\s+name="([^"]+)"', new))
        used_ids.update(re.findall(r'@id/([A-Za-z0-9_.]+)', new))
    missing = sorted(used_ids - declared_ids)
    if missing:
        os.makedirs(os.path.join(res, "values"), exist_ok=True)
        with open(os.path.join(res, "values", "zz_declared_ids.xml"), "w", encoding="utf-8") as out:
            out.write("<resources>\n")
            for name in missing:
                out.write('  <item type="id" name="%s"/>\n' % name)
            out.write("</resources>\n")


ATTR = re.compile(r'<attr\b([^>]*?)(/>|>(.*?)</attr>)', re.S)


def fix_attr(tag, attrs, body):
    """aapt1 wants no format= on an attr with enum or flag values, nor on an android: attr."""
    name = re.search(r'name="([^"]+)"', attrs).group(1)
    if name.startswith("android:") or (body and re.search(r"<(enum|flag)\b", body)):
        return name, tag.replace(attrs, re.sub(r'\s+format="[^"]*"', "", attrs), 1)
    return name, tag


def fix_styleable(match):
    """Drops a second declaration of an attr in one styleable and fixes the formats."""
    seen = set()

    def one(m):
        name, tag = fix_attr(m.group(0), m.group(1), m.group(3))
        if name in seen:
            return ""
        seen.add(name)
        return tag

    return ATTR.sub(one, match.group(0))


def split_attrs(path, text):
    """Moves attrs and styleables to a file read before the styles that use them: aapt1 gives an
    attr that a style names before its definition a format of its own."""
    blocks = []

    def take(m):
        if m.group(0).startswith("<declare-styleable"):
            blocks.append(fix_styleable(m))
        else:
            blocks.append(fix_attr(m.group(0), m.group(1), m.group(3))[1])
        return ""

    rest = re.sub(r'<declare-styleable\b.*?</declare-styleable>|' + ATTR.pattern, take, text, flags=re.S)
    if blocks:
        folder, name = os.path.split(path)
        with open(os.path.join(folder, "00_attrs_" + name), "w", encoding="utf-8") as out:
            root = re.search(r"<resources\b[^>]*>", text)
            out.write('<?xml version="1.0" encoding="utf-8"?>\n' + (root.group(0) if root else "<resources>") + "\n")
            out.write("\n".join(blocks))
            out.write("\n</resources>\n")
    return rest


def parse_rtxt(path):
    """Returns [(type, kind, name, value)] lines of an R.txt."""
    out = []
    for line in open(path, encoding="utf-8"):
        parts = line.split(None, 3)
        if len(parts) == 4:
            out.append((parts[0], parts[1], parts[2], parts[3].strip()))
    return out


def write_library_r(package, rtxt, merged):
    """Writes package.R from the library's R.txt with the merged ids; styleables sorted by id."""
    lines = parse_rtxt(rtxt)
    by_type = {}
    styleables = {}
    for kind, rtype, name, value in lines:
        if rtype == "styleable":
            if kind == "int[]":
                styleables.setdefault(name, [])
            continue
        by_type.setdefault(rtype, []).append(name)
    for kind, rtype, name, value in lines:
        if rtype == "styleable" and kind == "int":
            for sname in sorted(styleables, key=len, reverse=True):
                if name.startswith(sname + "_"):
                    styleables[sname].append((int(value), name[len(sname) + 1:]))
                    break
    out = ["package %s;" % package, "", "public final class R {"]
    for rtype in sorted(by_type):
        out.append("  public static final class %s {" % rtype)
        for name in by_type[rtype]:
            out.append("    public static int %s = 0x%08x;" % (name, merged.get((rtype, name), 0)))
        out.append("  }")
    if styleables:
        out.append("  public static final class styleable {")
        for sname, attrs in sorted(styleables.items()):
            attrs.sort()
            ids = []
            for _, attr in attrs:
                if attr.startswith("android_"):
                    ids.append((merged.get(("android:attr", attr[8:]), 0), attr))
                else:
                    ids.append((merged.get(("attr", attr), 0), attr))
            ids.sort()
            out.append("    public static int[] %s = {%s};" % (sname, ", ".join("0x%08x" % i for i, _ in ids)))
            for index, (_, attr) in enumerate(ids):
                out.append("    public static int %s_%s = %d;" % (sname, attr, index))
        out.append("  }")
    out.append("}")
    folder = os.path.join(GEN, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    open(os.path.join(folder, "R.java"), "w", encoding="utf-8").write("\n".join(out) + "\n")


def framework_attrs():
    """android:attr name -> id, read from the framework's public attrs through aapt."""
    dump = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    attrs = {}
    for m in re.finditer(r"resource (0x0101[0-9a-f]{4}) android:attr/([A-Za-z0-9_]+)", dump):
        attrs[m.group(2)] = int(m.group(1), 16)
    return attrs


def main():
    shutil.rmtree(UNPACKED, ignore_errors=True)
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN)
    os.makedirs(SYMBOLS, exist_ok=True)
    libs = unpack_aars(os.path.join(TARGET, "aars"), os.path.join(TARGET, "classes"))
    main_aars = set(os.listdir(os.path.join(TARGET, "aars")))
    libs += unpack_aars(os.path.join(TARGET, "test-aars"), os.path.join(TARGET, "test-classes"), main_aars)
    manifest = os.path.join(BASE, "src", "main", "AndroidManifest.xml")
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--non-constant-id", "--no-version-vectors",
               "-M", manifest, "-S", os.path.join(BASE, "src", "main", "res")]
    for _, res, _ in libs:
        if res:
            command += ["-S", res]
    assets = os.path.join(BASE, "src", "main", "assets")
    if os.path.isdir(assets):
        command += ["-A", assets]
    command += ["-I", FRAMEWORK, "-J", GEN, "--output-text-symbols", SYMBOLS,
                "-F", os.path.join(TARGET, "resources.ap_")]
    subprocess.run(command, check=True)
    merged = {}
    for kind, rtype, name, value in parse_rtxt(os.path.join(SYMBOLS, "R.txt")):
        if kind == "int" and rtype != "styleable":
            merged[(rtype, name)] = int(value, 16)
    for name, value in framework_attrs().items():
        merged[("android:attr", name)] = value
    done = {APP_PACKAGE}
    for package, _, rtxt in libs:
        if rtxt and package not in done:
            done.add(package)
            write_library_r(package, rtxt, merged)
    config = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w", encoding="utf-8") as out:
        out.write("android_merged_manifest=%s\n" % manifest)
        out.write("android_resource_apk=%s\n" % os.path.join(TARGET, "resources.ap_"))
        out.write("android_custom_package=%s\n" % APP_PACKAGE)


if __name__ == "__main__":
    main()
