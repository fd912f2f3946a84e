#!/usr/bin/env bash
# Android part of the Maven build (what the Android Gradle plugin did): jetifies the old support-library
# archives, puts the classes of every AAR on the class path, makes R with Debian's aapt and writes the
# Robolectric test config. Usage: tools/android-build.sh <basedir> <target dir> <local Maven repository>
set -euo pipefail
B=$1; T=$2; M2=$3
FW=/usr/share/android-framework-res/framework-res.apk
AARS=$T/aars
TEST_ONLY=" monitor espresso-idling-resource tracing "
rm -rf "$AARS"; for f in "$T"/aar-files/*.aar; do a=$(basename "$f" .aar); mkdir -p "$AARS/$a"; unzip -q -o "$f" -d "$AARS/$a"; done
rm -rf "$T/generated-sources/annotations"
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/jetified"

# 1. Jetifier: arouter-api, patternlock, SmartRefresh 2.x and the arouter-compiler were built on the support library.
java -cp "$T/tools/jetifier/*" "$B/tools/Jetify.java" \
  "$M2/com/alibaba/arouter-api/1.5.2/arouter-api-1.5.2.aar" "$T/jetified/arouter-api.aar" \
  "$M2/me/zhanghai/android/patternlock/library/2.1.2/library-2.1.2.aar" "$T/jetified/library.aar" \
  "$T/aar-files/refresh-layout-kernel.aar" "$T/jetified/refresh-layout-kernel.aar" \
  "$T/aar-files/refresh-footer-classics.aar" "$T/jetified/refresh-footer-classics.aar" \
  "$T/aar-files/refresh-drawable-paint.aar" "$T/jetified/refresh-drawable-paint.aar" \
  "$T/tools/apt/arouter-compiler.jar" "$T/jetified/arouter-compiler.jar"
for a in arouter-api library refresh-layout-kernel refresh-footer-classics refresh-drawable-paint; do rm -rf "$AARS/$a"; mkdir -p "$AARS/$a"; unzip -q -o "$T/jetified/$a.aar" -d "$AARS/$a"; done

# 2. Classes of each AAR (and its libs/) onto the class path; test-only AARs onto the test class path.
RES_ARGS=(); PKGS="com.welronia.general.common:com.welronia.general.commonbiz:com.welronia.general.here:com.welronia.general.home:com.welronia.general.mine:com.welronia.general.news:com.welronia.general.property:com.welronia.general.traffic:com.welronia.general.web"
for d in "$AARS"/*/; do
  name=$(basename "$d")
  out="$T/classes"; [[ "$TEST_ONLY" == *" $name "* ]] && out="$T/test-classes"
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qq -o "$j" -x 'META-INF/*.kotlin_module' 'module-info.class' 'META-INF/versions/*' -d "$out" 2>/dev/null || [ $? -eq 11 ]
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES_ARGS+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    PKGS="$PKGS:$pkg"
  fi
done
ASSETS=(); [ -d "$B/src/main/assets" ] && ASSETS=(-A "$B/src/main/assets")

# 3. R classes and the resource package.
aapt package -f -m --auto-add-overlay --non-constant-id -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" \
  "${RES_ARGS[@]}" "${ASSETS[@]}" -I "$FW" -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$PKGS"

# 4. Robolectric reads the resources through this file.
printf 'android_resource_apk=%s\nandroid_custom_package=com.welronia.general.main\n' "$T/resources.ap_" \
  > "$T/test-classes/com/android/tools/test_config.properties"
