#!/usr/bin/env bash
# Run by Maven in generate-sources: AAR classes onto the class paths, and aapt over the app's and the AARs'
# resources (R classes and the resource apk that Robolectric loads).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
PKG=com.obvotec.agylia.agylia
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aars $T/classes $T/test-classes $T/aapt $T/generated-sources/r

# 1. AARs: unzip once; their jars go into the class folder of their scope (META-INF kept for Kotlin).
unpack() { # $1 aar dir, $2 class folder
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=$T/aars/$(basename "$aar" .aar)
    [ -e "$d/.done" ] && continue
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -e "$j" ] && unzip -qqo "$j" -d "$2" -x 'META-INF/MANIFEST.MF'; done
    # AAPT2-only syntax that Debian's aapt does not read
    for v in "$d"/res/values*/*.xml; do
      [ -e "$v" ] || continue
      perl -0pi -e 's/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
        s/(<attr)\s+format="[^"]*"(\s+name="android:[^"]+")/$1$2/g; s/(<attr\s+name="android:[^"]+")\s+format="[^"]*"/$1/g' "$v"
    done
    echo "$aar" > "$d/.done"
  done
}
unpack $T/aar-files/main $T/classes
unpack $T/aar-files/test $T/test-classes

# 2. Every @+id/ declared up front (layouts may name an id before the one that declares it).
mkdir -p $T/aapt/ids-res/values
RES=(-S src/main/res)
for d in $T/aars/*/res; do [ -d "$d" ] && RES+=(-S "$d"); done
{ echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' src/main/res $T/aars/*/res 2>/dev/null | sed 's|@+id/||' | sort -u \
    | sed 's|.*|<item type="id" name="&"/>|'
  echo '</resources>'; } > $T/aapt/ids-res/values/ids.xml
RES+=(-S $T/aapt/ids-res)

rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" "${ASSETS[@]}" -I $FRAMEWORK \
  -F $T/aapt/resources.ap_ -J $T/generated-sources/r --custom-package $PKG --output-text-symbols $T/aapt

# 3. A slim R class per library package: the names of its R.txt, the values the app's link gave them.
for d in $T/aars/*; do
  [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ] || continue
  lib=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$lib" ] && [ "$lib" != $PKG ] || continue
  out=$T/generated-sources/r/${lib//.//}/R.java
  [ -e "$out" ] && continue
  mkdir -p "$(dirname "$out")"
  awk -v pkg="$lib" 'NR==FNR { k=$2" "$3; $1=$2=$3=""; v[k]=substr($0,4); next }
    { k=$2" "$3; if (!(k in v) || (k in seen)) next; seen[k]=1; types[$2]=types[$2] "    public static " $1 " " $3 " = " \
      ($1=="int[]" ? "new int[] " : "") v[k] ";\n" }
    END { print "package " pkg ";\npublic final class R {"; for (ty in types) print "  public static final class " ty " {\n" types[ty] "  }"; print "}" }' \
    $T/aapt/R.txt "$d/R.txt" > "$out"
done

# 4. What Robolectric reads to find the manifest and the resource apk.
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/aapt/resources.ap_
android_custom_package=$PKG
P
