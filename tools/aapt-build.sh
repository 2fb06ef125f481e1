#!/usr/bin/env bash
# Usage: aapt-build.sh <basedir> <builddir>
# Input: maven-dependency-plugin copied every compile-scope .aar to <builddir>/aar/main and every
# test-scope .aar to <builddir>/aar/test (named groupId.artifactId.aar). Produces:
#   <builddir>/aar/x/<name>/...                 unpacked aars
#   <builddir>/classes/...                      classes.jar (+libs/*.jar) of every main aar (javac + tests)
#   <builddir>/test-classes/...                 same for test aars (e.g. androidx.test:monitor)
#   <builddir>/generated-sources/r/**/R.java    R for the app + every library package, one id space
#   <builddir>/app.ap_                        compiled resources + binary manifest for Robolectric
set -euo pipefail
BASE=$1; OUT=$2
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "missing $FRAMEWORK: apt-get install android-framework-res" >&2; exit 1; }

GEN=$OUT/generated-sources/r
APK=$OUT/app.ap_
mkdir -p "$GEN" "$OUT/classes" "$OUT/test-classes" "$OUT/aar/x"

# unzip an aar once (re-done when the .aar is newer) and copy its classes into $2
unpack() { # $1=aar file  $2=class output dir ; prints the unpacked dir
  local name; name=$(basename "$1" .aar)
  local d=$OUT/aar/x/$name
  if [ ! -f "$d/.done" ] || [ "$1" -nt "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"
    (cd "$d" && jar xf "$1")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then (cd "$2" && jar xf "$j" && rm -rf META-INF); fi
    done
    touch "$d/.done"
  fi
  echo "$d"
}

# -S order: first match wins. App res first so it overrides libraries. Among the support-28 aars only
# 5 values are defined twice, with identical values, so the library order does not matter here.
mapfile -t AARS < <(ls "$OUT"/aar/main/*.aar)
RES_ARGS=(-S "$BASE/src/main/res")
PKGS=()
for a in "${AARS[@]}"; do
  d=$(unpack "$a" "$OUT/classes")
  case $(basename "$a") in androidx.core.*) continue;; esac  # its attrs clash with support-compat's; classes still extracted
  [ -d "$d/res" ] && RES_ARGS+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then   # library uses resources -> needs its own R class
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [[ " ${PKGS[*]:-} " == *" $pkg "* ]] || PKGS+=("$pkg")
  fi
done
for a in "$OUT"/aar/test/*.aar; do
  if [ -f "$a" ]; then unpack "$a" "$OUT/test-classes" >/dev/null; fi
done

ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")

# skip aapt (and so javac of the big R classes) when nothing it reads changed since the last run
if [ -f "$APK" ] && [ -z "$(find "$BASE/src/main/res" "$BASE/src/main/AndroidManifest.xml" "$OUT/aar/main" \
      "${ASSETS[@]:1}" "$0" -newer "$APK" -print -quit)" ]; then
  echo "aapt: up to date"; exit 0
fi
rm -rf "$GEN"; mkdir -p "$GEN"

aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${RES_ARGS[@]}" "${ASSETS[@]}" \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
  -J "$GEN" \
  -F "$APK"
echo "aapt: $(( ${#RES_ARGS[@]} / 2 )) res dirs, R for app + ${#PKGS[@]} library packages (${PKGS[*]})"
