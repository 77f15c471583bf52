#!/usr/bin/env bash
# Build step (generate-sources): jetifies the old-support libraries, unpacks the AARs, puts their classes
# beside the app's classes and compiles the resources with Debian's aapt into R classes and target/resources.ap_.
set -euo pipefail
T=${T:-target}
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/jetified $T/aar-x $T/classes $T/test-classes $T/generated-sources/r

jetify() { [ -f "$2" ] || java -cp "$JETIFIER_CP" build/Jetify.java "$1" "$2"; }
OLD=($T/aar/arouter-api-*.aar $T/aar/leakcanary-android-*.aar $T/aar/jiecaovideoplayer-*.aar)
for f in "${OLD[@]}"; do jetify "$f" "$T/jetified/$(basename "$f")"; done
old() { for f in "${OLD[@]}"; do [ "$1" = "$f" ] && return 0; done; return 1; }
jetify $T/proc/arouter-compiler-1.5.2.jar $T/jetified/arouter-compiler.jar
[ -f $T/classes/com/alibaba/android/arouter/compiler/processor/RouteProcessor.class ] ||
    unzip -qqo $T/jetified/arouter-compiler.jar -x 'META-INF/*' -d $T/classes

RES=() PKGS=()
for aar in $T/aar/*.aar $T/jetified/*.aar; do
    old "$aar" && continue
    name=$(basename "$aar" .aar); dir=$T/aar-x/$name
    out=$T/classes; case $name in monitor-*|espresso-*) out=$T/test-classes;; esac
    if [ ! -d "$dir" ]; then
        unzip -qqo "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -qqo "$dir/classes.jar" -x 'META-INF/*' -d "$out"
        for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -qqo "$j" -x 'META-INF/*' -d "$out"; done
        if [ -d "$dir/res" ]; then
            # aapt 10 reads neither <id name=""/> nor format= on android: attrs inside declare-styleable
            find "$dir/res" -name '*.xml' -path '*values*' -exec perl -0pi -e \
                's/<id name=/<item type="id" name=/g; s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g; s/<attr format="[^"]*" (name="android:)/<attr $1/g' {} +
        fi
    fi
    [ -d "$dir/res" ] && [ "$out" = $T/classes ] && RES+=(-S "$dir/res")
    p=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && [ "$out" = $T/classes ] && PKGS+=("$p")
done

# Forward @id references: every @+id of all layouts declared once
ids=$T/aar-x/ids/res/values
mkdir -p $ids
{ echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' src/main/res $T/aar-x/*/res 2>/dev/null | sed 's/@+id\///' | sort -u |
      sed 's/.*/<item type="id" name="&"\/>/'
  echo '</resources>'; } > $ids/ids.xml

APP="com.bm.caring:com.bm.frame:com.bm.home:com.bm.learn:com.bm.library:com.bm.users"
EXTRA=$(IFS=:; echo "$APP:${PKGS[*]}")
rm -rf $T/generated-sources/r/*
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I $FW \
    -S src/main/res "${RES[@]}" -S $T/aar-x/ids/res -J $T/generated-sources/r --extra-packages "$EXTRA" \
    -F $T/resources.ap_
# aapt writes a Manifest class into every package from the manifest's permissions; the committed one stays
find $T/generated-sources/r -name Manifest.java -delete
