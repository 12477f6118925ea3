#!/usr/bin/env python3
"""Unpacks the AAR libraries that Maven copied under target/aars and runs aapt on the app and them.

Each AAR's classes reach target/classes (test AARs: target/test-classes); aapt writes R for the app
and every library into target/generated-sources/r and the resource apk that Robolectric reads.
Usage: android_resources.py <project dir> <target dir>
"""
import glob, os, re, subprocess, sys, zipfile

base, target = sys.argv[1], sys.argv[2]
manifest = os.path.join(base, "src/main/AndroidManifest.xml")
res_dirs, packages = [os.path.join(base, "src/main/res")], []


def unpack_jars(aar, folder, classes):
    with zipfile.ZipFile(aar) as z:
        z.extractall(folder)
    for jar in [os.path.join(folder, "classes.jar")] + glob.glob(os.path.join(folder, "libs/*.jar")):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes, [n for n in z.namelist() if not n.startswith("META-INF")])


for scope, classes in (("main", "classes"), ("test", "test-classes")):
    for aar in sorted(glob.glob(os.path.join(target, "aars", scope, "**/*.aar"), recursive=True)):
        folder = os.path.join(target, "aar", os.path.relpath(aar, os.path.join(target, "aars")))[:-4]
        unpack_jars(aar, folder, os.path.join(target, classes))
        if scope == "main":
            if glob.glob(os.path.join(folder, "res/*")):
                res_dirs.append(os.path.join(folder, "res"))
            with open(os.path.join(folder, "AndroidManifest.xml"), encoding="utf-8") as fh:
                package = re.search(r'package="([^"]+)"', fh.read()).group(1)
            if package not in packages:
                packages.append(package)

r_dir, apk = os.path.join(target, "generated-sources/r"), os.path.join(target, "resources.ap_")
os.makedirs(r_dir, exist_ok=True)
command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest]
for res in res_dirs:
    command += ["-S", res]
command += ["-I", "/usr/share/android-framework-res/framework-res.apk", "--extra-packages", ":".join(packages),
            "-J", r_dir, "-F", apk]
subprocess.run(command, check=True)

config = os.path.join(target, "test-classes/com/android/tools/test_config.properties")
os.makedirs(os.path.dirname(config), exist_ok=True)
with open(config, "w", encoding="utf-8") as fh:
    fh.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=gl.app.videocrop\n"
             % (os.path.abspath(manifest), os.path.abspath(apk)))
