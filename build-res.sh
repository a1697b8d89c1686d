#!/usr/bin/env bash
# Build step (run by the pom at generate-sources): puts the unpacked AARs' classes on the class path
# (target/classes), rewrites their res/ for aapt v1, and runs Debian's aapt to make R.java and the
# resource APK that Robolectric loads through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/aar-res
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

packages=()
res_args=()
for aar in $T/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name/
    if [ ! -f "$T/aar-res/$name.done" ]; then
        rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        for jar in "$dir"classes.jar "$dir"libs/*.jar; do
            [ -f "$jar" ] && (cd $T/classes && unzip -qo "../../$jar" -x 'META-INF/*' 2>/dev/null || true)
        done
        if [ -d "${dir}res" ]; then
            rm -rf "$T/aar-res/$name" && cp -r "${dir}res" "$T/aar-res/$name"
            # aapt v1: <id name="x"/> becomes an item, no format= on android: attrs in styleables, @id/ as @+id/ in layouts
            find "$T/aar-res/$name" -name '*.xml' -path '*/values*' -exec sed -i -E \
                -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
                -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
                -e 's#<attr[[:space:]]+format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' {} +
            find "$T/aar-res/$name" -name '*.xml' -path '*/layout*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
        fi
        touch "$T/aar-res/$name.done"
    fi
    if [ -d "$T/aar-res/$name" ] && [ -f "${dir}AndroidManifest.xml" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${dir}AndroidManifest.xml" | head -1)
        [ -n "$pkg" ] && packages+=("$pkg") && res_args+=(-S "$T/aar-res/$name")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
mkdir -p src/main/res
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
    -I "$FRAMEWORK" --extra-packages "$extra" \
    -J $T/generated-sources/r -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.jaldador
EOF
