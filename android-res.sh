#!/bin/bash
# Called by exec-maven-plugin in generate-sources, after dependency:copy-dependencies copied the
# AARs: runtime ones to target/aar/, test-only ones (androidx.test) to target/aar-test/.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
# unpack AAR $1 into dir $2, then extract its classes.jar + libs/*.jar into class dir $3
unpack() {
  rm -rf "$2"; mkdir -p "$2"; unzip -qo "$1" -d "$2"
  for jar in "$2"/classes.jar "$2"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qo "$jar" -d "$3" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]  # 11: only META-INF inside
  done
}
for a in "$T"/aar/*.aar; do unpack "$a" "$T/aar-x/$(basename "$a" .aar)" "$T/classes"; done
for a in "$T"/aar-test/*.aar; do [ -f "$a" ] && unpack "$a" "$T/aar-test-x/$(basename "$a" .aar)" "$T/test-classes"; done
# aapt: R.java for the app and for every AAR's manifest package, plus the resources apk.
pkgs=$(for m in "$T"/aar-x/*/AndroidManifest.xml; do
         grep -o 'package="[^"]*"' "$m" | head -1 | cut -d'"' -f2; done | sort -u | paste -sd: -)
res=()
for r in "$T"/aar-x/*/res; do [ -d "$r" ] && res+=(-S "$r"); done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$pkgs" -J "$T/generated-sources/r" -F "$T/resources.ap_"
# Robolectric's build-system config (binary resources mode reads android_resource_apk).
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.brivenia.camera.photo.filters.emoji
PROPS
