#!/bin/bash
# Android build step for Maven (generate-sources): unpacks the resolved AARs onto the class paths
# (test-only AARs onto the test class path) and runs aapt once, giving R.java for the app and for
# each AAR package whose classes use their own R, and the resources apk that Robolectric loads.
set -euo pipefail
T=$1; FW=$2
B=$(cd "$(dirname "$0")/.." && pwd)
A=$T/aars
mkdir -p "$A" "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/android"
touch "$T/aars-compile.txt" "$T/aars-test.txt"
IFS=: read -r -a compile <<< "$(cat "$T/aars-compile.txt")"
IFS=: read -r -a testall <<< "$(cat "$T/aars-test.txt")"
res=(); pkgs=()
unpack() { # aar, class output dir
  local d=$A/$(basename "$(dirname "$(dirname "$(dirname "$1")")")")-$(basename "$1" .aar)
  [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$1" -d "$d"; }
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$2" && rm -f "$2"/META-INF/MANIFEST.MF "$2"/META-INF/*.SF "$2"/META-INF/*.RSA "$2"/META-INF/*.DSA
  done
  echo "$d"
}
for aar in "${compile[@]}"; do
  [ -n "$aar" ] || continue
  d=$(unpack "$aar" "$T/classes")
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$pkg" ] && [ -f "$d/classes.jar" ] && [ "$(unzip -p "$d/classes.jar" | grep -ac "${pkg//.//}/R\\$" || true)" != 0 ]; then
    pkgs+=("$pkg")
  fi
done
for aar in "${testall[@]}"; do
  [ -n "$aar" ] || continue
  case ":$(cat "$T/aars-compile.txt"):" in *":$aar:"*) continue;; esac
  unpack "$aar" "$T/test-classes" > /dev/null
done
stubres=()
for r in "$B"/stubs/*/res; do [ -d "$r" ] && stubres+=(-S "$r"); done
assets=()
[ -d "$B/src/main/assets" ] && assets=(-A "$B/src/main/assets")
extra=$(IFS=:; echo "${pkgs[*]-}")
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" \
  ${stubres[@]+"${stubres[@]}"} ${res[@]+"${res[@]}"} ${assets[@]+"${assets[@]}"} -I "$FW" \
  -J "$T/generated-sources/r" ${extra:+--extra-packages "$extra"} -F "$T/android/resources.ap_"
