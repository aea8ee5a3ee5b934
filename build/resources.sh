#!/usr/bin/env bash
# Build step (run by pom.xml in generate-sources): unpacks the AARs that Maven copied to $B/aars,
# puts their classes on the class path, makes R and the resource apk with Debian's aapt, and
# writes an R for each library package that reads its own R.
set -euo pipefail
mkdir -p "$1"; B=$(cd "$1" && pwd)   # the build directory
cd "$(dirname "$0")/.."
APP=co.il.cybevel.group.consumers
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

unpack() { # $1 = folder of .aar files, $2 = classes folder
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d="$B/aar/$(basename "$aar" .aar)"
    if [ ! -f "$d/.done" ]; then
      rm -rf "$d"; mkdir -p "$d"
      (cd "$d" && jar xf "$aar")
      if [ -d "$d/res" ]; then
        rm -rf "$d"/res/*-v3? "$d"/res/*-v4?
        find "$d/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
          -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
          -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" name="\1">\2</item>#g'
        # aapt 1 rejects format= on android: attrs inside declare-styleable
        find "$d/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
          -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g'
        find "$d/res" -path '*layout*' -name '*.xml' -print0 | xargs -0 -r sed -i -E 's#"@id/#"@+id/#g'
      fi
      touch "$d/.done"
    fi
    mkdir -p "$2/META-INF/aars"
    stamp="$2/META-INF/aars/$(basename "$aar" .aar)"
    [ -f "$stamp" ] && continue
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then (cd "$2" && jar xf "$j" && rm -f META-INF/MANIFEST.MF); fi
    done
    touch "$stamp"
  done
}
unpack "$B/aars" "$B/classes"
unpack "$B/test-aars" "$B/test-classes"

# aapt: the app's res first, then each AAR's res as an overlay
args=(-S src/main/res)
for d in "$B"/aar/*/; do
  case "$d" in *androidx.test*|*com.android.support.*) continue;; esac
  [ -d "$d/res" ] && args+=(-S "$d/res")
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
mkdir -p "$B/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I "$FRAMEWORK" "${args[@]}" "${assets[@]}" -J "$B/generated-sources/r" -F "$B/resources.ap_"

# library code reads <its package>.R: make the app R's inner classes open and extend them
RJ="$B/generated-sources/r/${APP//.//}/R.java"
sed -i 's/public static final class/public static class/' "$RJ"
kinds=$(grep -oE 'public static class [a-z_]+' "$RJ" | awk '{print $4}')
for d in "$B"/aar/*/; do
  [ -f "$d/AndroidManifest.xml" ] && [ -s "$d/R.txt" ] || continue
  pkg=$(grep -oE 'package="[^"]+"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && [ "$pkg" != "$APP" ] || continue
  f="$B/generated-sources/r/${pkg//.//}/R.java"
  mkdir -p "$(dirname "$f")"
  { echo "package $pkg;"; echo "public final class R {"
    for k in $kinds; do echo "  public static class $k extends $APP.R.$k {}"; done
    echo "}"; } > "$f"
done
