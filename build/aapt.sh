#!/usr/bin/env bash
# Does for the Android libraries what Maven can't: puts each AAR's classes on the class path and
# compiles the app's and the libraries' resources with Debian's aapt into R classes and a resource
# APK that Robolectric reads (com/android/tools/test_config.properties).
set -euo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
out=$top/target
gen=$out/generated-sources/aapt
mkdir -p "$gen" "$out/classes"
stamp=$out/aapt.stamp
newest=$(find "$top/src/main/res" "$top/src/main/assets" "$top/src/main/AndroidManifest.xml" "$0" -newer "$stamp" 2>/dev/null | head -1 || true)
if [ -f "$stamp" ] && [ -z "$newest" ]; then exit 0; fi

resdirs=() packages=()
for file in "$out"/aar-files/*.aar; do
  dir=$out/aar/$(basename "$file" .aar)
  [ -d "$dir" ] || { mkdir -p "$dir" && unzip -qo "$file" -d "$dir"; }
done
for aar in "$out"/aar/*/; do
  if [ -f "$aar/classes.jar" ] && [ ! -f "$aar/.unzipped" ]; then
    (cd "$out/classes" && unzip -qo "$aar/classes.jar" -x 'META-INF/*') && touch "$aar/.unzipped"
  fi
  [ -d "$aar/res" ] || continue
  if [ ! -f "$aar/.fixed" ]; then
    # aapt 1 has no <id> tag, refuses to redefine framework attributes, and wants ids defined
    # before a layout refers to them.
    find "$aar/res" -name '*.xml' -path '*values*' -exec sed -i -E \
      -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    find "$aar/res" -name '*.xml' -path '*layout*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    touch "$aar/.fixed"
  fi
  resdirs+=(-S "$aar/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
done
packages+=(org.litepal)
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay --no-version-vectors -J "$gen" \
  -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${resdirs[@]}" \
  -A "$top/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -F "$out/resources.ap_"

mkdir -p "$out/classes/com/android/tools"
cat > "$out/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.ynuahcz.zeiganh.jnoi
PROPS
touch "$stamp"
