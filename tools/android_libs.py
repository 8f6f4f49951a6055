#!/usr/bin/env python3
"""Make Android libraries (AARs) usable from a plain Maven build.

Maven puts no AAR on a class path, and androidx POMs mix <type>aar</type> with
untyped (jar) references to the same AARs and pin versions with ranges such as
[2.8.7], which Maven cannot reconcile. This script resolves them the way Gradle
does (highest requested version wins; POM dependencyManagement entries act as
constraints) and writes into the Maven local repository:

  * each AAR's classes.jar as the plain .jar of the same coordinates
    (and libs/*.jar as classifier "lib-<name>");
  * two aggregator POMs, G:android-libs:V (compile) and G:android-test-libs:V
    (test), listing every library jar with exclusions *:*;
  * each AAR's res/ (rewritten where Debian's aapt v1 needs it) and R.txt, and a
    framework-res.apk taken from an android-all jar, for `resources` below.

Sub-commands:
  resolve   (default) read android-libs.txt and do the above; skipped when the
            spec, this script and the outputs are unchanged. Run it before the
            Maven build resolves the project (a reactor module does that).
  resources one aapt run over src/main/res plus all AAR res/ folders: the app's
            R.java, an R.java per AAR package (its own symbols, final ids), the
            resource APK and com/android/tools/test_config.properties that
            Robolectric reads. Maven runs it in generate-sources.

Needs python3, mvn and (resources) aapt. Every download goes through mvn.
"""
import argparse
import hashlib
import io
import json
import os
import re
import shutil
import subprocess
import sys
import tempfile
import xml.etree.ElementTree as ET
import zipfile
from collections import defaultdict

HERE = os.path.dirname(os.path.abspath(__file__))
PROJECT = os.path.dirname(HERE)
DEP_PLUGIN = "org.apache.maven.plugins:maven-dependency-plugin:3.8.1"
HELP_PLUGIN = "org.apache.maven.plugins:maven-help-plugin:3.5.1"
MAX_ROUNDS = 30
DEFAULT_FRAMEWORK = ("org.robolectric", "android-all", "14-robolectric-10818077")


def log(*a):
    print("[android-libs]", *a, file=sys.stderr, flush=True)


# ---------------------------------------------------------------- versions
def vkey(v):
    """Order versions like Maven/Gradle well enough for androidx/kotlin ones."""
    parts = re.split(r"[.\-]", v)
    out = []
    for p in parts:
        if p.isdigit():
            out.append((2, int(p), ""))
        else:
            q = p.lower()
            rank = {"alpha": -4, "beta": -3, "rc": -2, "m": -5}.get(re.sub(r"\d+", "", q), -1)
            num = re.sub(r"\D", "", q)
            out.append((rank, int(num) if num else 0, q))
    # a release sorts after its pre-releases: pad with a neutral element
    out.append((0, 0, ""))
    return out


def vmax(vs):
    return max(vs, key=vkey)


def plain_version(spec):
    """'[1.2.3]', '[1.2.3,1.2.3]', '[1.0,2.0)', '1.2.3' -> a concrete version."""
    if not spec:
        return None
    spec = spec.strip()
    if spec[0] in "[(":
        inner = spec[1:-1].split(",")
        low = inner[0].strip()
        high = inner[-1].strip() if len(inner) > 1 else low
        return low or high
    return spec


# ---------------------------------------------------------------- maven
REPO_OVERRIDE = None


def mvn(args, quiet=True):
    cmd = ["mvn", "-B", "-Dstyle.color=never"] + (["-q"] if quiet else []) + args
    if REPO_OVERRIDE:
        cmd.insert(1, f"-Dmaven.repo.local={REPO_OVERRIDE}")
    r = subprocess.run(cmd, cwd=PROJECT, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
    return r.returncode, re.sub(r"\x1b\[[0-9;]*m", "", r.stdout)


def local_repo():
    if REPO_OVERRIDE:
        return REPO_OVERRIDE
    rc, out = mvn([f"{HELP_PLUGIN}:evaluate", "-Dexpression=settings.localRepository", "-DforceStdout"])
    path = out.strip().splitlines()[-1].strip() if out.strip() else ""
    if rc != 0 or not os.path.isdir(os.path.dirname(path) or "/nonexistent"):
        sys.exit("cannot find the Maven local repository:\n" + out)
    return path


def repo_path(repo, g, a, v, ext, classifier=None):
    name = f"{a}-{v}" + (f"-{classifier}" if classifier else "") + f".{ext}"
    return os.path.join(repo, *g.split("."), a, v, name)


def fetch(repo, items, workdir, what):
    """Download (g, a, v, type) items into the local repo with one mvn call."""
    items = sorted(set(items))
    if not items:
        return
    deps = "\n".join(
        f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
        f"<type>{t.split(':')[0]}</type>{''.join(f'<classifier>{c}</classifier>' for c in t.split(':')[1:])}<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>"
        f"</exclusion></exclusions></dependency>" for g, a, v, t in items)
    pom = os.path.join(workdir, f"fetch-{what}.xml")
    with open(pom, "w") as f:
        f.write(f"""<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>
<groupId>local.android-libs</groupId><artifactId>fetch-{what}</artifactId><version>1</version>
<packaging>pom</packaging><dependencies>{deps}</dependencies></project>""")
    log(f"downloading {len(items)} {what} file(s) through mvn")
    rc, out = mvn(["-f", pom, f"{DEP_PLUGIN}:resolve"], quiet=False)
    if rc != 0:
        missing = re.findall(r"(?:Could not find artifact|Failure to find) (\S+)", out)
        msg = "\n".join(l for l in out.splitlines() if "ERROR" in l)[:4000]
        sys.exit(f"mvn could not download {what}: {sorted(set(missing)) or ''}\n{msg}")


# ---------------------------------------------------------------- POMs
NS = "{http://maven.apache.org/POM/4.0.0}"


def _t(el, name):
    x = el.find(NS + name)
    if x is None:
        x = el.find(name)
    return x.text.strip() if x is not None and x.text else None


def parse_pom(path):
    root = ET.parse(path).getroot()
    props = {}
    pe = root.find(NS + "properties")
    if pe is not None:
        for c in pe:
            props[c.tag.replace(NS, "")] = (c.text or "").strip()
    props["project.version"] = _t(root, "version") or ""
    props["project.groupId"] = _t(root, "groupId") or ""

    def interp(s):
        if s is None:
            return None
        for _ in range(5):
            s2 = re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s)
            if s2 == s:
                break
            s = s2
        return s

    def deps_of(container):
        out = []
        if container is None:
            return out
        for d in container.findall(NS + "dependency"):
            out.append(dict(
                g=interp(_t(d, "groupId")), a=interp(_t(d, "artifactId")),
                v=plain_version(interp(_t(d, "version"))), scope=_t(d, "scope") or "compile",
                type=_t(d, "type") or "jar", classifier=_t(d, "classifier"),
                optional=(_t(d, "optional") or "false") == "true"))
        return out

    dm = root.find(NS + "dependencyManagement")
    return dict(
        packaging=_t(root, "packaging") or "jar",
        deps=deps_of(root.find(NS + "dependencies")),
        managed=deps_of(dm.find(NS + "dependencies")) if dm is not None else [])


def walkable(g, pom):
    return g.startswith("androidx.") or pom["packaging"] == "aar"


# ---------------------------------------------------------------- spec
def read_spec(path):
    roots, pins, agg = [], {}, {"variants": {}}
    for n, line in enumerate(open(path), 1):
        line = line.split("#", 1)[0].strip()
        if not line:
            continue
        kind, coord = line.split(None, 1)
        parts = coord.strip().split(":")
        if kind in ("compile", "test") and len(parts) == 3:
            roots.append((kind, parts[0], parts[1], parts[2]))
        elif kind == "pin" and len(parts) == 3:
            pins[(parts[0], parts[1])] = parts[2]
        elif kind == "variant" and len(parts) == 3:
            agg["variants"][(parts[0], parts[1])] = parts[2]
        elif kind == "aggregate" and len(parts) == 2:
            agg.update(groupId=parts[0], version=parts[1])
        elif kind == "framework" and len(parts) == 3:
            agg["framework"] = tuple(parts)
        else:
            sys.exit(f"{path}:{n}: cannot read '{line}' "
                     "(want: compile|test|pin|framework G:A:V, variant G:A:C, aggregate G:V)")
    return roots, pins, agg


# ---------------------------------------------------------------- resolve
def resolve_graph(repo, roots, pins, workdir, variants={}):
    poms = {}

    def load(g, a, v):
        key = (g, a, v)
        if key not in poms:
            p = repo_path(repo, g, a, v, "pom")
            poms[key] = parse_pom(p) if os.path.isfile(p) else None
        return poms[key]

    sel = {}
    for rnd in range(MAX_ROUNDS):
        req = defaultdict(set)
        constraints = defaultdict(set)
        edges = defaultdict(list)
        missing = set()
        external = {}
        for scope, g, a, v in roots:
            req[(g, a)].add(v)
        queue = [(g, a) for s, g, a, v in roots]
        seen = set()
        i = 0
        while i < len(queue):
            ga = queue[i]
            i += 1
            if ga in seen:
                continue
            seen.add(ga)
            v = pins.get(ga) or vmax(list(req[ga]) + ([sel[ga]] if ga in sel else []))
            pom = load(ga[0], ga[1], v)
            if pom is None:
                missing.add((ga[0], ga[1], v, "pom"))
                continue
            if ga in variants:
                pom["packaging"] = "aar"
            follow = []
            if walkable(ga[0], pom):
                for d in pom["deps"]:
                    # a Gradle variant's POM marks every dependency optional
                    if d["scope"] not in ("compile", "runtime") or not d["v"] or \
                            (d["optional"] and ga not in variants):
                        continue
                    if d["classifier"] or d["type"] not in ("jar", "aar", "bundle"):
                        continue
                    follow.append(d)
                for d in pom["managed"]:
                    if d["v"] and d["scope"] != "import":
                        # Gradle aligns a Kotlin Multiplatform module's -android/-jvm variant
                        # with its root module; a POM only names the root.
                        for suffix in ("", "-android", "-jvm"):
                            constraints[(d["g"], d["a"] + suffix)].add(d["v"])
            else:
                external[ga] = v
                # a plain library that declares an AAR dependency: take that AAR
                follow = [d for d in pom["deps"] if d["type"] == "aar" and d["v"]
                          and d["scope"] in ("compile", "runtime") and not d["optional"]]
            for d in follow:
                dga = (d["g"], d["a"])
                req[dga].add(d["v"])
                edges[ga].append(dga)
                queue.append(dga)
        if missing:
            fetch(repo, missing, workdir, f"poms-{rnd}")
            for g, a, v, _ in missing:
                poms.pop((g, a, v), None)
            continue
        new = {}
        for ga in seen:
            if ga in pins:
                new[ga] = pins[ga]
            else:
                cands = list(req[ga]) + list(constraints.get(ga, ())) + ([sel[ga]] if ga in sel else [])
                new[ga] = vmax(cands)
        if new == sel:
            # whatever the compile roots reach is compile scope, the rest is test scope
            compile_set = set()
            stack = [(g, a) for s, g, a, v in roots if s == "compile"]
            while stack:
                ga = stack.pop()
                if ga not in compile_set:
                    compile_set.add(ga)
                    stack.extend(edges[ga])
            nodes = []
            for ga in dict.fromkeys(queue):
                v = sel[ga]
                pom = poms[(ga[0], ga[1], v)]
                nodes.append(dict(g=ga[0], a=ga[1], v=v,
                                  scope="compile" if ga in compile_set else "test",
                                  packaging=pom["packaging"], walked=ga not in external))
            log(f"resolved {len(nodes)} modules in {rnd + 1} round(s)")
            return nodes
        sel = new
    sys.exit("version selection did not settle; pin the moving modules in android-libs.txt")


def is_kmp_metadata_jar(path):
    with zipfile.ZipFile(path) as z:
        names = z.namelist()
    return not any(n.endswith(".class") for n in names) and \
        "META-INF/kotlin-project-structure-metadata.json" in names


def dep_xml(g, a, v, classifier=None, exclude_all=True):
    c = f"<classifier>{classifier}</classifier>" if classifier else ""
    ex = ("<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion>"
          "</exclusions>") if exclude_all else ""
    return (f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId>"
            f"<version>{v}</version>{c}{ex}</dependency>")


def write_if_changed(path, data):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    if isinstance(data, str):
        data = data.encode()
    if os.path.isfile(path) and open(path, "rb").read() == data:
        return
    tmp = path + ".tmp"
    with open(tmp, "wb") as f:
        f.write(data)
    os.replace(tmp, path)


def aapt1_compatible(name, data):
    """AARs are built with aapt2; rewrite the few forms Debian's aapt (v1) rejects."""
    if name.startswith("res/values") and name.endswith(".xml"):
        # <id name="x"/> is aapt2 shorthand for <item type="id" name="x"/>
        data = re.sub(rb"<id\s+name=\"([^\"]+)\"\s*/>", rb'<item type="id" name="\1"/>', data)
        # a framework attribute may not be given a format again
        data = re.sub(rb'<attr format="[^"]*" name="(android:[^"]+)"', rb'<attr name="\1"', data)
    # Debian's framework-res.apk (Android 10) has no android:lStar (API 31)
    data = re.sub(rb'<attr name="android:lStar"\s*/>|\sandroid:lStar="[^"]*"', b"", data)
    if name.startswith("res/layout") and name.endswith(".xml"):
        # aapt2 takes a reference to an id declared later in the file; v1 wants it declared
        data = re.sub(rb'"@id/', b'"@+id/', data)
    return data


def cmd_resolve(args):
    spec = args.spec
    roots, pins, agg = read_spec(spec)
    repo = local_repo()
    group = agg.get("groupId", "local.android")
    version = agg.get("version", "1")
    agg_dir = os.path.join(repo, *group.split("."), "android-libs", version)
    stamp_file = os.path.join(agg_dir, "android-libs.stamp.json")
    stamp = hashlib.sha256((open(spec).read() + open(__file__).read()).encode()).hexdigest()
    if not args.force and os.path.isfile(stamp_file):
        old = json.load(open(stamp_file))
        if old.get("stamp") == stamp and all(os.path.isfile(f) for f in old.get("files", [])):
            log(f"up to date ({agg_dir})")
            return
    workdir = tempfile.mkdtemp(prefix="android-libs-")
    try:
        variants = agg["variants"]
        nodes = resolve_graph(repo, roots, pins, workdir, variants)
        files = []
        for n in nodes:
            if n["packaging"] == "pom":
                continue
            ext = "aar" if n["packaging"] == "aar" else "jar"
            n["ext"] = ext
            cls = variants.get((n["g"], n["a"]))
            if n["walked"] and not os.path.isfile(repo_path(repo, n["g"], n["a"], n["v"], ext, cls)):
                files.append((n["g"], n["a"], n["v"], ext + (":" + cls if cls else "")))
        fetch(repo, files, workdir, "artifacts")

        entries = {"compile": [], "test": []}
        res_libs = []
        for n in nodes:
            g, a, v, scope = n["g"], n["a"], n["v"], n["scope"]
            if not n["walked"]:
                # ordinary Maven artifact (kotlin-stdlib, coroutines, guava...): Maven resolves it
                entries[scope].append(dep_xml(g, a, v, exclude_all=False))
                continue
            if n.get("ext") == "jar":
                if not is_kmp_metadata_jar(repo_path(repo, g, a, v, "jar")):
                    entries[scope].append(dep_xml(g, a, v))
                continue
            if n.get("ext") != "aar":
                continue
            aar = repo_path(repo, g, a, v, "aar", variants.get((g, a)))
            with zipfile.ZipFile(aar) as z:
                names = set(z.namelist())
                if "classes.jar" in names:
                    n["has_classes"] = True
                    write_if_changed(repo_path(repo, g, a, v, "jar"), z.read("classes.jar"))
                    entries[scope].append(dep_xml(g, a, v))
                for name in sorted(names):
                    if name.startswith("libs/") and name.endswith(".jar"):
                        cls = "lib-" + os.path.basename(name)[:-4]
                        write_if_changed(repo_path(repo, g, a, v, "jar", cls), z.read(name))
                        entries[scope].append(dep_xml(g, a, v, cls))
                package = None
                if "AndroidManifest.xml" in names:
                    m = re.search(rb'package="([^"]+)"', z.read("AndroidManifest.xml"))
                    package = m.group(1).decode() if m else None
                has_res = any(x.startswith("res/") and not x.endswith("/") for x in names)
                has_rtxt = "R.txt" in names and z.read("R.txt").strip() != b""
                if package and (has_res or has_rtxt):
                    dest = os.path.join(agg_dir, "res", f"{g}_{a}")
                    shutil.rmtree(dest, ignore_errors=True)
                    os.makedirs(dest)
                    for x in names:
                        if x.startswith("res/") and not x.endswith("/"):
                            out = os.path.join(dest, x)
                            os.makedirs(os.path.dirname(out), exist_ok=True)
                            with open(out, "wb") as f:
                                f.write(aapt1_compatible(x, z.read(x)))
                    os.makedirs(os.path.join(dest, "res"), exist_ok=True)
                    with open(os.path.join(dest, "R.txt"), "wb") as f:
                        f.write(z.read("R.txt") if "R.txt" in names else b"")
                    res_libs.append(dict(g=g, a=a, v=v, package=package, scope=scope,
                                         rtxt=os.path.join(dest, "R.txt"),
                                         res=os.path.join(dest, "res")))

        for scope, art in (("compile", "android-libs"), ("test", "android-test-libs")):
            pom = f"""<?xml version="1.0" encoding="UTF-8"?>
<!-- Written by tools/android_libs.py from android-libs.txt; do not edit. -->
<project xmlns="http://maven.apache.org/POM/4.0.0">
  <modelVersion>4.0.0</modelVersion>
  <groupId>{group}</groupId>
  <artifactId>{art}</artifactId>
  <version>{version}</version>
  <packaging>pom</packaging>
  <dependencies>
{chr(10).join(entries[scope])}
  </dependencies>
</project>
"""
            write_if_changed(os.path.join(repo, *group.split("."), art, version, f"{art}-{version}.pom"), pom)
        fw = agg.get("framework", DEFAULT_FRAMEWORK)
        fw_jar = repo_path(repo, fw[0], fw[1], fw[2], "jar")
        if not os.path.isfile(fw_jar):
            fetch(repo, [(fw[0], fw[1], fw[2], "jar")], workdir, "framework")
        # aapt (v1) links against the framework's resources.arsc; Debian's framework-res.apk
        # (Android 10) lacks newer attributes such as android:lStar, and aapt v1 cannot read
        # Android 15's table, so take them from an android-all jar (14 works).
        buf = io.BytesIO()
        with zipfile.ZipFile(fw_jar) as src, zipfile.ZipFile(buf, "w", zipfile.ZIP_STORED) as dst:
            for name in ("AndroidManifest.xml", "resources.arsc"):
                dst.writestr(zipfile.ZipInfo(name, (1980, 1, 1, 0, 0, 0)), src.read(name))
        write_if_changed(os.path.join(agg_dir, "framework-res.apk"), buf.getvalue())
        write_if_changed(os.path.join(agg_dir, "android-res.json"), json.dumps(res_libs, indent=1))
        outputs = [os.path.join(agg_dir, "framework-res.apk")]
        for scope, art in (("compile", "android-libs"), ("test", "android-test-libs")):
            outputs.append(os.path.join(repo, *group.split("."), art, version, f"{art}-{version}.pom"))
        for n in nodes:
            if n.get("ext") and n["walked"]:
                outputs.append(repo_path(repo, n["g"], n["a"], n["v"], n["ext"],
                                         variants.get((n["g"], n["a"]))))
                if n["ext"] == "aar" and n.get("has_classes"):
                    outputs.append(repo_path(repo, n["g"], n["a"], n["v"], "jar"))
        write_if_changed(stamp_file, json.dumps(dict(stamp=stamp, files=outputs), indent=1))
        log(f"{len(entries['compile'])} compile and {len(entries['test'])} test entries, "
            f"{len(res_libs)} AARs with resources -> {agg_dir}")
    finally:
        shutil.rmtree(workdir, ignore_errors=True)


# ---------------------------------------------------------------- resources
def read_rtxt(path):
    """R.txt lines: '<int|int[]> <type> <name> <value>' -> {(type, name): (javatype, value)}."""
    out = {}
    for line in open(path):
        parts = line.strip().split(" ", 3)
        if len(parts) == 4:
            out[(parts[1], parts[2])] = (parts[0], parts[3])
    return out


def write_library_r(gen, package, lib_rtxt, merged):
    """R class of one library: its own symbols (from the AAR's R.txt), final ids from the merge."""
    by_type = defaultdict(list)
    for (rtype, name) in read_rtxt(lib_rtxt):
        if (rtype, name) in merged:
            javatype, value = merged[(rtype, name)]
            by_type[rtype].append((javatype, name, value))
    if not by_type:
        return False
    lines = [f"package {package};", "", "public final class R {", "  private R() {}"]
    for rtype in sorted(by_type):
        lines.append(f"  public static final class {rtype} {{")
        lines.append(f"    private {rtype}() {{}}")
        for javatype, name, value in sorted(by_type[rtype], key=lambda x: x[1]):
            if javatype == "int[]":
                value = "{ " + value.strip().strip("{}").strip() + " }"
            lines.append(f"    public static final {javatype} {name} = {value};")
        lines.append("  }")
    lines.append("}")
    path = os.path.join(gen, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w") as f:
        f.write("\n".join(lines) + "\n")
    return True


def cmd_resources(args):
    repo = args.repo
    _, _, agg = read_spec(args.spec)
    group = agg.get("groupId", "local.android")
    version = agg.get("version", "1")
    agg_dir = os.path.join(repo, *group.split("."), "android-libs", version)
    info = os.path.join(agg_dir, "android-res.json")
    framework = args.framework or os.path.join(agg_dir, "framework-res.apk")
    if not os.path.isfile(info):
        sys.exit(f"{info} is missing: run python3 tools/android_libs.py first")
    libs = json.load(open(info))
    if args.no_libs:
        libs = []
    app_pkg = re.search(r'package="([^"]+)"', open(args.manifest).read()).group(1)
    shutil.rmtree(args.gen, ignore_errors=True)
    os.makedirs(args.gen, exist_ok=True)
    os.makedirs(os.path.dirname(os.path.abspath(args.apk)), exist_ok=True)
    if not shutil.which(args.aapt):
        sys.exit(f"{args.aapt} not found: install it (Debian: apt-get install -y aapt)")
    symbols = tempfile.mkdtemp(prefix="android-r-")
    try:
        # One aapt run merges app and library resources into one table (the APK that
        # Robolectric loads) and writes the app's R.java plus R.txt with every final id.
        cmd = [args.aapt, "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
               "-M", args.manifest, "-I", framework, "-J", args.gen, "-F", args.apk,
               "--output-text-symbols", symbols]
        if args.min_sdk:
            cmd += ["--min-sdk-version", args.min_sdk]
        if args.extra_packages:
            cmd += ["--extra-packages", args.extra_packages]
        if os.path.isdir(args.res):
            cmd += ["-S", args.res]
        for lib in libs:
            if os.listdir(lib["res"]):
                cmd += ["-S", lib["res"]]
        r = subprocess.run(cmd, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
        if r.returncode != 0:
            sys.exit("aapt failed:\n" + " ".join(cmd)[:2000] + "\n" + r.stdout[-6000:])
        merged = read_rtxt(os.path.join(symbols, "R.txt"))
    finally:
        shutil.rmtree(symbols, ignore_errors=True)
    written = set()
    for lib in libs:
        pkg = lib["package"]
        if pkg != app_pkg and pkg not in written and write_library_r(args.gen, pkg, lib["rtxt"], merged):
            written.add(pkg)
    if args.test_config:
        props = {
            "android_merged_manifest": os.path.abspath(args.manifest),
            "android_resource_apk": os.path.abspath(args.apk),
            "android_custom_package": app_pkg,
        }
        text = "".join(f"{k}={v}\n" for k, v in props.items())
        write_if_changed(args.test_config, text)
    log(f"R.java for {app_pkg} and {len(written)} library package(s); resources in {args.apk}")


def main():
    p = argparse.ArgumentParser(description=__doc__, formatter_class=argparse.RawDescriptionHelpFormatter)
    sub = p.add_subparsers(dest="cmd")
    r = sub.add_parser("resolve")
    r.add_argument("--spec", default=os.path.join(PROJECT, "android-libs.txt"))
    r.add_argument("--force", action="store_true")
    r.add_argument("--repo", help="Maven local repository (default: ask mvn); "
                   "the pom passes ${settings.localRepository}")
    s = sub.add_parser("resources")
    s.add_argument("--spec", default=os.path.join(PROJECT, "android-libs.txt"))
    s.add_argument("--repo", required=True)
    s.add_argument("--manifest", required=True)
    s.add_argument("--res", required=True)
    s.add_argument("--gen", required=True)
    s.add_argument("--apk", required=True)
    s.add_argument("--test-config")
    s.add_argument("--framework", help="framework resources to link against "
                   "(default: framework-res.apk that resolve made from android-all)")
    s.add_argument("--aapt", default="aapt")
    s.add_argument("--min-sdk")
    s.add_argument("--extra-packages", help="colon-separated packages that get a copy of the app's R")
    s.add_argument("--no-libs", action="store_true", help="leave AAR resources out (for experiments)")
    a = p.parse_args()
    if a.cmd in (None, "resolve"):
        if a.cmd is None:
            a = r.parse_args([])
        if a.repo:
            global REPO_OVERRIDE
            REPO_OVERRIDE = os.path.abspath(a.repo)
        cmd_resolve(a)
    else:
        cmd_resources(a)


if __name__ == "__main__":
    main()
