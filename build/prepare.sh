#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the served AARs onto the class path, patches their resources for
# Debian's aapt (v1), makes R (app and library packages) and the resource apk that Robolectric loads, and writes
# Robolectric's test_config.properties.
set -euo pipefail
T=target
cd "$(dirname "$0")/.."
FRAMEWORK="$1"
JETIFIER_CP="$T/jetifier/*"

mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
rm -rf $T/generated-sources/butterknife
RES_ARGS=()
PKGS=()
n=0
unpack() { # aar, classes dir, use res
    local aar="$1" out="$2" useres="$3"
    n=$((n + 1))
    local d=$T/aar/$(printf %03d $n)-$(basename "$aar" .aar)
    if [ ! -d "$d" ]; then
        mkdir -p "$d"
        unzip -q -o "$aar" -d "$d"
        if [[ "$aar" != */androidx/* ]] && [ -f "$d/classes.jar" ] && unzip -p "$d/classes.jar" | grep -ac 'android/support/v4' >/dev/null; then
            # still on the old support library: rewrite it to androidx
            java -cp "$JETIFIER_CP" build/Jetify.java "$aar" "$d.jetified.aar"
            rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$d.jetified.aar" -d "$d"
        fi
        if [ -d "$d/res" ]; then
            find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
                -e 's#<id name="([^"]*)">\s*</id>#<item type="id" name="\1"/>#g' \
                -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
            find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
        fi
        [ -f "$d/classes.jar" ] && { unzip -qq -o "$d/classes.jar" -x "META-INF/*" -d "$out" 2>/dev/null || [ $? = 11 ]; }
        for j in "$d"/libs/*.jar; do [ -f "$j" ] && { unzip -qq -o "$j" -x "META-INF/*" -d "$out" 2>/dev/null || [ $? = 11 ]; }; done
    fi
    local pkg
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && PKGS+=("$pkg")
    if [ "$useres" = yes ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        RES_ARGS+=(-S "$d/res")
    fi
}
IFS=: read -r -a AARS < $T/aars.txt || true
for a in "${AARS[@]}"; do
    [ -n "$a" ] || continue
    case "$a" in
        */com/android/support/*) unpack "$a" $T/classes no ;;  # old support library: classes only, androidx has the res
        *) unpack "$a" $T/classes yes ;;
    esac
done
IFS=: read -r -a TAARS < $T/test-aars.txt || true
for a in "${TAARS[@]}"; do
    [ -n "$a" ] && unpack "$a" $T/test-classes no
done
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" -S src/main/res "${RES_ARGS[@]}" \
    "${ASSETS[@]}" -J $T/generated-sources/r -F $T/resources.ap_
R=$T/generated-sources/r/com/talnelor/upet/R.java
for p in $(printf '%s\n' "${PKGS[@]}" | sort -u); do
    [ "$p" = com.talnelor.upet ] && continue
    mkdir -p "$T/generated-sources/r/${p//.//}"
    sed "s/^package com.talnelor.upet;/package $p;/" $R > "$T/generated-sources/r/${p//.//}/R.java"
done
ABS=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$ABS/src/main/AndroidManifest.xml
android_resource_apk=$ABS/$T/resources.ap_
android_custom_package=com.talnelor.upet
PROPS
echo "$ABS/$T/classes:$(cat $T/jars.txt)" > $T/dev-classpath.txt
