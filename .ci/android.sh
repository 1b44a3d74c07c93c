#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied, then makes R with aapt.
# Usage (from the repo root): bash .ci/android.sh TARGET_DIR
set -e
t=$1
res=()
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
for aar in $(find "$t/aars" "$t/test-aars" -name '*.aar' 2>/dev/null | sort); do
  d=${aar%.aar}
  rm -rf "$d" && unzip -qo "$aar" -d "$d"
  case $aar in "$t/aars/"*) out=$t/classes;; *) out=$t/test-classes;; esac
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
  case $aar in "$t/aars/"*) [ -d "$d/res" ] && res+=(-S "$d/res");; esac
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages android.support.compat:android.support.mediacompat:android.support.coordinatorlayout \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" -F "$t/resources.ap_"
# Robolectric finds the manifest and resources through this file.
cat > "$t/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=melvatro.com.myapp
P
