#!/usr/bin/env python3
"""Rewrites the keep-out section of README.md from pom.xml's <excludes>, grouped by part."""
import re, sys, os
root = sys.argv[1] if len(sys.argv) > 1 else "."
parts = {}
name = {}
cur = None
for line in open(os.path.join(root, "..", "shared", "map", "parts.md")):
    m = re.match(r"## (P\d) (.*?) \(", line)
    if m:
        cur = m.group(1); name[cur] = m.group(2); continue
    m = re.match(r"\| `([^`]+)` \| \d+ \|", line)
    if m and cur:
        parts[m.group(1)] = cur
def part_of(path):
    best = None
    for p, q in parts.items():
        if path == p or path.startswith(p.rstrip("/") + "/") or path.startswith(p + ".") :
            if best is None or len(p) > len(best):
                best = p
    return parts[best] if best else "?"
pom = open(os.path.join(root, "pom.xml")).read()
exc = re.findall(r"<exclude>(.*?)</exclude>", pom)
reasons = {}
special = {}
for m in re.finditer(r"<exclude>(.*?)</exclude> <!-- (.*?) -->", pom):
    special[m.group(1)] = m.group(2)
groups = {}
for e in exc:
    if e in special:
        groups.setdefault(special[e], []).append(e)
    else:
        p = part_of(e.replace("/**", ""))
        groups.setdefault("not yet compiling, part %s (%s)" % (p, name[p]) if p in name else "not yet compiling, files added since the first commit", []).append(e)
out = ["<!-- keep-out:begin (generated from pom.xml) -->",
       "%d patterns under src/main/java (a `/**` pattern is a whole folder):" % len(exc), ""]
for reason in sorted(groups):
    out.append("- **%s**: %s" % (reason, ", ".join("`%s`" % e for e in groups[reason])))
kt = re.findall(r"<sourceDir>\$\{project.basedir\}/src/main/java/(.*?)</sourceDir>", pom)
allkt = sorted(os.path.relpath(os.path.join(r, f), os.path.join(root, "src/main/java"))
               for r, _, fs in os.walk(os.path.join(root, "src/main/java")) for f in fs if f.endswith(".kt"))
ktout = [k for k in allkt if k not in kt]
out.append("- **Kotlin files not in kotlin-maven-plugin's sourceDirs**: " + ", ".join("`%s`" % k for k in ktout))
out.append("<!-- keep-out:end -->")
readme = open(os.path.join(root, "README.md")).read()
readme = re.sub(r"<!-- keep-out:begin.*?<!-- keep-out:end -->", "\n".join(out), readme, flags=re.S)
open(os.path.join(root, "README.md"), "w").write(readme)
print("README keep-out: %d patterns, %d groups" % (len(exc), len(groups)))
