#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars (classes into target/classes, res for aapt),
# runs Debian's aapt to make R and the resource APK, and points Robolectric at that APK.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res_args=()
pkgs=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar-x/$name"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  out="$T/classes"
  case "$name" in monitor-*|espresso-*) out="$T/test-classes" ;; esac
  if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$out"; fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    find "$dir/res" -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=()
if [ ${#pkgs[@]} -gt 0 ]; then extra=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")"); fi
aapt package -f -m -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  --auto-add-overlay "${extra[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -A src/main/assets -F "$T/resources.ap_"
printf 'android_resource_apk=%s\nandroid_custom_package=jp.co.lanrato.prospex\n' "$(pwd)/$T/resources.ap_" \
  > "$T/test-classes/com/android/tools/test_config.properties"
