#!/usr/bin/env bash
# Unpacks the AARs (their classes onto the class paths), then makes R for the
# app and for the libraries, and the resource APK with the assets that Robolectric loads.
# Arguments: framework-res.apk, the compile-scope AARs, the test-scope AARs.
set -euo pipefail
framework=$1
out=target
rm -rf "$out/aar" "$out/generated-sources/r"
mkdir -p "$out/aar" "$out/classes" "$out/test-libs" "$out/test-classes/com/android/tools" "$out/generated-sources/r"
res=()
packages=()

unpack() {
	local artifact_dir name dir
	artifact_dir=$(dirname "$(dirname "$1")")
	name=$(basename "$(dirname "$artifact_dir")")-$(basename "$artifact_dir")
	dir=$out/aar/$name
	unzip -qo "$1" -d "$dir"
	if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$2" -x 'META-INF/*'; fi
	if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
	packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
}

for aar in $2; do unpack "$aar" "$out/classes"; done
# Not in test-classes, where surefire would take their classes for tests.
for aar in $3; do unpack "$aar" "$out/test-libs"; done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
	-S src/main/res "${res[@]}" -A src/main/assets -J "$out/generated-sources/r" \
	-F "$out/resources.ap_" --extra-packages "$(IFS=:; echo "${packages[*]}")"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$out/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
PROPS
