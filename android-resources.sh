#!/bin/sh
# The Android steps Maven can't take: puts the support library AARs' classes on the class path,
# makes R with Debian's aapt, builds the native key library's stand-in (stubs/jni) and tells
# Robolectric where the resources are.  Called by pom.xml: android-resources.sh <target> <framework-res.apk> <java.home>
set -e
target="$1"; framework="$2"; javahome="$3"
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r" "$target/native" "$target/classes/com/android/tools"

resources=""
packages=""
for aar in "$target"/aar-files/*.aar; do
    dir="$target/aar/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
        unzip -q -o "$aar" -d "$dir"
        # support-v4 is only a bundle: its classes.jar holds no class (unzip's 11, nothing matched)
        unzip -q -o "$dir/classes.jar" -x 'META-INF/*' -d "$target/classes" || [ $? -eq 11 ]
    fi
    [ -d "$dir/res" ] && resources="$resources -S $dir/res"
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    packages="$packages:$package"
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $resources \
    -A src/main/assets -I "$framework" -J "$target/generated-sources/r" \
    --extra-packages "${packages#:}" -F "$target/resources.ap_"

gcc -shared -fPIC -I"$javahome/include" -I"$javahome/include/linux" \
    -o "$target/native/libhello-android-jni.so" stubs/jni/hello-android-jni.c

cat > "$target/classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_merged_assets=$(pwd)/src/main/assets
EOF
