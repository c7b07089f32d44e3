#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars, puts their classes where
# javac and the tests see them, and compiles the resources with Debian's aapt into
# target/resources.ap_ (the apk Robolectric reads) and the library R classes.
set -euo pipefail
T=target
rm -rf "$T/aar" "$T/generated-sources/aapt"
mkdir -p "$T/aar" "$T/generated-sources/aapt" "$T/classes" "$T/test-classes"
RES=()
PACKAGES=()
for f in "$T"/aars/*.aar; do
    n=$(basename "$f" .aar)
    d="$T/aar/$n"
    mkdir -p "$d"
    unzip -qo "$f" -d "$d"
    # androidx.test is used by the tests alone.
    out="$T/classes"; [[ $n == androidx.test.* ]] && out="$T/test-classes"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out" -x 'META-INF/*'
    if [ -d "$d/res" ]; then
        # support-compat's res goes first: appcompat's themes derive from it.
        if [[ $n == *support-compat* ]]; then RES=(-S "$d/res" "${RES[@]}"); else RES+=(-S "$d/res"); fi
    fi
    if [ -s "$d/R.txt" ]; then
        PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -F "$T/resources.ap_" -J "$T/generated-sources/aapt" \
    --custom-package android.support.v7.appcompat \
    --extra-packages "$(IFS=:; echo "${PACKAGES[*]}")"
