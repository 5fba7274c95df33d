#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar/{main,test},
# puts their classes on the class path (target/classes, target/test-classes) and runs aapt:
# R.java for the app and every library package -> target/generated-sources/r,
# merged resource table -> target/resources.ap_, plus Robolectric's test_config.properties.
set -euo pipefail
T=$PWD/target; G=$T/generated-sources/r; FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-x" "$G"; mkdir -p "$G" "$T/aar-x" "$T/classes/com/android/tools" "$T/test-classes"
RES=(-S src/main/res); PKGS=()
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for aar in "$T"/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    d=$T/aar-x/$(basename "$aar" .aar); unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out"; done
    [ $scope = main ] || continue
    [ -d "$d/res" ] && RES+=(-S "$d/res")
    [ -s "$d/R.txt" ] && PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" -I "$FW" \
  -J "$G" --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -F "$T/resources.ap_"
cat > "$T/classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
P
