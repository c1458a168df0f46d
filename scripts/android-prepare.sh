#!/usr/bin/env bash
# Build step run by Maven in generate-sources. Maven puts no Android archive (aar, apklib) on a
# class path, so this unpacks the ones that dependency:copy-dependencies left in target/archives:
# their classes go into target/classes, the view-pager-indicator sources into a source root, and
# their resources, with the app's, through Debian's aapt into R and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/unpacked" "$t/generated-sources/r" "$t/generated-sources/apklib"
mkdir -p "$t/unpacked" "$t/classes" "$t/generated-sources/r" "$t/generated-sources/apklib"
res=()
for archive in "$t"/archives/*; do
  name=$(basename "$archive")
  dir="$t/unpacked/${name%.*}"
  unzip -q -o "$archive" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$t/classes"; fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res+=(-S "$dir/res"); fi
  if [ -d "$dir/src" ]; then cp -r "$dir/src/." "$t/generated-sources/apklib/"; fi
done
# The apklib's private method clashes with the protected one that android-all 35 declares.
sed -i 's/private boolean hasDividerBeforeChildAt/protected boolean hasDividerBeforeChildAt/' \
  "$t/generated-sources/apklib/com/viewpagerindicator/IcsLinearLayout.java"
aapt package -f --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -A src/main/assets \
  --extra-packages android.support.v7.appcompat:android.support.design:android.support.compat:android.support.coordinatorlayout:android.support.transition:android.support.v7.cardview:android.support.v7.recyclerview:yuku.ambilwarna:com.viewpagerindicator \
  -m -J "$t/generated-sources/r" -F "$t/resources.ap_"
