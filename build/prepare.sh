#!/usr/bin/env bash
# Unpacks the AARs (classes onto target/classes, res for aapt), makes R with Debian's aapt
# and writes Robolectric's test_config.properties. Run by maven-antrun in generate-sources.
set -euo pipefail
target=$1; pkg=$2
fw=/usr/share/android-framework-res/framework-res.apk
aar_dir=$target/aar; mkdir -p "$aar_dir" "$target/classes" "$target/src"
res_args=(-S src/main/res); packages=$(grep -v '^#' build/r-packages.txt | tr '\n' ' ')
IFS=: read -r -a aars < "$target/aars.txt" || true
for aar in "${aars[@]}"; do
  [ -n "$aar" ] || continue
  name=$(basename "$aar" .aar); dir=$aar_dir/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -qq -o "$jar" -d "$target/classes" -x 'META-INF/MANIFEST.MF' 'module-info.class' 2>/dev/null || true
      unzip -Z1 "$jar" >> "$target/aar-classes.list"
    done
    [ -d "$dir/res" ] && python3 build/fix-aar-res.py "$dir/res"
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && packages="$packages $p"
  fi
done
# The project's own classes from an earlier build go: a file dropped from the subset must not leave its classes behind
python3 - "$target" <<'PY'
import os, sys
t = sys.argv[1]; keep = set(open(f'{t}/aar-classes.list').read().split()) if os.path.exists(f'{t}/aar-classes.list') else set()
for root, _, names in os.walk(f'{t}/classes'):
    for n in names:
        rel = os.path.relpath(os.path.join(root, n), f'{t}/classes')
        if (n.endswith('.class') or n.endswith('.kotlin_module')) and rel not in keep:
            os.remove(os.path.join(root, n))
PY
extra=$(echo $packages | tr ' ' '\n' | grep -vx "$pkg" | sort -u | paste -sd:)
# R: made by aapt and compiled here, again only when the resources change (the R classes are large)
stamp=$target/r.stamp
if [ ! -f "$stamp" ] || [ -n "$(find src/main/res src/main/AndroidManifest.xml build/r-packages.txt "$target/aars.txt" -newer "$stamp" -print -quit)" ]; then
  rm -rf "$target/r-src" "$target/r-classes"; mkdir -p "$target/r-src" "$target/r-classes"
  aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res_args[@]}" \
    -I "$fw" -J "$target/r-src" --extra-packages "$extra" -F "$target/resources.ap_"
  javac -nowarn -encoding UTF-8 -d "$target/r-classes" $(find "$target/r-src" -name R.java)
  touch "$stamp"
fi
cp -r "$target/r-classes/." "$target/classes/"
# The stand-ins of the app's native libraries (stubs/native)
for lib in native-lib:keys Fly_SerialPort2:fly_serialport; do
  so="$target/native/lib${lib%%:*}.so"; src="stubs/native/${lib##*:}.c"
  if [ ! -f "$so" ] || [ "$src" -nt "$so" ]; then
    jhome=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
    mkdir -p "$target/native"
    gcc -shared -fPIC -I"$jhome/include" -I"$jhome/include/linux" -o "$so" "$src"
  fi
done
conf=$target/test-classes/com/android/tools; mkdir -p "$conf"
cat > "$conf/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$pkg
PROPS
