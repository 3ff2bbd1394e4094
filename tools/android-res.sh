#!/usr/bin/env bash
# Build step for Android resources with Debian's aapt (no Android SDK, no Gradle).
# Unpacks the AARs Maven resolved (target/aar-main.txt, target/aar-test.txt), puts their
# classes on the class path, and runs aapt over the app's and the libraries' res/ to
# generate every R.java and target/resources.ap_ for Robolectric.
# Usage: tools/android-res.sh <target dir> <app package>
set -euo pipefail
T=$1; PKG=$2
AAR=$T/aar; STAMP=$AAR/.stamp; RDIR=$T/generated-sources/r
FW=/usr/share/android-framework-res/framework-res.apk

unz() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (mkdir -p "$2" && cd "$2" && jar xf "$1"); fi; }

if [ -e "$STAMP" ] && [ -e "$T/resources.ap_" ] && [ -e "$T/classes/.aar-classes" ] && [ -d "$RDIR" ] \
   && cmp -s "$T/aar-main.txt" "$AAR/aar-main.txt" && cmp -s "$T/aar-test.txt" "$AAR/aar-test.txt" \
   && [ -z "$(find src/main/res src/main/AndroidManifest.xml "$0" -newer "$STAMP" 2>/dev/null)" ]; then
  exit 0
fi

rm -rf "$AAR" "$RDIR"; mkdir -p "$AAR" "$RDIR" "$T/classes" "$T/test-classes"
RES=(-S src/main/res); PKGS=()
IFS=: read -ra MAIN <<< "$(cat "$T/aar-main.txt")"
for f in "${MAIN[@]}"; do
  [ -n "$f" ] || continue
  d=$AAR/$(basename "$f" .aar); unz "$f" "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && unz "$j" "$T/classes"; done
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f | head -1)" ]; then
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr[^>]*name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
      -e 's#<attr([[:space:]]+)format="[^"]*"([[:space:]]+name="android:[^"]*")#<attr\1\2#g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    RES+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
rm -f "$T/classes/META-INF/MANIFEST.MF"
IFS=: read -ra TEST <<< "$(cat "$T/aar-test.txt")"
for f in "${TEST[@]}"; do
  [ -n "$f" ] || continue
  d=$AAR/test-$(basename "$f" .aar); unz "$f" "$d"
  [ -f "$d/classes.jar" ] && unz "$d/classes.jar" "$T/test-classes"
done
rm -f "$T/test-classes/META-INF/MANIFEST.MF"

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FW" "${RES[@]}" \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -J "$RDIR" -F "$T/resources.ap_"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
P
cp "$T/aar-main.txt" "$T/aar-test.txt" "$AAR/"; touch "$T/classes/.aar-classes" "$STAMP"
