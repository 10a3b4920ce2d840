#!/bin/bash
# Unpacks each AAR that Maven copied to target/aar (its classes into target/classes), then packages
# src/main/res, the AARs' res and src/main/assets with Debian's aapt into target/resources.ap_ and
# writes R.java for the app and each library into target/generated-sources/r.
set -e
cd "$(dirname "$0")/.."
res=()
packages=()
mkdir -p target/classes target/generated-sources/r
for file in target/aar/*.aar; do
  aar="${file%.aar}"
  rm -rf "$aar" && unzip -q -o "$file" -d "$aar"
  if [ -f "$aar/classes.jar" ]; then unzip -q -o "$aar/classes.jar" -d target/classes -x 'META-INF/*'; fi
  if [ -d "$aar/res" ]; then res+=(-S "$aar/res"); fi
  if [ -s "$aar/R.txt" ]; then
    packages+=("$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
aapt package -f -m -J target/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" --auto-add-overlay \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -A src/main/assets -F target/resources.ap_
