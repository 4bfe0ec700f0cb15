#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied to
# target/aars, puts their classes on the class paths, and makes R and the resource apk with
# Debian's aapt from src/main/res plus every library's res.
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/aar"
res_args=()
packages=()
for scope in main test; do
    for aar in "$target/aars/$scope"/*.aar; do
        [ -e "$aar" ] || continue
        name="$(basename "$aar" .aar)"
        [ "$scope" = test ] && [ -e "$target/aars/main/$name.aar" ] && continue
        dir="$target/aar/$name"
        rm -rf "$dir"
        unzip -q -o "$aar" -d "$dir"
        dest="$target/classes"
        [ "$scope" = test ] && dest="$target/test-classes"
        if [ -f "$dir/classes.jar" ]; then
            unzip -q -o "$dir/classes.jar" -d "$dest"
        fi
        if [ "$scope" = main ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            # aapt v1 wants <item type="id"/> where newer libraries write <id/>.
            find "$dir/res" -name '*.xml' -path '*/values*' \
                -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item name="\1" type="id"/>#g' {} +
            res_args+=(-S "$dir/res")
            packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
done
# The libraries' jar metadata is not wanted among the app's classes.
rm -rf "$target/classes/META-INF" "$target/test-classes/META-INF"
extra="$(IFS=:; echo "${packages[*]}")"
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" \
    --extra-packages "$extra" \
    -F "$target/resources.ap_"
