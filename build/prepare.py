#!/usr/bin/env python3
"""Build step run by Maven (generate-sources), since no Android Gradle plugin runs here.

1. Unpacks the classes of every AAR that Maven copied to target/aars (classes.jar and
   libs/*.jar) into target/aar-classes, and starts target/classes as a copy of them, so that
   javac, kotlinc and Robolectric see them.
2. Copies src/main/java and stubs/ into target/src, less the files named in build/excluded.txt.
3. Runs Debian's aapt over src/main/res and the AARs' res folders: R.java for the app and for
   each AAR package, and target/resources.ap_ with the compiled resources and manifest.
4. Writes com/android/tools/test_config.properties, which Robolectric reads to load that package.
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
AARS = os.path.join(T, "aars")
PACKAGE = "com.getvymo.android"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def aar_package(z):
    manifest = z.read("AndroidManifest.xml").decode("utf-8", "replace")
    return re.search(r'package="([^"]+)"', manifest).group(1)


def too_new(entry):
    """Resource folders for a newer API than Debian's framework-res (API 29) can't link."""
    m = re.search(r"-v(\d+)/", entry)
    return bool(m) and int(m.group(1)) > 29


# Libraries built on the old support library, pointed at its androidx classes as Android's Gradle
# plugin does (jetifier): expandablerecyclerview 1.0 extends android.support.v7 RecyclerView.
JETIFY = {b"android/support/v7/widget/RecyclerView": b"androidx/recyclerview/widget/RecyclerView"}
CP_SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4,
            18: 4, 19: 2, 20: 2}


def jetify(path):
    """Rewrites the support class names in a class file's constant pool (entries are found by
    index, so the rest of the file stays valid when a name's length changes)."""
    data = open(path, "rb").read()
    if not any(k in data for k in JETIFY):
        return
    out, i = bytearray(data[:10]), 10
    count, n = int.from_bytes(data[8:10], "big"), 1
    while n < count:
        tag = data[i]
        if tag == 1:
            size = int.from_bytes(data[i + 1:i + 3], "big")
            text = data[i + 3:i + 3 + size]
            for k, v in JETIFY.items():
                text = text.replace(k, v)
            out += bytes([1]) + len(text).to_bytes(2, "big") + text
            i += 3 + size
        else:
            out += data[i:i + 1 + CP_SIZES[tag]]
            i += 1 + CP_SIZES[tag]
        n += 2 if tag in (5, 6) else 1
    out += data[i:]
    with open(path, "wb") as f:
        f.write(out)


def unpack_aars():
    classes = os.path.join(T, "aar-classes")
    os.makedirs(classes, exist_ok=True)
    res_dirs, packages, fresh = [], [], []
    stamp = os.path.join(T, "aar-classes.stamp")
    names = sorted(n for n in os.listdir(AARS) if n.endswith(".aar"))
    done = open(stamp).read().split("\n") if os.path.exists(stamp) else []
    if "jetified" not in done:
        done = []
    for name in names:
        path = os.path.join(AARS, name)
        with zipfile.ZipFile(path) as z:
            entries = z.namelist()
            if name not in done:
                for jar in [e for e in entries if e == "classes.jar" or
                            (e.startswith("libs/") and e.endswith(".jar"))]:
                    with zipfile.ZipFile(z.open(jar)) as inner:
                        for e in inner.namelist():
                            if (e.endswith(".class") and not e.startswith("META-INF/")
                                    or e.endswith(".kotlin_module")):
                                jetify(inner.extract(e, classes))
            if any(e.startswith("res/") and not e.endswith("/") for e in entries):
                out = os.path.join(T, "aar-res", name[:-4])
                if not os.path.isdir(out):
                    for e in entries:
                        if e.startswith("res/") and not e.endswith("/") and not too_new(e):
                            z.extract(e, out)
                    fresh.append(os.path.join(out, "res"))
                res_dirs.append(os.path.join(out, "res"))
                packages.append(aar_package(z))
            # An AAR's assets (libphonenumber's metadata) go into the package with the app's.
            for e in entries:
                if e.startswith("assets/") and not e.endswith("/"):
                    z.extract(e, os.path.join(T, "aar-assets"))
    if fresh:
        normalize_aar_values(res_dirs)
    # target/classes starts each build as the AARs' classes alone, so that no class compiled
    # from a file since left out of the build stays visible.
    shutil.rmtree(os.path.join(T, "classes"), ignore_errors=True)
    shutil.copytree(classes, os.path.join(T, "classes"), copy_function=os.link)
    with open(stamp, "w") as f:
        f.write("\n".join(names + ["jetified"]))
    # The Compose screens (notes, spg, core.ui) read the app's resources as resources.R.
    return res_dirs, sorted(set(packages + ["resources"]) - {PACKAGE})


def copy_sources():
    excluded = set()
    listing = os.path.join(ROOT, "build", "excluded.txt")
    if os.path.exists(listing):
        for line in open(listing):
            line = line.split("#")[0].strip()
            if line:
                excluded.add(line)
    out = os.path.join(T, "src")
    shutil.rmtree(out, ignore_errors=True)
    for base in ("src/main/java", "stubs"):
        top = os.path.join(ROOT, base)
        for d, _, files in os.walk(top):
            for f in files:
                if not f.endswith((".java", ".kt")):
                    continue
                rel = os.path.relpath(os.path.join(d, f), ROOT)
                if rel in excluded:
                    continue
                dest = os.path.join(out, os.path.relpath(os.path.join(d, f), top))
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                os.link(os.path.join(d, f), dest)


ATTR = re.compile(r'<attr\b([^>]*?)\bformat="([^"]+)"([^>]*?)\bname="([^"]+)"')
ATTR2 = re.compile(r'<attr\b([^>]*?)\bname="([^"]+)"([^>]*?)\bformat="([^"]+)"')
MACRO = re.compile(r'<macro name="([^"]+)">(.*?)</macro>\s*', re.S)
STYLEABLE = re.compile(r'(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)', re.S)


def normalize_aar_values(res_dirs):
    """Rewrites newer AAR value files into what aapt v1 reads: <id> tags as items, macros
    inlined, an attr repeated in one styleable once, and one format for an attr that two
    libraries define."""
    files = []
    for r in res_dirs:
        for d in sorted(os.listdir(r)):
            files += [os.path.join(r, d, f) for f in sorted(os.listdir(os.path.join(r, d)))
                      if f.endswith(".xml")]
    texts = {f: open(f, encoding="utf-8").read() for f in files}
    formats, macros = {}, {}
    for t in texts.values():
        for m in ATTR.finditer(t):
            formats.setdefault(m.group(4), set()).update(m.group(2).split("|"))
        for m in ATTR2.finditer(t):
            formats.setdefault(m.group(2), set()).update(m.group(4).split("|"))
        for m in MACRO.finditer(t):
            macros[m.group(1)] = m.group(2).strip()

    dump = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True,
                          text=True).stdout
    known = set(re.findall(r"android:attr/(\w+)", dump))

    def fmt(name, old):
        if name.startswith("android:"):
            return ""
        return "|".join(sorted(formats.get(name, old.split("|"))))

    def dedupe(m):
        seen, out = set(), []
        for line in m.group(2).split("\n"):
            a = re.search(r'<attr\b[^>]*name="([^"]+)"', line)
            if a and "/>" in line:
                if a.group(1) in seen:
                    continue
                seen.add(a.group(1))
            out.append(line)
        return m.group(1) + "\n".join(out) + m.group(3)

    for f, t in texts.items():
        new = re.sub(r'<id name="([^"]+)"\s*(/>|>\s*</id>)', r'<item type="id" name="\1"/>', t)
        new = MACRO.sub("", new)
        new = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>',
                     r'<item name="\1" type="dimen">\2</item>', new)
        for _ in range(5):
            new = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], new)
        new = ATTR.sub(lambda m: '<attr%sformat="%s"%sname="%s"' % (
            m.group(1), fmt(m.group(4), m.group(2)), m.group(3), m.group(4)), new)
        new = ATTR2.sub(lambda m: '<attr%sname="%s"%sformat="%s"' % (
            m.group(1), m.group(2), m.group(3), fmt(m.group(2), m.group(4))), new)
        new = re.sub(r'\s*<attr name="android:(\w+)"\s*/>',
                     lambda m: m.group(0) if m.group(1) in known else "", new)
        new = re.sub(r'\s*<item name="android:(\w+)">[^<]*</item>',
                     lambda m: m.group(0) if m.group(1) in known else "", new)
        new = new.replace(' format=""', "").replace('format="" ', "")
        new = STYLEABLE.sub(dedupe, new)
        if "/values" not in f:
            new = re.sub(r'="@id/', '="@+id/', new)
        if new != t:
            with open(f, "w", encoding="utf-8") as out:
                out.write(new)


def run_aapt(res_dirs, packages):
    gen = os.path.join(T, "src")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(ROOT, "src/main/AndroidManifest.xml"),
           "-I", FRAMEWORK, "-J", gen, "-F", os.path.join(T, "resources.ap_"),
           "-S", os.path.join(ROOT, "src/main/res")]
    for r in res_dirs:
        cmd += ["-S", r]
    assets = os.path.join(ROOT, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    if os.path.isdir(os.path.join(T, "aar-assets", "assets")):
        cmd += ["-A", os.path.join(T, "aar-assets", "assets")]
    if packages:
        cmd += ["--extra-packages", ":".join(packages)]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit("aapt failed")


def add_newer_framework_attrs():
    """androidx.core reads ColorStateListItem_android_lStar (API 31), which the API 29 framework
    that aapt links against lacks, so aapt leaves it out of the styleable. Robolectric's framework
    has it: put its id back into each R's ColorStateListItem and renumber the indices after it."""
    lstar = 0x01010647
    for d, _, files in os.walk(os.path.join(T, "src")):
        if "R.java" not in files:
            continue
        path = os.path.join(d, "R.java")
        text = open(path, encoding="utf-8").read()
        m = re.search(r"int\[\] ColorStateListItem = \{([^}]*)\}", text)
        if not m or "ColorStateListItem_android_lStar" in text:
            continue
        ids = [int(x, 16) for x in re.findall(r"0x[0-9a-fA-F]+", m.group(1))]
        at = len([i for i in ids if i < lstar])
        ids.insert(at, lstar)
        text = text.replace(m.group(0), "int[] ColorStateListItem = { %s }" %
                            ", ".join("0x%08x" % i for i in ids))
        text = re.sub(r"(ColorStateListItem_\w+\s*=\s*)(\d+);",
                      lambda k: k.group(1) + str(int(k.group(2)) + (int(k.group(2)) >= at)) + ";", text)
        text = text.replace("public static final int ColorStateListItem_alpha",
                            "public static final int ColorStateListItem_android_lStar = %d;\n"
                            "        public static final int ColorStateListItem_alpha" % at, 1)
        with open(path, "w", encoding="utf-8") as out:
            out.write(text)


def write_test_config():
    d = os.path.join(T, "test-classes", "com", "android", "tools")
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\n" % os.path.join(T, "resources.ap_"))
        f.write("android_merged_manifest=%s\n" % os.path.join(ROOT, "src/main/AndroidManifest.xml"))
        f.write("android_merged_assets=%s\n" % os.path.join(ROOT, "src/main/assets"))
        f.write("android_custom_package=%s\n" % PACKAGE)


if __name__ == "__main__":
    res_dirs, packages = unpack_aars()
    copy_sources()
    run_aapt(res_dirs, packages)
    add_newer_framework_attrs()
    write_test_config()
