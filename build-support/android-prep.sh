#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources.
#  $1 = ${project.basedir}   $2 = ${project.build.directory}   $3 = ${java.home}
# 1. copies every unpacked AAR's classes.jar (+ libs/*.jar) into target/classes (main AARs)
#    or target/test-classes (test-only AARs) so javac/kotlinc/surefire see them;
# 2. runs aapt v1 over app res + every AAR res -> R.java for app + library packages, and res apk;
# 3. builds the JNI library with gcc.
set -euo pipefail
BASE="$1"; TARGET="$2"; JAVA_HOME_DIR="$3"
AAR_MAIN="$TARGET/aar/main"; AAR_TEST="$TARGET/aar/test"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$TARGET/classes" "$TARGET/test-classes" "$TARGET/generated-sources/r" "$TARGET/android" "$TARGET/native"

unpack_aars() { # $1 = dir with *.aar, $2 = dir to unpack into (one subdir per AAR)
  [ -d "$1" ] || return 0
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    n=$(basename "$a" .aar)
    [ -d "$2/$n" ] && [ "$2/$n" -nt "$a" ] && continue
    rm -rf "$2/$n"; mkdir -p "$2/$n"; unzip -qo "$a" -d "$2/$n"
  done
  return 0
}
unpack_aars "$TARGET/aar/main-files" "$AAR_MAIN"
unpack_aars "$TARGET/aar/test-files" "$AAR_TEST"

explode() { # $1 = aar dir root, $2 = dest classes dir
  [ -d "$1" ] || return 0
  for d in "$1"/*/; do
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$2" -x 'META-INF/MANIFEST.MF' 2>/dev/null  # keep META-INF/*.kotlin_module: kotlinc needs them for top-level functions
    done
  done
  return 0
}
explode "$AAR_MAIN" "$TARGET/classes"
explode "$AAR_TEST" "$TARGET/test-classes"

# --- aapt ---
RES_ARGS=(-S "$BASE/src/main/res")
PKGS=()
for d in "$AAR_MAIN"/*/; do
  if [ -f "$d/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && PKGS+=("$pkg")
  fi
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES_ARGS+=(-S "$d/res")
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${RES_ARGS[@]}" \
  -A "$BASE/src/main/assets" \
  -I "$FRAMEWORK" \
  -J "$TARGET/generated-sources/r" \
  --extra-packages "$EXTRA" \
  -F "$TARGET/android/resources.ap_"
cp "$BASE/src/main/AndroidManifest.xml" "$TARGET/android/AndroidManifest.xml"

# --- JNI lib (host arch: works on x86_64 and aarch64) ---
gcc -shared -fPIC -O2 -I"$JAVA_HOME_DIR/include" -I"$JAVA_HOME_DIR/include/linux" \
  -o "$TARGET/native/libtp-bitmap.so" "$BASE/src/main/c/tp-bitmap.c"
