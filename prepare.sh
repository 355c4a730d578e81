#!/usr/bin/env bash
# Prepares what Maven alone can't do for an Android app built without Gradle:
#  1. Gradle-made POMs name AAR libraries as jars: each missing jar is fetched as its .aar and its
#     classes.jar is laid beside it as the jar (a KMP root with no artifact of its own gets an empty
#     jar, as Gradle would pick its -android variant instead). Maven leaves libraries named with
#     type aar off the class path, so pom.xml names their jars too.
#  2. aapt compiles src/main/res with the libraries' res into R classes and the resource package
#     that Robolectric reads through com/android/tools/test_config.properties.
#  3. The native libraries that VpnApp loads are built from stubs/native as empty shared libraries.
set -euo pipefail
cd "$(dirname "$0")"
REPO=${MAVEN_REPO:-$HOME/.m2/repository}
mvn() { command mvn -Dmaven.repo.local="$REPO" "$@"; }
T=target
mkdir -p $T/prepare
FW=/usr/share/android-framework-res/framework-res.apk

if ! command -v aapt >/dev/null || [ ! -f $FW ] || ! command -v zip >/dev/null || ! command -v unzip >/dev/null || ! command -v gcc >/dev/null; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res unzip zip gcc >/dev/null
fi

path_of() { # g a v ext
  echo "$REPO/${1//.//}/$2/$3/$2-$3.$4"
}

# 1. Jars for AARs
for pass in 1 2 3 4; do
  log=$T/prepare/resolve.log
  if mvn -B -q dependency:resolve >$log 2>&1; then break; fi
  missing=$(grep -oE '[A-Za-z0-9_.-]+:[A-Za-z0-9_.-]+:jar:[A-Za-z0-9_.-]+' $log | sort -u | grep -v '^com.sylario:' || true)
  [ -n "$missing" ] || { cat $log; exit 1; }
  {
    echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>aars</artifactId><version>1</version><dependencies>'
    for m in $missing; do
      IFS=: read -r g a _ v <<<"$m"
      [ -f "$(path_of $g $a $v pom)" ] && grep -q "<artifactId>$a-android</artifactId>" "$(path_of $g $a $v pom)" && continue
      echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>aar</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
    done
    echo '</dependencies></project>'
  } >$T/prepare/aars.xml
  mvn -B -q -f $T/prepare/aars.xml dependency:resolve >$T/prepare/aars.log 2>&1 || { cat $T/prepare/aars.log; exit 1; }
  for m in $missing; do
    IFS=: read -r g a _ v <<<"$m"
    jar=$(path_of $g $a $v jar); aar=$(path_of $g $a $v aar)
    rm -f "$jar.lastUpdated"
    if [ -f "$aar" ]; then
      unzip -p "$aar" classes.jar >"$jar"
    else # KMP root: its classes come with the -android artifact it names
      (cd $T/prepare && rm -f empty.jar && mkdir -p empty/META-INF && echo "Manifest-Version: 1.0" >empty/META-INF/MANIFEST.MF && cd empty && zip -qr ../empty.jar META-INF)
      cp $T/prepare/empty.jar "$jar"
    fi
    echo "$a-$v.jar>central=" >>"$(dirname "$jar")/_remote.repositories"
  done
done
mvn -B -q dependency:build-classpath -Dmdep.outputFile=$T/prepare/classpath.txt >/dev/null

# 2. Resources
LIBRES=$T/prepare/libres; rm -rf $LIBRES; mkdir -p $LIBRES
pkgs=()
for aar in $(tr ':' '\n' <$T/prepare/classpath.txt | sed 's/\.jar$/.aar/' | sort -u); do
  [ -f "$aar" ] || continue
  name=$(basename "$aar" .aar)
  unzip -qo "$aar" 'res/*' AndroidManifest.xml -d $LIBRES/$name 2>/dev/null || true
  [ -f $LIBRES/$name/AndroidManifest.xml ] || continue
  pkg=$(grep -oE 'package="[^"]+"' $LIBRES/$name/AndroidManifest.xml | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
# aapt v1 knows neither <id name="x"/> nor attributes newer than its framework-res
find $LIBRES -name '*.xml' -path '*/res/*' -exec sed -i -E \
  -e 's#<id name="([^"]+)"\s*/>#<item name="\1" type="id"/>#g' \
  -e '/android:lStar/d' -e 's# android:lStar="[^"]*"##g' {} +
resdirs=()
for d in $LIBRES/*/res; do resdirs+=(-S "$d"); done
R=$T/generated-sources/r; rm -rf $R; mkdir -p $R $T/robolectric/com/android/tools
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -v '^com.sylario.android$' | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
  -I $FW -J $R --extra-packages "$extra" -F $T/resources.ap_
mkdir -p $T/assets
cat >$T/robolectric/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$T/assets
android_custom_package=com.sylario.android
EOF

# 3. Native libraries
mkdir -p $T/native
for lib in openconnect stoken; do gcc -shared -fPIC -o $T/native/lib$lib.so stubs/native/empty.c; done
echo "prepared"
