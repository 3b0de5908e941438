#!/bin/bash
# Puts the Android libraries' classes on the class path, makes R and the resource package with aapt
# and the binder interfaces' Java from src/main/aidl with aidl.
set -e
t=target
mkdir -p $t/classes $t/generated-sources/r $t/aar-x
res=() pkgs=(com.alibaba.ailabs.custom)
for a in $t/aar/*.aar; do
  n=$(basename $a .aar); mkdir -p $t/aar-x/$n; (cd $t/aar-x/$n && jar xf ../../aar/$n.aar)
  [ -f $t/aar-x/$n/classes.jar ] && (cd $t/classes && jar xf ../aar-x/$n/classes.jar)
  if [ -d $t/aar-x/$n/res ]; then res+=(-S $t/aar-x/$n/res); fi
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $t/aar-x/$n/AndroidManifest.xml))
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" -F $t/resources.ap_
mkdir -p $t/test-classes/com/android/tools
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.tobyyaa.jine
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
P
rm -rf $t/generated-sources/aidl
aidl --lang=java -I src/main/aidl -o $t/generated-sources/aidl $(find src/main/aidl -name '*.aidl')
# The build that the live server stand-in offers as the upgrade: a manifest-only APK, versionCode 98.
mkdir -p $t/liveserver
cat > $t/liveserver/AndroidManifest.xml <<M
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="com.tobyyaa.jine"
    android:versionCode="98" android:versionName="98.01"><application android:hasCode="false"/></manifest>
M
aapt package -f -M $t/liveserver/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk -F $t/liveserver/newlive.apk
