#!/usr/bin/env bash
# Runs at Maven's generate-sources: puts the AARs' classes on the class path, makes R with aapt
# and builds the stand-in native library (stubs/msaoaidsec.c).
set -euo pipefail
t=target
mkdir -p $t/classes $t/test-classes $t/res $t/generated-sources/r $t/native
for a in $t/aar/*.aar; do
  n=$(basename "$a" .aar); out=$t/classes
  case $n in monitor-*|espresso-idling-resource-*) out=$t/test-classes;; esac
  rm -rf "$t/res/$n"; mkdir -p "$t/res/$n"
  if unzip -qo "$a" classes.jar -d "$t/res/$n" 2>/dev/null; then
    unzip -qo "$t/res/$n/classes.jar" -d "$out" -x 'META-INF/*'
  fi
  case $n in core-1*|constraintlayout-1*) unzip -qo "$a" 'res/*' -d "$t/res/$n";; esac
done
aapt package -f -m -J $t/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res -S $t/res/core-1*/res -S $t/res/constraintlayout-1*/res -A src/main/assets \
  --auto-add-overlay --extra-packages androidx.core:androidx.constraintlayout.widget:com.dorratia.cdk \
  -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_
gcc -shared -fPIC -o $t/native/libmsaoaidsec.so stubs/msaoaidsec.c
