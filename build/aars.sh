#!/usr/bin/env bash
# Maven puts no AAR on a class path. This unpacks the AARs that the build copied to TARGET/aar:
# their classes go to the compile and test outputs, and their res is linked with src/main/res
# through Debian's aapt, which writes R for the app and for each library package that has
# resources, and the resource package that Robolectric loads.
# Usage: aars.sh TARGET_DIR FRAMEWORK_RES_APK
set -euo pipefail
target=$(cd "$1" && pwd)
framework=$2
unpack() { # AAR DIR [CLASSES_DIR]
    rm -rf "$2" && mkdir -p "$2" "$3"
    (cd "$2" && jar xf "$1" classes.jar AndroidManifest.xml res)
    if [ -f "$2/classes.jar" ]; then (cd "$3" && jar xf "$2/classes.jar"); fi
}
res=(-S src/main/res)
packages=()
for aar in "$target"/aar/*.aar; do
    dir="$target/aar/$(basename "$aar" .aar)"
    unpack "$aar" "$dir" "$target/classes"
    [ -d "$dir/res" ] || continue
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
for aar in "$target"/aar/test/*.aar; do
    unpack "$aar" "$target/aar/test/$(basename "$aar" .aar)" "$target/test-classes"
done
mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
    -M src/main/AndroidManifest.xml "${res[@]}" -I "$framework" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
