#!/usr/bin/env python3
"""Android build steps Maven has no plug-in for, run at generate-sources.

1. Unpacks each AAR's classes.jar and libs/*.jar (in Maven's resolution order) into
   target/classes; test-only AARs (androidx.test:monitor, which Robolectric needs) go to
   target/test-classes.
2. Resources with aapt v1: unpacks each AAR's res/ and R.txt under target/aar-res/<name>,
   rewrites what aapt v1 refuses, pins the ids of the committed R.java files through a
   generated values/public.xml, runs aapt into target/resources.ap_, fails on any id that
   differs from the committed R.java files, writes one R.java per AAR package into
   target/generated-sources/r and Robolectric's test_config.properties.
"""
import os, sys, zipfile, hashlib, re, shutil, subprocess
import xml.etree.ElementTree as ET

TOP = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.abspath(sys.argv[1]) if len(sys.argv) > 1 else os.path.join(TOP, "target")

MAIN = os.path.join(TOP, "src", "main")
MANIFEST = os.path.join(MAIN, "AndroidManifest.xml")
APP_RES = os.path.join(MAIN, "res")
ASSETS = os.path.join(MAIN, "assets")
COMMITTED_R = [os.path.join(MAIN, "java", "invoice", "template", "R.java"),
               os.path.join(MAIN, "java", "androidx", "lifecycle", "ktx", "R.java")]
COMMITTED_PACKAGES = ("invoice.template", "androidx.lifecycle.ktx")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MAX_API = 29  # framework-res.apk that aapt links against
# android: attrs newer than MAX_API that AAR styleables name: dropped for aapt, put back in R.
NEWER_ANDROID_ATTRS = {"lStar": 0x01010647}


def read_list(name):
    path = os.path.join(TARGET, name)
    if not os.path.exists(path):
        return []
    text = open(path).read().strip()
    return [p for p in text.split(os.pathsep) if p]


def unpack_classes(aar, dest):
    with zipfile.ZipFile(aar) as z:
        for entry in z.namelist():
            if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                data = z.read(entry)
                tmp = os.path.join(TARGET, "aar-tmp.jar")
                with open(tmp, "wb") as f:
                    f.write(data)
                with zipfile.ZipFile(tmp) as jar:
                    for member in jar.namelist():
                        if member.endswith((".class", ".kotlin_module")) or (not member.endswith("/") and not member.startswith("META-INF/")):
                            jar.extract(member, dest)
                os.remove(tmp)


def unpack_all():
    main = read_list("aars.txt")
    test = [a for a in read_list("test-aars.txt") if a not in main]
    stamp = os.path.join(TARGET, "aars.stamp")
    key = hashlib.sha1("\n".join(main + ["--"] + test + ["kotlin_module"]).encode()).hexdigest()
    if os.path.exists(stamp) and open(stamp).read() == key:
        return main
    for aar in main:
        unpack_classes(aar, os.path.join(TARGET, "classes"))
    for aar in test:
        unpack_classes(aar, os.path.join(TARGET, "test-classes"))
    open(stamp, "w").write(key)
    return main


# ---------------------------------------------------------------- resources

def aar_name(aar):
    return os.path.basename(aar)[:-len(".aar")]


def too_new(dirname):
    """A res dir qualified -vNN with NN above what aapt links against."""
    m = re.search(r"-v(\d+)$", dirname)
    return m is not None and int(m.group(1)) > MAX_API


def unpack_aar_res(aar, dest):
    """res/, R.txt and the manifest's package of one AAR, rewritten for aapt v1."""
    shutil.rmtree(dest, ignore_errors=True)
    os.makedirs(dest)
    package = None
    with zipfile.ZipFile(aar) as z:
        for entry in z.namelist():
            if entry.endswith("/"):
                continue
            if entry == "R.txt" or (entry.startswith("res/") and not too_new(entry.split("/")[1])):
                z.extract(entry, dest)
            elif entry == "AndroidManifest.xml":
                m = re.search(r'package="([^"]+)"', z.read(entry).decode("utf-8"))
                package = m.group(1) if m else None
    with open(os.path.join(dest, "package.txt"), "w") as f:
        f.write(package or "")
    res = os.path.join(dest, "res")
    if os.path.isdir(res):
        rewrite_res(res)


def res_files(res):
    for d in sorted(os.listdir(res)):
        full = os.path.join(res, d)
        if os.path.isdir(full):
            for f in sorted(os.listdir(full)):
                yield d, os.path.join(full, f)


def rewrite_res(res):
    """The rewrites aapt v1 needs on a modern AAR's res (see GUIDE.md)."""
    texts = {}
    for d, path in res_files(res):
        if path.endswith(".xml"):
            texts[path] = open(path, encoding="utf-8").read()
    # material's <macro>s: expand every @macro/ reference, then drop the macros.
    macros = {}
    for path, t in texts.items():
        for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', t, re.S):
            macros[m.group(1)] = m.group(2).strip()
    if macros:
        def expand(value, depth=0):
            return re.sub(r"@macro/([\w.]+)", lambda m: expand(macros[m.group(1)], depth + 1)
                          if depth < 10 else m.group(0), value)
        for path in texts:
            t = re.sub(r'\s*<macro name="[^"]+">.*?</macro>', "", texts[path], flags=re.S)
            texts[path] = expand(t)
    declared_ids, plus_ids = set(), set()
    for path in list(texts):
        t = texts[path]
        if os.path.basename(os.path.dirname(path)).startswith("values"):
            # <id name="x"/> to <item type="id" name="x"/>
            t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
            t = re.sub(r'<id name="([^"]+)"\s*>(.*?)</id>', r'<item type="id" name="\1">\2</item>', t, flags=re.S)
            # <dimen>30%</dimen> to a fraction item
            t = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                       r'<item type="dimen" name="\1" format="fraction">\2</item>', t)
            # inside declare-styleable: no format= on android: attrs, no attrs newer than aapt knows
            def styleable(m):
                block = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", m.group(0))
                block = re.sub(r'(<attr)\s+format="[^"]*"(\s+name="android:[^"]+")', r"\1\2", block)
                for attr in NEWER_ANDROID_ATTRS:
                    block = re.sub(r'\s*<attr name="android:%s"\s*/>' % attr, "", block)
                return block
            t = re.sub(r"<declare-styleable.*?</declare-styleable>", styleable, t, flags=re.S)
            declared_ids.update(re.findall(r'<item type="id" name="([^"]+)"', t))
        plus_ids.update(re.findall(r"@\+id/([\w.]+)", t))
        texts[path] = t
    for path, t in texts.items():
        with open(path, "w", encoding="utf-8") as f:
            f.write(t)
    # every @+id declared up front (material's layouts refer forward)
    ahead = sorted(plus_ids - declared_ids)
    if ahead:
        os.makedirs(os.path.join(res, "values"), exist_ok=True)
        with open(os.path.join(res, "values", "aar-ids.xml"), "w") as f:
            f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
            for name in ahead:
                f.write('    <item type="id" name="%s"/>\n' % name)
            f.write("</resources>\n")


VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "bool": "bool",
              "integer": "integer", "style": "style", "attr": "attr", "fraction": "fraction",
              "array": "array", "string-array": "array", "integer-array": "array",
              "plurals": "plurals", "drawable": "drawable", "declare-styleable": "styleable"}


def defined_entries(res):
    """(type, name) of what a res dir defines; style names keep their dots."""
    out = set()
    if not os.path.isdir(res):
        return out
    for d, path in res_files(res):
        kind = d.split("-")[0]
        if kind != "values":
            out.add((kind, os.path.basename(path).split(".")[0]))
        if not path.endswith(".xml"):
            continue
        text = open(path, encoding="utf-8").read()
        out.update(("id", n) for n in re.findall(r"@\+id/([\w.]+)", text))
        if kind != "values":
            continue
        root = ET.fromstring(text.encode("utf-8"))
        for el in root:
            name = el.get("name")
            if not name or el.tag == "public":
                continue
            kind2 = el.get("type") if el.tag == "item" else VALUE_TAGS.get(el.tag, el.tag)
            out.add((kind2, name))
            if el.tag == "declare-styleable":
                for a in el.findall("attr"):
                    if not a.get("name", "").startswith("android:"):
                        out.add(("attr", a.get("name")))
            # aapt v1 makes an id of every enum and flag name
            out.update(("id", e.get("name")) for e in el.iter() if e.tag in ("enum", "flag") and e.get("name"))
    return out


def parse_committed():
    """{(type, field): id} of the committed R.java files."""
    out = {}
    for path in COMMITTED_R:
        kind = None
        for m in re.finditer(r"class (\w+)\s*\{|int (\w+)\s*=\s*(0x[0-9a-fA-F]+)", open(path).read()):
            if m.group(1):
                kind = m.group(1)
            elif kind != "R":
                out[(kind, m.group(2))] = int(m.group(3), 16)
    return out


def parse_rtxt(path):
    """({(type, name): int}, {styleable: [ids]}, {styleable: [child names]}) of an R.txt;
    a styleable's index entries follow its int[] line."""
    ints, arrays, children = {}, {}, {}
    if not os.path.exists(path):
        return ints, arrays, children
    current = None
    for line in open(path):
        parts = line.split(None, 3)
        if len(parts) < 4:
            continue
        if parts[0] == "int[]":
            ids = parts[3].strip().strip("{}").replace(",", " ").split()
            arrays[parts[2]] = [int(i, 16) for i in ids]
            current = parts[2]
            children[current] = []
        else:
            ints[(parts[1], parts[2])] = int(parts[3].strip(), 0)
            if parts[1] == "styleable" and current and parts[2].startswith(current + "_"):
                children[current].append(parts[2])
    return ints, arrays, children


def write_pinned(pinned_dir, pins):
    values = os.path.join(pinned_dir, "values")
    shutil.rmtree(pinned_dir, ignore_errors=True)
    os.makedirs(values)
    with open(os.path.join(values, "public.xml"), "w") as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- generated by build/android_build.py from the committed R.java files -->\n<resources>\n')
        for (kind, name), rid in sorted(pins.items(), key=lambda p: p[1]):
            f.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (kind, name, rid))
        for (kind, name) in sorted(pins):
            if kind == "id":
                f.write('    <item type="id" name="%s"/>\n' % name)
        f.write("</resources>\n")


def java_r(package, ints, arrays):
    """One library R.java; ints {(type, name): value}, arrays {styleable: [ids]}."""
    kinds = sorted({k for k, _ in ints} | ({"styleable"} if arrays else set()))
    out = ["/* generated by build/android_build.py from the AAR's R.txt, with aapt's values */",
           "package %s;" % package, "", "public final class R {", "    private R() {}"]
    for kind in kinds:
        out.append("    public static final class %s {" % kind)
        out.append("        private %s() {}" % kind)
        if kind == "styleable":
            for name in sorted(arrays):
                out.append("        public static final int[] %s = { %s };" %
                           (name, ", ".join("0x%08x" % i for i in arrays[name])))
        for (k, name), value in sorted(ints.items()):
            if k == kind:
                out.append("        public static final int %s = 0x%x;" % (name, value) if kind != "styleable"
                           else "        public static final int %s = %d;" % (name, value))
        out.append("    }")
    out.append("}")
    return "\n".join(out) + "\n"


def library_r(rtxt, app_ints, app_arrays, missing):
    """The R of one AAR: its R.txt symbols with aapt's values."""
    lib_ints, lib_arrays, lib_children = parse_rtxt(rtxt)
    ints, arrays = {}, {}
    for key in lib_ints:
        if key[0] != "styleable":
            if key in app_ints:
                ints[key] = app_ints[key]
            else:
                missing.add(key)
    for st in lib_arrays:
        if st not in app_arrays:
            missing.add(("styleable", st))
            continue
        attrs = []
        for child in lib_children[st]:
            idx = app_ints.get(("styleable", child))
            newer = child[len(st) + 1:]
            if idx is not None:
                attrs.append((app_arrays[st][idx], child))
            elif newer.startswith("android_") and newer[8:] in NEWER_ANDROID_ATTRS:
                attrs.append((NEWER_ANDROID_ATTRS[newer[8:]], child))
            else:
                missing.add(("styleable", child))
        attrs.sort()
        arrays[st] = [a for a, _ in attrs]
        for i, (_, child) in enumerate(attrs):
            ints[("styleable", child)] = i
    return ints, arrays


def tree_key(paths):
    h = hashlib.sha1()
    for top in paths:
        if os.path.isfile(top):
            st = os.stat(top)
            h.update(("%s %d %d\n" % (top, st.st_size, st.st_mtime_ns)).encode())
        for d, dirs, files in os.walk(top):
            dirs.sort()
            for f in sorted(files):
                p = os.path.join(d, f)
                st = os.stat(p)
                h.update(("%s %d %d\n" % (p, st.st_size, st.st_mtime_ns)).encode())
    return h.hexdigest()


def resources(aars):
    aar_root = os.path.join(TARGET, "aar-res")
    script = open(os.path.abspath(__file__), "rb").read()
    # AAR res: unpacked and rewritten once per AAR list
    aar_key = hashlib.sha1(script + "\n".join(aars).encode()).hexdigest()
    aar_stamp = os.path.join(aar_root, "aar-res.stamp")
    if not (os.path.exists(aar_stamp) and open(aar_stamp).read() == aar_key):
        shutil.rmtree(aar_root, ignore_errors=True)
        for aar in aars:
            unpack_aar_res(aar, os.path.join(aar_root, aar_name(aar)))
        open(aar_stamp, "w").write(aar_key)

    ap = os.path.join(TARGET, "resources.ap_")
    stamp = os.path.join(TARGET, "resources.stamp")
    key = hashlib.sha1((aar_key + tree_key([MANIFEST, APP_RES, ASSETS] + COMMITTED_R)).encode()).hexdigest()
    cfg = os.path.join(TARGET, "test-classes", "com", "android", "tools", "test_config.properties")
    gen = os.path.join(TARGET, "generated-sources", "r")
    if (os.path.exists(stamp) and open(stamp).read() == key and os.path.exists(ap) and os.path.exists(cfg)
            and os.listdir(gen)):
        return

    libs = []  # (name, package, res dir or None, R.txt)
    for aar in aars:
        d = os.path.join(aar_root, aar_name(aar))
        res = os.path.join(d, "res")
        libs.append((aar_name(aar), open(os.path.join(d, "package.txt")).read().strip(),
                     res if os.path.isdir(res) else None, os.path.join(d, "R.txt")))

    # pin every committed entry that the app's res or an AAR defines
    committed = parse_committed()
    defined = defined_entries(APP_RES)
    for _, _, res, _ in libs:
        if res:
            defined |= defined_entries(res)
    styles = {n.replace(".", "_"): n for k, n in defined if k == "style"}
    pins, undefined = {}, []
    for (kind, field), rid in sorted(committed.items(), key=lambda c: c[1]):
        name = styles.get(field, field) if kind == "style" else field
        if (kind, name) in defined:
            pins[(kind, name)] = rid
        else:
            undefined.append("%s/%s" % (kind, field))
    pinned = os.path.join(TARGET, "pinned-res")
    write_pinned(pinned, pins)
    if undefined:
        print("android_build: %d committed R entries not defined yet (left unpinned):" % len(undefined))
        by_kind = {}
        for u in undefined:
            by_kind.setdefault(u.split("/")[0], []).append(u.split("/")[1])
        for kind, names in by_kind.items():
            print("  %s (%d): %s" % (kind, len(names), " ".join(names)))

    # aapt
    scratch = os.path.join(TARGET, "aapt-r")
    symbols = os.path.join(TARGET, "aapt-symbols")
    for d in (scratch, symbols):
        shutil.rmtree(d, ignore_errors=True)
        os.makedirs(d)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", MANIFEST, "-I", FRAMEWORK, "-S", pinned]
    if os.path.isdir(APP_RES):
        cmd += ["-S", APP_RES]
    for _, _, res, _ in libs:
        if res:
            cmd += ["-S", res]
    if os.path.isdir(ASSETS):
        cmd += ["-A", ASSETS]
    cmd += ["-J", scratch, "--output-text-symbols", symbols, "-F", ap]
    if os.path.exists(ap):
        os.remove(ap)
    if os.path.exists(stamp):
        os.remove(stamp)
    run = subprocess.run(cmd, capture_output=True, text=True)
    if run.returncode != 0:
        sys.stderr.write(run.stdout + run.stderr)
        sys.exit("android_build: aapt failed (exit %d)" % run.returncode)

    # aapt's ids must be the committed ones
    app_ints, app_arrays, _ = parse_rtxt(os.path.join(symbols, "R.txt"))
    differ = []
    for (kind, field), rid in sorted(committed.items()):
        got = app_ints.get((kind, field))
        if got is not None and got != rid:
            differ.append("%s/%s: committed 0x%08x, aapt 0x%08x" % (kind, field, rid, got))
        elif got is None and (kind, styles.get(field, field) if kind == "style" else field) in pins:
            differ.append("%s/%s: pinned 0x%08x, missing from aapt's R.txt" % (kind, field, rid))
    if differ:
        os.remove(ap)
        sys.exit("android_build: %d ids differ from the committed R.java files:\n  %s"
                 % (len(differ), "\n  ".join(differ)))

    # one R.java per AAR package
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    per_package, left_out = {}, []
    for name, package, _, rtxt in libs:
        if not package or package in COMMITTED_PACKAGES or not os.path.exists(rtxt):
            continue
        missing = set()
        ints, arrays = library_r(rtxt, app_ints, app_arrays, missing)
        have = per_package.setdefault(package, ({}, {}))
        have[0].update(ints)
        have[1].update(arrays)
        if missing:
            kinds = {}
            for kind, _ in missing:
                kinds[kind] = kinds.get(kind, 0) + 1
            left_out.append("%s %d (%s)" % (name, len(missing), ", ".join("%s %d" % k for k in sorted(kinds.items()))))
    for package, (ints, arrays) in per_package.items():
        out = os.path.join(gen, *package.split("."))
        os.makedirs(out, exist_ok=True)
        with open(os.path.join(out, "R.java"), "w") as f:
            f.write(java_r(package, ints, arrays))
    if left_out:
        # symbols of -v30+ dirs (dropped) or of older library versions than the ones resolved
        print("android_build: AAR R.txt symbols with no resource here, left out of their R: " + "; ".join(left_out))

    # Robolectric's test config
    os.makedirs(os.path.dirname(cfg), exist_ok=True)
    with open(cfg, "w") as f:
        f.write("android_merged_manifest=%s\n" % MANIFEST)
        f.write("android_resource_apk=%s\n" % ap)
        f.write("android_custom_package=invoice.template\n")
    open(stamp, "w").write(key)


if __name__ == "__main__":
    os.makedirs(os.path.join(TARGET, "generated-sources", "r"), exist_ok=True)
    resources(unpack_all())
