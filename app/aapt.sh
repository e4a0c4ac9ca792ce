#!/usr/bin/env bash
# Unpacks each AAR (its classes into the class output folder), then runs Debian's aapt over the app's manifest and res/ and each unpacked AAR's res/:
# writes the R classes (app, the app's packages that use their own R, each AAR's package)
# and the resources apk that Robolectric reads.
# usage: aapt.sh <src/main dir> <AARs dir> <R output dir> <resources apk> <classes dir>
set -euo pipefail
main=$1 aars=$2 rdir=$3 apk=$4 classes=$5

mkdir -p "$classes"
for a in "$aars"/*.aar; do
  d=${a%.aar}
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -q -o "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -x 'META-INF/*' -d "$classes"
    done
  fi
done
chmod -R u+rwX "$classes"
fw=/usr/share/android-framework-res/framework-res.apk

# packages of the app's own code that use their own R and have no R.java in the tree
pkgs=(com.tencent.edu.module.exam com.tencent.edu.module.homepage com.handmark.pulltorefresh.library
  com.tencent.edu.framework com.tencent.edu.video com.tencent.edu.video.activity com.tencent.demo.upgrade
  com.tencent.edu.download com.tencent.edu.module.categorydetail com.tencent.edu.module.categorydetail.search
  com.tencent.edu.module.coursedetail.widget com.tencent.edulivesdk)

args=(-S "$main/res")
for d in "$aars"/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then args+=(-S "$d/res"); fi
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

mkdir -p "$rdir" "$(dirname "$apk")"
assets=()
[ -d "$main/assets" ] && assets=(-A "$main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$main/AndroidManifest.xml" "${args[@]}" "${assets[@]}" \
  -I "$fw" -J "$rdir" -F "$apk" --extra-packages "$extra"
