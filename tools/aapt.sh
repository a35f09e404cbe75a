#!/usr/bin/env bash
# Build step: unpacks the AAR dependencies (classes onto the class path, resources into the
# resource package) and runs Debian's aapt to make com.mirilia.R and the resource package
# that Robolectric loads.  Usage: aapt.sh BUILD_DIR FRAMEWORK_RES_APK
set -euo pipefail
build=$1; framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$build/classes" "$build/aar" "$build/generated-sources/r"
res_args=(-S "$root/src/main/res"); extra=()
for aar in "$build"/aars/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar); dir="$build/aar/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$build/classes" -x "META-INF/*" || [ $? -eq 11 ]; fi
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  # androidx (brought in by play-services) repeats the support library's attributes: its resources stay out
  case "$pkg" in androidx.*) continue;; esac
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
  [ -n "$pkg" ] && [ -d "$dir/res" ] && extra+=("$pkg")
done
assets=(); [ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
extra_arg=(); [ ${#extra[@]} -gt 0 ] && extra_arg=(--extra-packages "$(IFS=:; echo "${extra[*]}")")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" -J "$build/generated-sources/r" -F "$build/resources.ap_" "${extra_arg[@]}"
