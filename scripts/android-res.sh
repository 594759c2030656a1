#!/usr/bin/env bash
# Runs in generate-sources (exec-maven-plugin), after maven-dependency-plugin copied the
# AAR files to <target>/aar-files/main (compile+runtime scope) and <target>/aar-files/test.
#
# usage: android-res.sh <target-dir> <app-package> [more:app:packages]   (cwd = project basedir)
#        the third argument names further packages that get the app's R (library R names the code imports)
# out:   <target>/classes/…            classes.jar (+ libs/*.jar) of every main AAR
#        <target>/test-classes/…       classes.jar of every test-only AAR (androidx.test:monitor …)
#        <target>/aars/<g.a>/          res/, AndroidManifest.xml, R.txt of each main AAR
#        <target>/generated-sources/r  R.java for the app package and each AAR package with resources
#        <target>/aapt/resources.ap_   compiled resources + manifest (Robolectric android_resource_apk)
set -euo pipefail
T=$(cd "$1" && pwd); APP_PKG=$2; BASE=$(pwd); APP_EXTRA=${3:-}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$T/aars" "$T/generated-sources/r" "$T/aapt"
mkdir -p "$T/aars" "$T/generated-sources/r" "$T/aapt" "$T/classes" "$T/test-classes"

# x ZIP NAME… : extract the named files/folders of ZIP into the current directory.
# unzip is ~10x faster than jar (one JVM per call); jar is the fallback.
x() { local z=$1 rc=0 a; shift
  if command -v unzip >/dev/null; then
    local pats=(); for a in "$@"; do pats+=("$a" "$a/*"); done
    unzip -qqo "$z" "${pats[@]}" 2>/dev/null || rc=$?
    [ $rc -eq 0 ] || [ $rc -eq 11 ] || { echo "unzip $z failed ($rc)" >&2; return 1; }  # 11: a name absent
  else jar xf "$z" "$@"; fi; }
# all of ZIP
xall() { if command -v unzip >/dev/null; then unzip -qqo "$1"; else jar xf "$1"; fi; }

unpack_classes() { # <aar-dir> <dest-classes-dir>
  local d=$1 dest=$2 j
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$dest" && xall "$j"); fi
  done
  rm -f "$dest/module-info.class"
}

res_args=(); pkgs=()
for aar in "$T"/aar-files/main/*.aar; do
  [ -f "$aar" ] || continue
  name=$(basename "$aar" .aar); d="$T/aars/$name"; mkdir -p "$d"
  (cd "$d" && x "$aar" classes.jar libs res AndroidManifest.xml R.txt)
  unpack_classes "$d" "$T/classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # AARs are made for aapt2; aapt v1 rejects <id name="x"/> in values files
    #   ("error: Found tag id where item is expected")
    find "$d/res" -path '*/values*' -name '*.xml' -exec \
      sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$d/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  if [ -s "$d/R.txt" ] && [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ]; then pkgs+=("$pkg"); fi
done
for aar in "$T"/aar-files/test/*.aar; do
  [ -f "$aar" ] || continue
  name=$(basename "$aar" .aar); d="$T/aars/test/$name"; mkdir -p "$d"
  (cd "$d" && x "$aar" classes.jar libs)
  unpack_classes "$d" "$T/test-classes"
done

# aapt v1 only knows the API 29 framework (Debian's framework-res.apk; it cannot parse
# android-all's API 35 resources.arsc). Styleables of newer libraries name newer framework
# attrs, e.g. androidx.core's <attr name="android:lStar"/> (API 31):
#   ERROR: In <declare-styleable> ColorStateListItem, unable to find attribute android:lStar
# Swap each such attr for a local placeholder attr "android_X", which keeps the R field
# name (ColorStateListItem_android_lStar) that the library bytecode reads; a style item
# that sets one is dropped. The value is simply never seen, as on an API 29 device.
"$AAPT" dump resources "$FRAMEWORK_RES" 2>/dev/null \
  | sed -n 's#.*spec resource 0x[0-9a-f]* android:attr/\([A-Za-z0-9_]*\):.*#\1#p' | sort -u > "$T/aapt/framework-attrs.txt"
values=$(find "$T/aars" -path '*/res/values*' -name '*.xml')
if [ -n "$values" ]; then
  for a in $(grep -ohE 'name="android:[A-Za-z0-9_]+"' $values | sed 's/name="android://; s/"//' | sort -u \
             | comm -23 - "$T/aapt/framework-attrs.txt"); do
    echo "aapt: android:$a is newer than framework-res.apk, replaced by a local placeholder attr"
    sed -i -e "s#<attr name=\"android:$a\"\s*/>#<attr name=\"android_$a\" format=\"float|reference|string\"/>#g" \
           -e "/<item name=\"android:$a\">.*<\/item>/d" $values
  done
fi

extra=$(printf '%s\n' "${pkgs[@]}" ${APP_EXTRA//:/ } | sort -u | paste -sd: -)
echo "aapt: $(( ${#res_args[@]} / 2 )) library res dirs; R classes also for: $extra"
set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${res_args[@]}" \
  -A "$BASE/src/main/assets" \
  -I "$FRAMEWORK_RES" \
  --extra-packages "$extra" \
  -J "$T/generated-sources/r" \
  -F "$T/aapt/resources.ap_"
{ set +x; } 2>/dev/null
# aapt's R.java is ~75% javadoc (12 MB for 20 packages here); kotlinc and javac parse all of it
find "$T/generated-sources/r" -name R.java -exec sed -i '/^\s*\/\*\*/,/\*\//d' {} +
