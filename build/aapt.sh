#!/usr/bin/env bash
# Makes R for the app and for the AARs' packages with Debian's aapt, and the binary
# resources (TARGET/resources.ap_) that Robolectric reads through test_config.properties.
set -euo pipefail
root=$1
target=$2
unpacked="$root/aars/target/unpacked"
# R packages of the project's own code that have no manifest of their own.
own=com.telrolia.typhoonbase:com.galtedor.adsdk:com.milavex.sdk:com.telrolia.dialog:com.telrolia.dwebview:com.jd.ad.sdk.multi:com.ixvovo.openadsdk:com.telrolia.debuginfo
args=()
extra=$own
for dir in "$unpacked"/*/; do
  [ -d "$dir/res" ] && args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && extra="$extra:$pkg"
done
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" \
  -S "$root/src/main/res" "${args[@]}" \
  --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" \
  -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.telrolia.SSTFLJ2
PROPS
