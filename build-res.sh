# Unpacks the AARs onto the class path, makes R with aapt and tells Robolectric where the resources are.
set -e
t=${1:-target}
mkdir -p $t/classes $t/generated-sources/r
for a in $t/aar/*.aar; do
  rm -rf $t/aar/x
  unzip -o -q -d $t/aar/x "$a" classes.jar 'libs/*' 2>/dev/null || true
  for j in $t/aar/x/classes.jar $t/aar/x/libs/*.jar; do [ -f "$j" ] && unzip -o -q -d $t/classes "$j"; done
  rm -rf $t/aar/x
done
if [ -f src/main/AndroidManifest.xml ]; then
  aapt package -f -m -J $t/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res \
    -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_ \
    --extra-packages cn.melvirio.aframework:cn.melvirio.aframework.fragment
fi
mkdir -p $t/test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=cn.melvirio.supin\n' \
  "$(cd $t && pwd)/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $t/test-classes/com/android/tools/test_config.properties
