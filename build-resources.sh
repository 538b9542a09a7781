#!/bin/bash
# Unpacks the support library AARs that maven-dependency-plugin copied into target/aars: their
# classes go into target/classes, their resources into one aapt run that writes R for the app and
# for each library package, and target/resources.apk (resources and assets) that Robolectric loads.
set -e
cd "$(dirname "$0")"
rm -rf target/aar-unpacked target/generated-sources/r
mkdir -p target/aar-unpacked target/classes target/generated-sources/r
for aar in target/aars/*.aar; do
  dir=target/aar-unpacked/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d target/classes; fi
  done
done
# Dependents before their dependencies: the larger R.txt first.
res=()
packages=()
for dir in $(for d in target/aar-unpacked/*; do echo "$(wc -c < "$d/R.txt" 2>/dev/null || echo 0) $d"; done | sort -rn | cut -d' ' -f2); do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" -A src/main/assets \
  -J target/generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -F target/resources.apk
