#!/usr/bin/env python3
"""Which Java files of a checkout compile, and (with --write-pom) the pom's keep-out list.

usage: python3 tools/keepout.py <checkout> [--write-pom] [--show PREFIX ...] [--quiet]

- Runs `mvn -q -B -ntp generate-sources` in the checkout (AAR classes into target/classes, R sources).
- Compiles all R sources, then compiles src/main/java/**/*.java with javac, dropping every file
  with an error and retrying until the rest compiles (javac reports flow errors only once the
  attribution errors are gone, so later rounds can drop more files).
- --show PREFIX: prints the first-round errors of files whose path (relative to src/main/java)
  starts with one of the prefixes, and the files of those prefixes that compile in the end.
- --write-pom: rewrites the <excludes> block of the checkout's pom.xml with the files that don't
  compile (a folder pattern where nothing under it compiles).
"""
import os, re, subprocess, sys

args = sys.argv[1:]
root = os.path.abspath(args[0])
write = "--write-pom" in args
quiet = "--quiet" in args
show = []
if "--show" in args:
    i = args.index("--show") + 1
    while i < len(args) and not args[i].startswith("--"):
        show.append(args[i]); i += 1
src = os.path.join(root, "src/main/java")
t = os.path.join(root, "target")
subprocess.run(["mvn", "-q", "-B", "-ntp", "generate-sources"], cwd=root, check=True)
cpf = os.path.join(t, "keepout-cp.txt")
if not os.path.exists(cpf) or os.path.getmtime(cpf) < os.path.getmtime(os.path.join(root, "pom.xml")):
    subprocess.run(["mvn", "-q", "-B", "-ntp", "dependency:build-classpath", "-Dmdep.outputFile=" + cpf,
                    "-Dmdep.includeScope=compile"], cwd=root, check=True, stdout=subprocess.DEVNULL)
cp = os.path.join(t, "keepout-r") + ":" + os.path.join(t, "classes") + ":" + open(cpf).read().strip()
rsrc = []
for r, _, fs in os.walk(os.path.join(t, "generated-sources/r")):
    rsrc += [os.path.join(r, f) for f in fs if f.endswith(".java")]
os.makedirs(os.path.join(t, "keepout-r"), exist_ok=True)
open(os.path.join(t, "keepout-r.txt"), "w").write("\n".join(rsrc))
subprocess.run(["javac", "-proc:none", "--release", "17", "-nowarn", "-cp", cp, "-d", os.path.join(t, "keepout-r"),
                "@" + os.path.join(t, "keepout-r.txt")], check=True)
files = sorted(os.path.join(r, f) for r, _, fs in os.walk(src) for f in fs if f.endswith(".java"))
stubs = sorted(os.path.join(r, f) for r, _, fs in os.walk(os.path.join(root, "stubs")) for f in fs if f.endswith(".java"))
rel = lambda f: os.path.relpath(f, src)
# Excludes that carry a reason comment stay whatever compiles: library copies, second copies...
import fnmatch
pom_text = open(os.path.join(root, "pom.xml")).read()
permanent = re.findall(r"<exclude>(.*?)</exclude> <!-- (.*?) -->", pom_text)
def is_permanent(path):
    for pat, _ in permanent:
        if (pat.endswith("/**") and path.startswith(pat[:-2])) or path == pat:
            return True
    return False
excluded = set(f for f in files if is_permanent(os.path.relpath(f, src)))
first = None
out = os.path.join(t, "keepout-out")
rnd = 0
while True:
    rnd += 1
    cur = [f for f in files if f not in excluded]
    open(os.path.join(t, "keepout-src.txt"), "w").write("\n".join(cur + stubs))
    p = subprocess.run(["javac", "-proc:none", "--release", "17", "-nowarn", "-Xmaxerrs", "100000", "-encoding", "UTF-8",
                        "-cp", cp, "-d", out, "@" + os.path.join(t, "keepout-src.txt")], capture_output=True, text=True)
    if first is None:
        first = p.stderr
    errs = set(re.findall(r"^(/\S+\.java):\d+: error", p.stderr, re.M))
    if errs & set(stubs):
        print("errors in stubs/ (fix them first):"); print(p.stderr[-6000:]); sys.exit(1)
    if not quiet:
        print("round %d: %d files, %d with errors" % (rnd, len(cur), len(errs)), flush=True)
    if rnd > 1 and show:
        # later rounds: errors that appear once attribution passed (flow) or from dropped deps
        for block in re.split(r"\n(?=/)", p.stderr):
            m = re.match(r"(/\S+\.java):\d+: error", block)
            if m and any(rel(m.group(1)).startswith(s) for s in show):
                print("[round %d] %s" % (rnd, block))
    if not errs:
        if p.returncode:
            print(p.stderr[-4000:]); sys.exit(1)
        break
    excluded |= errs
if show:
    print("== first-round errors in", " ".join(show))
    for block in re.split(r"\n(?=/)", first):
        m = re.match(r"(/\S+\.java):\d+: error", block)
        if m and any(rel(m.group(1)).startswith(s) for s in show):
            print(block)
    ok = [rel(f) for f in files if f not in excluded and any(rel(f).startswith(s) for s in show)]
    tot = [rel(f) for f in files if any(rel(f).startswith(s) for s in show)]
    print("== compiling in the end: %d of %d files under %s" % (len(ok), len(tot), " ".join(show)))
inc = set(rel(f) for f in files) - set(rel(f) for f in excluded)
print("compiles: %d of %d" % (len(inc), len(files)))
def patterns():
    # The excludes also apply to the generated R sources and to stubs/: keep their folders whole.
    other = set()
    for base in (os.path.join(t, "generated-sources/r"), os.path.join(root, "stubs")):
        other |= set(os.path.relpath(os.path.join(r, f), base) for r, _, fs in os.walk(base) for f in fs)
    def has_inc(d):
        return any(f.startswith(d + "/") for f in inc) or any(f.startswith(d + "/") for f in other)
    pats, done = [], set()
    for f in sorted(rel(x) for x in excluded if not is_permanent(rel(x))):
        parts = f.split("/")
        chosen = next(("/".join(parts[:i]) for i in range(1, len(parts)) if not has_inc("/".join(parts[:i]))), None)
        if chosen:
            if chosen not in done:
                done.add(chosen); pats.append(chosen + "/**")
        else:
            pats.append(f)
    return pats


def write_main_excludes():
    pom = open(os.path.join(root, "pom.xml")).read()
    body = "".join("                <exclude>%s</exclude> <!-- %s -->\n" % pr for pr in permanent)
    body += "".join("                <exclude>%s</exclude>\n" % p for p in patterns())
    pom = re.sub(r"(<excludes>\n).*?\s*</excludes>", lambda m: m.group(1) + body + "              </excludes>", pom, count=1, flags=re.S)
    open(os.path.join(root, "pom.xml"), "w").write(pom)


# Tests: those that compile against the built main code stay; the others go to <testExcludes>.
if write:
    # Kotlin classes too: write the main keep-out list first and let Maven compile.
    pom0 = open(os.path.join(root, "pom.xml")).read()
    write_main_excludes()
    subprocess.run(["mvn", "-q", "-B", "-ntp", "compile"], cwd=root, stdout=subprocess.DEVNULL)
tcpf = os.path.join(t, "keepout-testcp.txt")
if not os.path.exists(tcpf) or os.path.getmtime(tcpf) < os.path.getmtime(os.path.join(root, "pom.xml")):
    subprocess.run(["mvn", "-q", "-B", "-ntp", "dependency:build-classpath", "-Dmdep.outputFile=" + tcpf,
                    "-Dmdep.includeScope=test"], cwd=root, check=True, stdout=subprocess.DEVNULL)
tsrc = os.path.join(root, "src/test/java")
tfiles = sorted(os.path.join(r, f) for r, _, fs in os.walk(tsrc) for f in fs if f.endswith(".java"))
texcluded = set()
tcp = out + ":" + cp + ":" + os.path.join(t, "classes") + ":" + os.path.join(t, "test-classes") + ":" + open(tcpf).read().strip()
while tfiles:
    cur = [f for f in tfiles if f not in texcluded]
    if not cur:
        break
    open(os.path.join(t, "keepout-tsrc.txt"), "w").write("\n".join(cur))
    p = subprocess.run(["javac", "-proc:none", "--release", "17", "-nowarn", "-Xmaxerrs", "100000", "-encoding", "UTF-8",
                        "-cp", tcp, "-d", os.path.join(t, "keepout-tout"), "@" + os.path.join(t, "keepout-tsrc.txt")],
                       capture_output=True, text=True)
    errs = set(re.findall(r"^(/\S+\.java):\d+: error", p.stderr, re.M))
    if not errs:
        break
    texcluded |= errs
trel = lambda f: os.path.relpath(f, tsrc)
print("tests compiling: %d of %d%s" % (len(tfiles) - len(texcluded), len(tfiles),
      "" if not texcluded else " (out: " + ", ".join(sorted(trel(f) for f in texcluded)) + ")"))
if write:
    write_main_excludes()
    pom = open(os.path.join(root, "pom.xml")).read()
    tbody = "".join("            <testExclude>%s</testExclude>\n" % trel(f) for f in sorted(texcluded))
    pom = re.sub(r"(<testExcludes>\n).*?\s*</testExcludes>", lambda m: m.group(1) + tbody + "          </testExcludes>", pom, count=1, flags=re.S)
    open(os.path.join(root, "pom.xml"), "w").write(pom)
    print("pom.xml: %d keep-out patterns" % len(patterns()))
