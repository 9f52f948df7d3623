#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs (classes onto the class paths, res/ into aapt),
# compiles the resources with Debian's aapt into R sources and the resource APK that Robolectric loads.
set -eu
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/aars/x $T/tmp $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/aar-ids/values
resdirs=() ; pkgs=()
for aar in $T/aars/main/*.aar $T/aars/test/*.aar; do
    name=$(basename "$aar" .aar); dir=$T/aars/x/$name
    if [ -f "$T/aars/test/$name.aar" ] && [ -f "$T/aars/main/$name.aar" ] && [[ $aar == */test/* ]]; then continue; fi
    out=$T/classes; [[ $aar == */test/* ]] && out=$T/test-classes
    if [ ! -d "$dir" ]; then
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$out"; done
        # aapt (1) reads neither <id name=...> nor formats on android: attrs
        for f in "$dir"/res/values*/*.xml; do
            [ -f "$f" ] && perl -0pi -e 's/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g; s/(<attr name="android:[^"]+")\s+format="[^"]*"/$1/g; s/<attr format="[^"]*" (name="android:)/<attr $1/g' "$f"
        done
    fi
    [[ $aar == */test/* ]] && continue
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        resdirs+=(-S "$dir/res")
        pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
# every @+id/ the AARs use, declared up front so that forward @id/ references link
{ echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' $T/aars/x/*/res 2>/dev/null | sed 's/@+id\///' | sort -u | sed 's/.*/  <item type="id" name="&"\/>/'
  echo '</resources>'; } > $T/aar-ids/values/aar_ids.xml
extra=$(IFS=:; echo "${pkgs[*]}:com.umeng.umzid")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
    -S src/main/res "${resdirs[@]}" -S $T/aar-ids -A src/main/assets --extra-packages "$extra"
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.zsl.lightning
PROPS
