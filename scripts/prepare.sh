#!/bin/bash
# Run by Maven in generate-sources: unpacks the AARs, links the resources with aapt into R classes,
# and copies the sources that are in the build (all but those listed in not-built.txt) to target/src-build.
set -e
cd "$(dirname "$0")/.."
T=target
[ -d $T/aar-classes ] || rm -rf $T/aar/*/
mkdir -p $T/aar-classes
# Library packages whose R the code names but whose AAR has no resources here.
EXTRA=com.magorasystems.materialtoolbarspinner:com.afollestad.dialogs.commons:com.tellevo.uilib:com.minolin.numberprogressbar
for aar in $T/aar/*.aar; do
  d=${aar%.aar}
  if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/aar-classes || true
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/aar-classes || true; done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      # aapt 1 reads older resource syntax than the AARs ship, and knows no API above 29
      rm -rf "$d"/res/*-v3[0-9]*
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e '/<attr [^>]*name="android:/ s# format="[^"]*"##' \
        -e '/android:lStar/d' {} +
      find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' -e '/android:lStar/d' {} +
    fi
  fi
done
RES=(); PKGS=$EXTRA
for d in $T/aar/*/; do
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  case "$d" in
    # The old support library (material-dialogs is built on it) repeats AndroidX's resources under the same
    # names: link only AndroidX's, and give the support packages R classes made from them.
    */com.android.support.*|*/android.arch.*) [ -n "$p" ] && PKGS="$PKGS:$p"; continue ;;
  esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES+=(-S "$d/res")
    [ -n "$p" ] && PKGS="$PKGS:$p"
  fi
done
# aapt takes one assets folder: the app's assets and those the AARs ship (android-device-names' database)
rm -rf $T/assets; mkdir -p $T/assets; cp -r src/main/assets/. $T/assets/
for d in $T/aar/*/; do [ -d "$d/assets" ] && cp -r "$d/assets/." $T/assets/ || true; done
# The app runs under its application id (BuildConfig.APPLICATION_ID); R stays in the manifest's package, the code's.
APP_ID=com.tellevo.filepro
rm -rf $T/generated-sources/aapt; mkdir -p $T/generated-sources/aapt
aapt package -f -m --auto-add-overlay --non-constant-id --rename-manifest-package $APP_ID -M src/main/AndroidManifest.xml -S src/main/res -A $T/assets "${RES[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/aapt --extra-packages "$PKGS" \
  -F $T/resources.ap_
python3 scripts/lstar.py
# The AAR classes, and nothing left from an earlier build of a source now out of it, start target/classes (the
# compiler's record of what it made before goes too: it would delete AAR classes named like a removed source)
rm -rf $T/classes $T/maven-status; cp -al $T/aar-classes $T/classes
# A stand-in in stubs/ named like an AAR's class (a sign-in step) replaces it: the AAR's copy is unlinked first, or the
# compiler would write the stand-in through the hard link into aar-classes
(cd stubs && find . -name '*.java') | sed -E "s#^\./(.*)\.java\$#$T/classes/\1.class#" | xargs rm -f
python3 scripts/copy-sources.py
# Robolectric reads the manifest as aapt renamed it: the application id, relative class names made absolute
PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
sed -E -e "s/ package=\"$PKG\"/ package=\"$APP_ID\"/" -e "s/android:(name|manageSpaceActivity)=\"\./android:\1=\"$PKG./g" \
  src/main/AndroidManifest.xml > $T/AndroidManifest.xml
rm -rf $T/test-classes; mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/$T/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$PKG
P
