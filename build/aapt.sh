#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class path and has
# Debian's aapt make R for the app and its libraries, plus the resource APK that Robolectric reads.
set -euo pipefail
target=$1 framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
aar=$target/aar
mkdir -p "$target/classes" "$target/generated-sources/r"
for file in "$aar"/*.aar; do
    dir=${file%.aar}
    [ -d "$dir" ] && continue
    rm -rf "$dir.part"
    unzip -qo "$file" -d "$dir.part"
    for jar in "$dir.part"/classes.jar "$dir.part"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$target/classes"
    done
    # aapt v1 reads ids only as <item type="id" .../>
    grep -rlZ '<id name=' "$dir.part"/res/values* 2>/dev/null | xargs -0r sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' || true
    mv "$dir.part" "$dir"
done
args=() packages=()
for dir in "$aar"/*/; do
    name=$(basename "$dir")
    # constraintlayout's values define attributes twice; material's layouts need them
    # the old support library that uCrop is built on: only its classes, its resources clash with AndroidX's
    case $name in material|constraintlayout|appcompat-v7|support-*|animated-vector-drawable) continue ;; esac
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
done
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -I "$framework" -M "$root/src/main/AndroidManifest.xml" \
    -S "$root/src/main/res" "${args[@]}" "${assets[@]}" --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/res.apk"
