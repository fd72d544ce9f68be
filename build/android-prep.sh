#!/usr/bin/env bash
# Does what the Android Gradle plugin would: puts the classes of the AARs on the class path and makes R and the
# resource package (.ap_) with Debian's aapt. Called by the pom (exec-maven-plugin).
#   android-prep.sh main <basedir>   AAR classes into target/classes, R.java into target/generated-sources/aapt,
#                                    resources into target/app.ap_
#   android-prep.sh test <basedir>   test AAR classes into target/test-classes, Robolectric's test_config.properties,
#                                    and the backend stand-in's key store target/tls/standin.p12 (needs JAVA_HOME)
set -euo pipefail
mode=$1; base=$2; t=$base/target
unpack() { # $1 folder of .aar files, $2 where their classes go
  mkdir -p "$2" "$t/aar"
  for aar in "$1"/*.aar; do
    d=$t/aar/$(basename "$aar" .aar)
    [ -d "$d" ] || unzip -q -o "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -n "$j" -d "$2"; fi
    done
  done
}
if [ "$mode" = main ]; then
  unpack "$t/aar-files" "$t/classes"
  res=(-S "$base/src/main/res"); pkgs=com.norravia.takeataxicustomer
  for d in "$t"/aar/*/; do
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    if [ -s "$d/R.txt" ]; then
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); pkgs=$pkgs:$p
    fi
  done
  assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
  rm -rf "$t/generated-sources/aapt"; mkdir -p "$t/generated-sources/aapt"
  aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" "${assets[@]}" \
    -J "$t/generated-sources/aapt" --extra-packages "$pkgs" -F "$t/app.ap_"
else
  unpack "$t/aar-test-files" "$t/test-classes"
  mkdir -p "$t/test-classes/com/android/tools"
  cat > "$t/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/app.ap_
android_custom_package=org.dorretro.ym
P
  # a self-signed certificate for every host of the stand-in's hosts file: the stand-in's key store, and the store
  # that the clients trust (-Djavax.net.ssl.trustStore)
  ks=$t/tls/standin.p12; hosts=$base/stubs/server/hosts
  if [ ! "$ks" -nt "$hosts" ]; then
    rm -f "$ks"; mkdir -p "$t/tls"
    san=$(awk '!/^#/ && NF > 1 {printf "DNS:%s,", $2}' "$hosts")
    "$JAVA_HOME/bin/keytool" -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
      -ext "SAN=${san}IP:127.0.0.1" -storetype PKCS12 -keystore "$ks" -storepass changeit -keypass changeit
  fi
fi
