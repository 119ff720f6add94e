#!/bin/bash
# Build step run by Maven (exec-maven-plugin, generate-sources): unpacks each AAR that Maven copied
# to target/aars into its own folder, puts its classes
# into target/classes, then makes R (target/generated-sources/r) and target/resources.ap_ with aapt
# from the app's resources and every AAR's res/.
set -e
T=target
mkdir -p $T/classes $T/generated-sources/r
res=(); pkgs=()
for a in $T/aars/*.aar; do
  d="${a%.aar}/"
  [ -d "$d" ] && [ "$d" -nt "$a" ] || { rm -rf "$d"; unzip -qo "$a" -d "$d"; }
  [ -f "$d/classes.jar" ] && { unzip -qqo "$d/classes.jar" -d $T/classes -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; }
  for j in "$d"libs/*.jar; do [ -f "$j" ] && { unzip -qqo "$j" -d $T/classes -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; }; done
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J $T/generated-sources/r -F $T/resources.ap_
