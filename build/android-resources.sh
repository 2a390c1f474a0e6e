#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes beside the app's, and has
# Debian's aapt compile the app's res with theirs: R for the app and each library's package, and
# target/resources.ap_, the resource package that Robolectric loads.
set -euo pipefail
target=$1
rdir=$2
mkdir -p "$target/classes" "$rdir"
res=()
packages=()
for aar in "$target"/aars/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -q "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$target/classes"
    fi
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$rdir" -F "$target/resources.ap_"
