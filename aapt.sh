#!/usr/bin/env bash
# Build step run by pom.xml: unzips each AAR that Maven copied, puts its classes.jar on the class
# paths (in target/classes) and makes R.java and the resource apk with aapt, the app's manifest and
# res first, then every library res.
set -e
aars=$1; target=$2; framework=$3
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/aar"
res=(-S src/main/res)
packages=()
for aar in "$aars"/*.aar; do
    dir="$target/aar/$(basename "$aar" .aar)"
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I "$framework" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"
