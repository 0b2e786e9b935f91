#!/usr/bin/env python3
"""Android build step that Maven lacks: unpacks the AARs on the class path (classes into
target/android/classes-main or classes-test, resources beside them) and runs Debian's aapt to make
R.java for the app and every AAR package, and the resource package Robolectric loads."""
import os, re, subprocess, sys, zipfile

base = sys.argv[1]
out = os.path.join(base, "target", "android")
gen = os.path.join(base, "target", "generated-sources", "r")


def aars(name):
    with open(os.path.join(out, name)) as f:
        return [p for p in f.read().strip().split(os.pathsep) if p]


def unpack(aar, classes, res_dirs, packages):
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        for jar in [n for n in names if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar"))]:
            with z.open(jar) as j, zipfile.ZipFile(j) as jz:
                jz.extractall(classes)
        res = [n for n in names if n.startswith("res/") and not n.endswith("/")]
        if res:
            target = os.path.join(out, "aar-res", os.path.basename(aar)[:-4])
            for n in res:
                data = z.read(n)
                if n.startswith("res/values") and n.endswith(".xml"):
                    data = re.sub(rb'<id name="([^"]*)"\s*/>', rb'<item type="id" name="\1"/>', data)
                path = os.path.join(target, n)
                os.makedirs(os.path.dirname(path), exist_ok=True)
                with open(path, "wb") as f:
                    f.write(data)
            res_dirs.append(os.path.join(target, "res"))
            packages.append(re.search(rb'package="([^"]+)"', z.read("AndroidManifest.xml")).group(1).decode())


main, test = aars("aar-main.txt"), aars("aar-test.txt")
res_dirs, packages = [], []
for aar in main:
    unpack(aar, os.path.join(out, "classes-main"), res_dirs, packages)
for aar in [a for a in test if a not in main]:
    unpack(aar, os.path.join(out, "classes-test"), [], [])
os.makedirs(os.path.join(out, "classes-test"), exist_ok=True)
os.makedirs(gen, exist_ok=True)

cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
       "-M", os.path.join(base, "src", "main", "AndroidManifest.xml"),
       "-S", os.path.join(base, "src", "main", "res")]
for d in res_dirs:
    cmd += ["-S", d]
cmd += ["-I", "/usr/share/android-framework-res/framework-res.apk",
        "--extra-packages", ":".join(sorted(set(packages)) or ["com.telrivia.buy"]),
        "-J", gen, "-F", os.path.join(out, "resources.ap_")]
sys.exit(subprocess.call(cmd))
