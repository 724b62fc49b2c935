#!/usr/bin/env bash
# Unpacks each AAR copied to TARGET/aar: its classes go into TARGET/classes (this module's jar),
# the rest into TARGET/unpacked/NAME (res/ and AndroidManifest.xml for aapt).
set -euo pipefail
target=$1
mkdir -p "$target/classes" "$target/unpacked"
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/unpacked/$name"
  [ "$dir" -nt "$aar" ] && continue
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  # Debian's aapt reads neither <id name=".."/>, nor a format on a framework attribute,
  if [ -d "$dir/res/values" ]; then
    sed -i -e 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' \
      -e 's/<attr format="[a-z|]*" name="android:/<attr name="android:/g' "$dir"/res/values/*.xml
  fi
  # nor an @id/ that a later view of the layout declares
  find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} + 2>/dev/null || true
  if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'; fi
  # Kotlin finds top-level functions (bundleOf, viewModelScope...) through the module files
  if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" 'META-INF/*.kotlin_module' -d "$target/classes" 2>/dev/null || true; fi
done
