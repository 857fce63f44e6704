#!/bin/sh
# Run by Maven in the initialize phase: unpacks each library AAR that maven-dependency-plugin copied
# into target/aar, puts its classes into target/classes (those of target/aar-test, for the tests,
# into target/test-aar-classes), and builds R and the resource table of the app and its libraries
# with Debian's aapt. Robolectric finds them through test_config.properties.
set -e
top=$(pwd)
mkdir -p target/classes target/gen target/test-classes/com/android/tools
res=""
pkgs=""
for a in target/aar/*.aar; do
  d=target/aar/$(basename "$a" .aar)
  rm -rf "$d"
  mkdir "$d"
  (cd "$d" && jar xf "$top/$a")
  if [ -f "$d/classes.jar" ]; then (cd target/classes && jar xf "$top/$d/classes.jar"); fi
  if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
  pkgs="$pkgs $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
# the test libraries' AARs (androidx.test) hold classes only
mkdir -p target/test-aar-classes
for a in target/aar-test/*.aar; do
  (cd target/test-aar-classes && jar xf "$top/$a" classes.jar && jar xf classes.jar && rm classes.jar)
done
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M src/main/AndroidManifest.xml -S src/main/res $res -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/gen -F target/resources.ap_ \
  --extra-packages "$(echo $pkgs | tr ' ' '\n' | sort -u | paste -sd: -)"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.norlatra.flowfarm\n' \
  "$top/src/main/AndroidManifest.xml" "$top/target/resources.ap_" \
  > target/test-classes/com/android/tools/test_config.properties
