#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks every AAR that dependency:copy-dependencies put
# in target/aars, puts its classes on the class path (target/classes), and makes R for the app and
# for each library with Debian's aapt. Also writes the file through which Robolectric finds the app.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD
rm -rf target/aar && mkdir -p target/aar target/classes target/generated-sources/r target/test-classes/com/android/tools
res=() packages=()
for aar in target/aars/*.aar; do
  dir=target/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d target/classes -x 'META-INF/*'
  done
  # aapt 1 rejects <id name="x"/> in values files
  [ -d "$dir/res/values" ] && sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' "$dir"/res/values*/*.xml
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r -F target/app-res.ap_ \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/target/app-res.ap_
android_custom_package=com.galvania.news
PROPS
