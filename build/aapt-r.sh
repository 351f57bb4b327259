#!/usr/bin/env bash
# Run by exec-maven-plugin (generate-sources): aapt-r.sh BASEDIR BUILDDIR FRAMEWORK_RES_APK
# Needs Debian's aapt + android-framework-res, and unzip.
set -euo pipefail
base=$1 out=$2 fw=$3

# 1. maven-dependency-plugin listed the AAR files in target/aars.txt (test scope: target/test-aars.txt).
#    Maven never puts an .aar on a class path, so explode each classes.jar into target/classes
#    (test AARs into target/test-classes); keep res/ + manifest for aapt.
explode() {  # explode LIST_FILE UNZIP_DIR CLASSES_DIR
  local f d aars=()
  rm -rf "$2" && mkdir -p "$2" "$3"
  [ ! -s "$1" ] || IFS=: read -r -a aars < "$1" || true
  for f in "${aars[@]}"; do
    d=$2/$(basename "$f" .aar)
    unzip -qo "$f" -d "$d"
    [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d "$3"
  done
  rm -rf "$3/META-INF"
}
explode "$out/aars.txt" "$out/aar" "$out/classes"
explode "$out/test-aars.txt" "$out/aar-test" "$out/test-classes"

# 2. One resource table: the app's res first (wins), then every AAR that ships res/ as an overlay.
#    --extra-packages writes an R.java for each AAR package and for every other R package that the
#    app's code names for its own resources.
res=(-S "$base/src/main/res")
pkgs=com.landatro.mobilemrb.rcloud:io.rong.imkit:io.rong.callkit:butterknife:com.umeng.cconfig:com.igexin.push
for d in "$out"/aar/*/; do
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] || continue
  res+=(-S "$d/res")
  pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
done
assets=()
[ ! -d "$base/src/main/assets" ] || assets=(-A "$base/src/main/assets")
rm -rf "$out/generated-sources/r" && mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
  -I "$fw" -J "$out/generated-sources/r" --extra-packages "$pkgs" -F "$out/resources.apk"

# 3. Robolectric (binary resources) reads this from the test class path.
mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOT
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.apk
EOT
