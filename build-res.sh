#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin) with the main and the test AARs as class paths. Unpacks each
# AAR's classes into the class output, then links the app's and the main AARs' resources with
# Debian's aapt into the R classes and target/resources.ap_, which Robolectric reads.
set -e
t=target; rm -rf $t/aar; mkdir -p $t/aar $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=(); pkgs=""; n=0
for a in ${2//:/ }; do
    n=$((n + 1)); d=$t/aar/$n; unzip -qo "$a" -d $d
    out=$t/classes; [[ ":$1:" == *":$a:"* ]] || out=$t/test-classes
    for j in $d/classes.jar $d/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $out; done
    if [ $out = $t/classes ]; then
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
        if [ -d $d/res ]; then
            # aapt 10 reads no aapt2-only syntax: rewrite it in the unpacked copies.
            find $d/res -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g; s#</id>#</item>#g' \
                -e 's/\(<attr name="android:[^"]*"\) format="[^"]*"/\1/g' -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' -e 's#"@id/#"@+id/#g' {} +
            res+=(-S $d/res)
        fi
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ \
    --extra-packages "${pkgs#:}"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.quarivik.semakhadis\n' \
    "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
